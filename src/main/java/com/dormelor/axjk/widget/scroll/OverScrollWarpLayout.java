/*
 * Vertical LinearLayout whose content offset is animated by a Scroller with an overshoot
 * interpolator, so a move passes the target and settles back. Scroll requests start a Scroller run
 * and invalidate; computeScroll then copies each frame's position into scrollTo until the run
 * ends.
 */
package com.dormelor.axjk.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class OverScrollWarpLayout extends LinearLayout {
	public Scroller scroller;

	public OverScrollWarpLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(getContext(), new OvershootInterpolator(
				0.75f));
	}

	public OverScrollWarpLayout(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(getContext(), new OvershootInterpolator(
				0.75f));
	}

	public void smoothScrollBy(int dx, int dy) {
		// Starts from the final position, not the current one, so calls made mid-animation add up:
		// two smoothScrollBy(0, 50) calls end at y=100.
		scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
		invalidate();
	}

	public void smoothScrollTo(int fx, int fy) {
		int dx = fx - scroller.getFinalX();
		int dy = fy - scroller.getFinalY();
		smoothScrollBy(dx, dy);
	}

	/**
	 * 弹回去
	 */
	public final void resetScroll() {
		smoothScrollTo(0, 0);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	public final int getScrollerCurrY() {
		return scroller.getCurrY();
	}
}
