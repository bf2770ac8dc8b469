/*
 * Looks up a string resource by name at runtime, in the application's own package; a name with no
 * resource gets id 0 and so returns null.
 */
package app.util;

import android.content.Context;

import com.dormelor.axjk.AxjkApplication;

/**
 * 应用配置：按名称读取字符串资源，未配置时返回 null
 */
public class ConfigUtils {

    public static String getValue(String key) {
        Context context = AxjkApplication.getContext();
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
