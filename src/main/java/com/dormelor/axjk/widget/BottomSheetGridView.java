/*
 * GridView that asks its parent not to intercept touches while it is scrolled away from its top,
 * so the grid keeps the drag.
 */
package com.dormelor.axjk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.GridView;

/**
* @ClassName: BottomSheetGridView
 * @Description: 解决滑动冲突问题
 */
public class BottomSheetGridView extends GridView {

    public BottomSheetGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 列表不在顶部时返回 true，此时禁止父布局拦截事件
    public boolean isAtEdge(AbsListView view) {
        // A null or empty list counts as at the top, so the parent may take the gesture.
        if (view == null || view.getChildCount() <= 0) return false;
        boolean isAtTop = true;
        boolean isAtBottom = false;
        // The top needs position 0 shown first and flush with the edge; position 0 shifted up 20
        // px still counts as away from the top.
        if (view.getFirstVisiblePosition() != 0 || view.getChildAt(0).getTop() != 0) {
            isAtTop = false;
        }
        if (!isAtTop && view.getLastVisiblePosition() == view.getChildCount()) {
            isAtBottom = true;
        }
        return !isAtTop || isAtBottom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The request is repeated on every event because the parent clears this flag when each new
        // gesture begins.
        if (isAtEdge(this)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isAtEdge(this)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }
}
