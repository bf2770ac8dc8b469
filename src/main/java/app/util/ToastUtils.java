/*
 * Shows custom-layout toasts from the application context: either a plain message near the bottom,
 * or an icon plus a message in the center. Every display path goes through showSimpleToast or
 * showIconToast, and both share currentToast, so each new toast cancels the one before it. The
 * Async variants post to the main looper so they can be called from background threads.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelor.axjk.AxjkApplication;
import com.dormelor.axjk.R;

import androidx.core.content.ContextCompat;

public class ToastUtils {
	
	/**
	 * Holds the last toast shown, only so that the next call can cancel it.
	 */
	public static Toast currentToast = null;
	
	/**
	 * 显示普通toast
	 * @param message
	 * @param duration
	 */
	public static void showToast(String message, int duration) {
		showSimpleToast(message,duration);
	}
	
	/**
	 * 显示警告toast
	 * @param message
	 */
	public static void showWarningToast(String message) {
		showIconToast(3, message);
	}
	
	
	/**
	 * 显示错误toast
	 * @param message
	 */
	public static void showErrorToast(String message) {
		showIconToast(4, message);
	}

	/**
	 * 在主线程显示
	 * @param message
	 */
	public static void showLongToastAsync(final String message){
		// A Handler on the main looper runs the toast on the UI thread whatever thread the caller
		// is on; the result is the plain bottom toast.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				showToast(message,Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * 底部显示的简单toast
	 * @param message
	 * @param duration
	 */
	public static void showSimpleToast(final String message,int duration){
		// TextUtils.isEmpty is true for both null and "", so either shows nothing and leaves any
		// current toast in place.
		if(TextUtils.isEmpty(message))
			return;
		Context context = AxjkApplication.getContext();
		// 关闭上次的toast
		if (currentToast != null) {
			currentToast.cancel();
		}

		// 设置toast的样式
		currentToast = new Toast(context);
		View toastView = View.inflate(context, R.layout.toast_layout, null);
		TextView text = toastView.findViewById(R.id.message);
		text.setText(message);

		currentToast.setDuration(duration);
		currentToast.setView(toastView);
		// Sits 125 dp above the bottom edge, converted to pixels by DensityUtil.
		currentToast.setGravity(Gravity.BOTTOM, 0, DensityUtil.dp2px(125.0F));
		currentToast.show();
	}

	public static void showShortToastAsync(final String message){
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				showToast(message,Toast.LENGTH_SHORT);
			}
		});
	}
	
	/**
	 * 显示带图标的提示toast
	 * @param type
	 * @param message
	 */
	public static void showIconToast(int type, String message) {

		if(TextUtils.isEmpty(message))
			return;
		Context context = AxjkApplication.getContext();
		// 关闭上次的toast
		if (currentToast != null) {
			currentToast.cancel();
		}

		// 设置toast的样式
		currentToast = new Toast(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View toastView = inflater.inflate(R.layout.toast_custom_icon, null);
		TextView text = toastView.findViewById(R.id.toast_custom_message_TextView);
		text.setText(message);
		text.setTextColor(ContextCompat.getColor(context,R.color.txt_white));
		ImageView imageView = toastView.findViewById(R.id.toast_custom_iconImageView);
		// The wrappers use type 1 for success, 3 for warning and 4 for error; type 2 sets another
		// icon, and any other value keeps the layout's default image.
		if (type == 1) {
			imageView.setImageResource(R.mipmap.gouxuan_icon);
		} else if (type == 2) {
			imageView.setImageResource(R.mipmap.toast_icon);
		} else if (type == 3) {
			imageView.setImageResource(R.mipmap.exclamation_sign_icon);
		} else if (type == 4) {
			imageView.setImageResource(R.mipmap.icon_warn);
		}
		
		currentToast.setView(toastView);
		currentToast.setGravity(Gravity.CENTER, 0, 0);
		
		// Duration follows text length: 12 characters or fewer stay short, and 13 or more get the
		// long duration.
		if (message.length() > 12 ) {
			currentToast.setDuration(Toast.LENGTH_LONG);
		} else {
			currentToast.setDuration(Toast.LENGTH_SHORT);
		}
		currentToast.show();
	}
	
	/**
	 * 显示带图标的提示Toast
	 * @param message
	 */
	public static void showSuccessToast(String message) {
		showIconToast(1, message);
	}
}
