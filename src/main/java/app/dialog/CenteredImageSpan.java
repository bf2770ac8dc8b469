package app.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan that shifts its drawable down to sit near the text's vertical middle instead of the
 * baseline.
 */
public class CenteredImageSpan extends ImageSpan {
    public final float scale;

    /**
     * @param context 上下文
     * @param resId   ImageSpan支持的图片资源
     */
    public CenteredImageSpan(Context context, int resId) {
        super(context, resId, ALIGN_BASELINE);
        // Stored but not used by draw.
        scale = 1.2F;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // image to draw
        Drawable drawable = getDrawable();
        //计算偏移量
        // Measured from the line's own top, so lines below the first are not pulled upwards.
        int transY = top + (int) ((bottom - top - drawable.getBounds().bottom -
                paint.getFontMetricsInt().descent / 2) * 0.5999999F);
        // Save and restore keep the translation from affecting text drawn after the span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
