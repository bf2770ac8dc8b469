package app.util;

import com.tencent.mmkv.MMKV;

public final class MmkvUtils {

    public enum MmkvHolder {
        INSTANCE;
        private final MMKV mmkv = MMKV.h();

        MmkvHolder() {
        }

        public MMKV getInstance() {
            return mmkv;
        }
    }

    public static boolean getBooleanOrFalse(String key) {
        return MmkvHolder.INSTANCE.getInstance().c(key, false);
    }

    public static boolean getBooleanOrDefault(String key, boolean value) {
        return MmkvHolder.INSTANCE.getInstance().c(key, value);
    }

    public static int getIntOrDefault(String key, int value) {
        return MmkvHolder.INSTANCE.getInstance().d(key, value);
    }

    public static String getString(String key) {
        return MmkvHolder.INSTANCE.getInstance().e(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        MmkvHolder.INSTANCE.getInstance().o(key, value);
    }

    public static void putInt(String key, int value) {
        MmkvHolder.INSTANCE.getInstance().l(key, value);
    }

    public static void putString(String key, String value) {
        MmkvHolder.INSTANCE.getInstance().m(key, value);
    }

    public static void remove(String key) {
        MmkvHolder.INSTANCE.getInstance().s(key);
    }
}
