/*
 * Converts dp to px with the system display density, rounding half up: 10dp at density 2.75 gives
 * 27.5 + 0.5, so 28.
 */
package app.util;

import android.content.res.Resources;

/**
 * dp 与 px 转换
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
