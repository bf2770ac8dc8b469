/*
 * Builds styled text for a TextView from ordered segments. Each style method applies to the most
 * recently added segment across its full length. applyTo clears the view and appends the segments
 * in order, enabling link movement when any segment is clickable. For example, text("Agree to
 * ").append("terms").setClickListener(l, true) makes only "terms" clickable.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.dialog.CenteredImageSpan;

import com.dormelor.axjk.AxjkApplication;

import java.util.ArrayList;
import java.util.List;

public class RichText {

    public static Builder text(String text) {
        return new Builder(text);
    }

    public static class Builder {

        private List<SpannableString> spans;

        private SpannableString current;

        private boolean clickable = false;

        private Builder(String text) {
            // The first segment is created here, so current is set before any style method runs.
            if (spans == null) {
                spans = new ArrayList<>();
            }
            current = new SpannableString(text);
            spans.add(current);
        }

        public Builder append(String text) {
            current = new SpannableString(text);
            spans.add(current);
            return this;
        }

        public Builder appendImage(int id) {
            appendDrawable(AxjkApplication.getContext().getResources().getDrawable(id), id);
            return this;
        }

        public Builder appendDrawable(Drawable drawable, int id) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            CenteredImageSpan imageSpan = new CenteredImageSpan(AxjkApplication.getContext(), id);
            // The span covers the whole current segment, so the image is tied to that segment's
            // characters.
            current.setSpan(imageSpan, 0, current.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder setClickListener(final View.OnClickListener listener, final boolean underline) {
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(underline);
                }
            };
            current.setSpan(span, 0, current.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Remembered so applyTo knows to install LinkMovementMethod.
            clickable = true;

            return this;
        }

        public Builder setTextSize(int size, boolean isDip) {
            // With isDip true the size is read as dp, otherwise as pixels.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(size, isDip);
            current.setSpan(span, 0, current.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder setTextColor(int color) {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            current.setSpan(span, 0, current.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public void applyTo(TextView textView) {
            // Clearing first keeps repeated applyTo calls from stacking copies of the segments.
            textView.setText("");

            for (SpannableString span : spans) {
                textView.append(span);
            }

            if (clickable) {
                // Without a LinkMovementMethod the view does not pass taps to ClickableSpans.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }
}
