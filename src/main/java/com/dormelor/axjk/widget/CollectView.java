/*
 * A text button that shows saved or unsaved state by swapping its label and its colour between
 * app_orange and app_grey; it starts as unsaved when inflated.
 */
package com.dormelor.axjk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.dormelor.axjk.R;

/**
 * 收藏按钮：已收藏与未收藏两种状态
 */
public class CollectView extends AppCompatTextView {

    public CollectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCollect(false);
    }

    public void setCollect(boolean collect) {
        setText(collect ? "已收藏" : "收藏");
        setTextColor(ContextCompat.getColor(getContext(), collect ? R.color.app_orange : R.color.app_grey));
    }
}
