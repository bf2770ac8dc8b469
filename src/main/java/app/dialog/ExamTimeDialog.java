/*
 * Shows a fixed exam-duration notice in a transparent-styled dialog that the user closes with an
 * icon; the constructor builds the content, and onCreate sizes the window to 60% of the display
 * width.
 */
package app.dialog;

import com.dormelor.axjk.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class ExamTimeDialog extends Dialog {
    public TextView durationView;
    public ImageView closeButton;
    public Context context;
    public View contentView;

    public ExamTimeDialog(Context context) {
        super(context, R.style.dialog_tran);
        init(context);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Runs from the constructor, so the views exist and the 45-minute text is set before show() is
     * ever called; the close icon only dismisses the dialog.
     */
    public final void init(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_true_exam_tip, null);
        closeButton = contentView.findViewById(R.id.iv_close);
        durationView = contentView.findViewById(R.id.tv_time);

        setContentView(contentView);
        durationView.setText("考试时间为：" + "45" + "分钟");
        closeButton.setOnClickListener(this::onCloseClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        // Example: a 1080-pixel-wide display gives (int)(1080 * 0.6) = 648 pixels; the height
        // stays as the theme sets it.
        p.width = (int) (d.getWidth() * 0.6F);
        this.getWindow().setAttributes(p);
    }

}
