/*
 * Stand-in for MMKV (com.tencent:mmkv), whose native library does not load on this JVM host: the
 * members the app calls, kept in SharedPreferences of the context given to initialize().
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context appContext;

    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV();
    }

    /** Read on every call, so that a new application context is followed. */
    private SharedPreferences prefs() {
        return appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE);
    }

    /**
     * Reading a key that was written with another type throws ClassCastException in this stub;
     * MMKV does not throw.
     */
    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public String decodeString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public boolean encode(String key, boolean value) {
        return !key.isEmpty() && prefs().edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return !key.isEmpty() && prefs().edit().putInt(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return !key.isEmpty() && prefs().edit().putString(key, value).commit();
    }

    public void removeValueForKey(String key) {
        prefs().edit().remove(key).commit();
    }
}
