/*
 * Reads cached paths from a private preferences file; the default is the key itself, so an
 * uncached URL comes back unchanged and can be used directly.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存：资源地址到本地文件路径；未缓存时地址本身即可播放
 */
public class LocalStorage {
    private final SharedPreferences prefs;

    public LocalStorage(Context context) {
        prefs = context.getSharedPreferences("local_storage", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, key);
    }
}
