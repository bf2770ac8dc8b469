/*
 * Copies plain text, with a null label, to the system clipboard through the application context,
 * so no activity is needed.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.dormelor.axjk.AxjkApplication;

/**
 * 剪贴板工具类
 */
public class ClipboardUtil {

    public static void copy(String text) {
        ClipboardManager cm = (ClipboardManager) AxjkApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
