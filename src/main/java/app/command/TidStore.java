/*
 * Process-wide store that writes a tid and its key together into one private preferences file, so
 * each save overwrites the previous pair.
 */
package app.command;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存 tid 及其 key
 */
public class TidStore {
    private static TidStore instance;
    private final SharedPreferences prefs;

    private TidStore(Context context) {
        prefs = context.getSharedPreferences("tid_store", Context.MODE_PRIVATE);
    }

    public static synchronized TidStore getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton holds no reference to the activity
            // that first asked for it.
            instance = new TidStore(context.getApplicationContext());
        }
        return instance;
    }

    public void save(String tid, String key) {
        prefs.edit().putString("tid", tid).putString("key", key).apply();
    }
}
