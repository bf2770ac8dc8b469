/*
 * LinearLayout that keeps every touch for itself, so a row with a CheckBox reacts as one unit.
 */
package com.dormelor.axjk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
* @ClassName: CheckBoxLinearLayout
 */
public class CheckBoxLinearLayout extends LinearLayout {
    public CheckBoxLinearLayout(Context context) {
        super(context);
    }

    public CheckBoxLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Gestures reach this layout's own onTouchEvent and click listener, so a child CheckBox
     * changes state only from code.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //拦截所有触摸事件，不传递给子控件（如checkbox）
        return true;
    }
}
