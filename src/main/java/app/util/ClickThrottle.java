/*
 * Filters repeated taps: a tap is repeated when it has the same id as the last recorded tap and
 * arrives within the interval. The state is static and shared by every caller.
 */
package app.util;

import android.util.Log;

public class ClickThrottle {
    public static final String TAG = "";
    public static long lastClickTime = 0;
    public static int lastClickId = -1;


    /**
     * 1秒内重复点击
     *
     * @param viewId 事件id
     * @return 是否重复点击
     */
    public static boolean isFastClick(int viewId) {
        return isFastClickWithin(viewId, 1000);
    }


    /**
     * 指定时间内重复点击
     *
     * @param viewId 事件id
     * @param delay 被过滤间隔时长
     * @return 是否重复点击
     */
    public static boolean isFastClickWithin(int viewId, long delay) {
        long time = System.currentTimeMillis();
        // With delay 1000, taps at 5000 and 5600 on one id make the second return true; a rejected
        // tap leaves the reference time unchanged.
        if (lastClickId == viewId && lastClickTime > 0 && time - lastClickTime < delay) {
            Log.v(TAG, "短时间内按钮多次触发");
            return true;
        }
        lastClickTime = time;
        lastClickId = viewId;
        return false;
    }
}
