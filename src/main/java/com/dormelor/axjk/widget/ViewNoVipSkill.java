/*
 * Shows a short preview of a text, cut to its first six characters plus an ellipsis, next to a buy
 * button whose taps call onClear on the QuestionAdapter.ClearListener given to bindData.
 */
package com.dormelor.axjk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormelor.axjk.AxjkApplication;
import com.dormelor.axjk.R;

import app.exam.ui.QuestionAdapter;

import app.util.StringUtil;

public class ViewNoVipSkill extends RelativeLayout {

    public TextView textPreview;
    public TextView buyButton;
    /**
     * Null until bindData runs, so taps before then are ignored.
     */
    public QuestionAdapter.ClearListener buyListener;

    public ViewNoVipSkill(Context context) {
        super(context);
        init(context);
    }

    public ViewNoVipSkill(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewNoVipSkill(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.view_learn_no_pay, this);
        textPreview = findViewById(R.id.text_preview);
        buyButton = findViewById(R.id.buy_now);
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyListener != null) {
                    buyListener.onClear();
                }
            }
        });
    }

    public void bindData(String title, QuestionAdapter.ClearListener buyListener) {

        // Empty text or text shorter than six characters is replaced by a fixed placeholder.
        // Otherwise the first six characters are kept, so "abcdefgh" becomes "abcdef...", and text
        // of exactly six characters still gains the ellipsis.
        if (StringUtil.isEmpty(title) || title.length() < 6) {
            title = "看关键字答题...";
        } else {
            title = title.substring(0, 6) + "...";
        }

        textPreview.setText(title);
        this.buyListener = buyListener;
    }

    /**
     * Leaves the listener as it was bound.
     */
    public void setBtnBuyText(String title) {
        textPreview.setText("");
        buyButton.setText(title);
    }

    /**
     * fontSize is a pixel offset added to content_text_size and applied to both the preview and
     * the button.
     */
    public void setFontSize(int fontSize) {
        float defaultFontSize = AxjkApplication.getContext().getResources().getDimension(R.dimen.content_text_size);
        float newSize = defaultFontSize+fontSize;
        textPreview.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
        buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
    }

    /**
     * Applies the same truncation as bindData but leaves the listener unchanged.
     */
    public void setText(String text){
        if (StringUtil.isEmpty(text) || text.length() < 6) {
            text = "看关键字答题...";
        } else {
            text = text.substring(0, 6) + "...";
        }

        textPreview.setText(text);
    }

}
