package app.util;

import android.util.Log;

import java.lang.reflect.Type;

import p6.Gson;
import p6.GsonBuilder;

public class JsonUtils {
    public static final String TAG = "";
    public static final Gson gson = createGsonBuilder(false).d("yyyy-MM-dd HH:mm:ss").b();
    public static final Gson gsonSerializeNulls =
            createGsonBuilder(true).d("yyyy-MM-dd HH:mm:ss").b();
    public static final Gson gsonExposed =
            createGsonBuilder(true).e().b();

    public static GsonBuilder createGsonBuilder(boolean serializeNulls) {
        GsonBuilder builder = new GsonBuilder();
        if (serializeNulls) {
            builder.c();
        }
        return builder;
    }

    public static <T> T fromJson(String responseBody, Class<T> tClass) {
        return parseJson(responseBody, tClass, gsonSerializeNulls);
    }

    public static <T> T parseJson(
            String json, Class<T> type, Gson parser) {
        try {
            return parser != null ? parser.h(json, type) : null;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(),e);
            return null;
        }
    }

    public static <T> T fromJsonType(String responseBody, Type type) {
        return parseJsonType(responseBody, type, gsonSerializeNulls);
    }

    public static <T> T parseJsonType(
            String json, Type type, Gson parser) {
        try {
            return parser != null ? parser.i(json, type) : null;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(),e);
            return null;
        }
    }

    public static String toJson(Object tClass) {
        return toJsonWith(tClass, gson);
    }
    public static String toJsonWith(
            Object src, Gson parser) {
        try {
            return parser != null ? parser.q(src) : null;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(),e);
            return null;
        }
    }
}
