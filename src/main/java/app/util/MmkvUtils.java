/*
 * Static wrappers over one default MMKV store, giving typed reads with defaults and typed writes
 * by key.
 */
package app.util;

import com.tencent.mmkv.MMKV;

public final class MmkvUtils {

    public enum MmkvHolder {
        INSTANCE;
        /**
         * As an enum field, defaultMMKV() runs once, when INSTANCE is first used, under the JVM's
         * class-initialization lock; MMKV has to be initialized before that.
         */
        private final MMKV mmkv = MMKV.defaultMMKV();

        MmkvHolder() {
        }

        public MMKV getInstance() {
            return mmkv;
        }
    }

    public static boolean getBooleanOrFalse(String key) {
        return MmkvHolder.INSTANCE.getInstance().decodeBool(key, false);
    }

    public static boolean getBooleanOrDefault(String key, boolean value) {
        return MmkvHolder.INSTANCE.getInstance().decodeBool(key, value);
    }

    public static int getIntOrDefault(String key, int value) {
        return MmkvHolder.INSTANCE.getInstance().decodeInt(key, value);
    }

    public static String getString(String key) {
        // Absent keys read as an empty string, so callers test for emptiness rather than null.
        return MmkvHolder.INSTANCE.getInstance().decodeString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        MmkvHolder.INSTANCE.getInstance().encode(key, value);
    }

    public static void putInt(String key, int value) {
        MmkvHolder.INSTANCE.getInstance().encode(key, value);
    }

    public static void putString(String key, String value) {
        MmkvHolder.INSTANCE.getInstance().encode(key, value);
    }

    public static void remove(String key) {
        MmkvHolder.INSTANCE.getInstance().removeValueForKey(key);
    }
}
