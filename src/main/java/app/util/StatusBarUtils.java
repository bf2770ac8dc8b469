/*
 * Styles the activity's system bars: status bar color, transparent edge-to-edge layout, and dark
 * or light icons on the status and navigation bars. Icon contrast is chosen by isLightColor, tints
 * come from darkenColor, and content offsets come from getStatusBarHeight. Every flag-setting call
 * except setNavigationBarStyle replaces the decor view's whole flag set, so the last such call
 * wins.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.graphics.ColorUtils;

/**
 * 系统状态栏样式配置工具类
 */
public class StatusBarUtils {

    /**
     * 设置状态栏颜色，并根据颜色深浅设置状态栏内容颜色
     */
    public static void applyStatusBarColor(@NonNull Activity activity, int color){
        setStatusBarColor(activity, color);
        // Icon contrast follows the background: a color with luminance of 0.5 or more gets dark
        // status bar icons, and a darker one gets light icons.
        setStatusBarLightMode(activity, isLightColor(color));
    }

    /**
     * 设置状态栏颜色
     * @param context 上下文Activity对象
     */
    public static void setStatusBarColor(@NonNull Activity context, @ColorInt int statusColor){
        //允许绘制系统栏背景并取消半透明状态栏
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Translucent status must be off and bar backgrounds must be drawable, or the
        // setStatusBarColor call below has no visible effect.
        context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //设置状态栏颜色
        context.getWindow().setStatusBarColor(statusColor);
    }

    /**
     * 设置状态栏颜色深浅模式
     * @param activity 上下文Activity对象
     * @param lightMode 亮色
     */
    public static void setStatusBarLightMode(@NonNull Activity activity,boolean lightMode){
        if (lightMode){
            activity.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else {
            activity.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * 判断颜色深浅
     * @param color 颜色值
     * @return true为浅色,false为深色
     */
    public static boolean isLightColor(int color) {
        // calculateLuminance gives 0 for black and 1 for white; mid grey 0xFF808080 comes out near
        // 0.22, so it counts as dark.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    /**
     * 给指定view设置状态栏高度的上边距并显示
     */
    public static void addStatusBarMargin(@NonNull Context context, @Nullable View view){
        if (view == null){
            return;
        }
        // The cast requires layout params that extend MarginLayoutParams; all four margins are
        // overwritten, leaving only the top one, set to the status bar height in pixels.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(0,getStatusBarHeight(context),0,0);
        view.setLayoutParams(layoutParams);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 获取状态栏高度
     * @param context 上下文，一般为Activity对象
     * @return  高度px
     */
    public static int getStatusBarHeight(@NonNull Context context){
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resId);
    }

    /**
     * 设置透明沉浸式状态栏及其亮暗模式
     */
    public static void setStatusBarLightModeFull(@NonNull Activity context, boolean isLightTheme){
        setTransparentStatusBar(context,isLightTheme);
    }

    public static void setTransparentStatusBar(@NonNull Activity context, boolean isLight) {
        int option =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // One of the calls below replaces this flag set, so the final flags are layout fullscreen
        // plus, when isLight, dark status bar icons.
        context.getWindow().getDecorView().setSystemUiVisibility(option);
        setStatusBarColor(context, Color.TRANSPARENT);
        if (isLight) {
            context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Light navigation bar (dark buttons) when isLight, else the default.
     */
    public static void setNavigationBarStyle(@NonNull Activity activity, boolean isLight) {
        View decor = activity.getWindow().getDecorView();
        // Clears only the light-navigation bit and keeps every other flag, then adds the bit back
        // when isLight; flags that hold LIGHT_STATUS_BAR keep it either way.
        int flags = decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decor.setSystemUiVisibility(isLight ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags);
    }

    /**
     * 设置状态栏背景色（按alpha加深），并切换为透明沉浸式状态栏
     */
    public static void setStatusBarBackground(@NonNull Activity activity, @ColorInt int statusColor, int alpha){

        ViewGroup contentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
        View childView = contentView.getChildAt(0);

        int statusBarHeight = getStatusBarHeight(activity);

        // A CoordinatorLayout root draws the status bar area itself; otherwise the content frame
        // is padded down by the bar height, and its background shows through the now transparent
        // bar.
        if (null != childView && childView instanceof CoordinatorLayout){
            ((CoordinatorLayout) childView).setStatusBarBackgroundColor(darkenColor(statusColor, alpha));
        }else {
            /*
            设置根布局paddingTop，为状态栏留出空间
             */
            contentView.setPadding(0,statusBarHeight,0,0);
            contentView.setBackgroundColor(darkenColor(statusColor, alpha));
        }
        // Icon contrast is chosen from the original color, not the darkened one.
        setStatusBarLightModeFull(activity,isLightColor(statusColor));
    }

    public static int darkenColor(@ColorInt int color, @IntRange(from = 0,to = 255) int alpha){
        if (alpha == 0){
            return color;
        }
        // Scales each channel toward black and forces full opacity: for 0xFF808080 with alpha 51
        // the factor is 0.8, so 128 becomes 102 and the result is 0xFF666666; alpha 255 gives
        // opaque black.
        float factor = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * factor + 0.5);
        green = (int) (green * factor + 0.5);
        blue = (int) (blue * factor + 0.5);
        return 0xff << 24 | (red << 16) |(green << 8) | blue;
    }

}
