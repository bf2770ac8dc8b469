/*
 * Provides one shared PrefsManager that reads string values through a LocalStorage built the first
 * time a value is read.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * 本地持久化存储类
 */
public class PrefsManager {
    /**
     * 单例实例
     */
    @SuppressLint("StaticFieldLeak")
    public static PrefsManager instance;
    public final Context context;

    public LocalStorage store;

    public PrefsManager(Context context) {
        this.context = context;
    }

    /**
     * Creation is double-checked under the class lock; the context passed on the first call is
     * kept, and later context arguments are ignored.
     */
    public static PrefsManager getInstance(Context context) {
        if (null == instance) {
            synchronized (PrefsManager.class) {
                if (null == instance) {
                    instance = new PrefsManager(context);
                }
            }
        }
        return instance;
    }

    public String getString(String key){
        // Built lazily from the context stored at construction.
        if (store == null){
            store = new LocalStorage(context);
        }
        return store.getString(key);
    }
}
