/*
 * Holds three preconfigured Gson instances and wraps parsing and serializing so that any exception
 * is logged and turned into a null result. The short helpers pick an instance: parsing uses the
 * null-serializing one, and serializing uses the plain one.
 */
package app.util;

import android.util.Log;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {
    public static final String TAG = "";
    /**
     * Dates are read and written with this pattern; null fields are left out of output.
     */
    public static final Gson gson = createGsonBuilder(false).setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    public static final Gson gsonSerializeNulls =
            createGsonBuilder(true).setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    public static final Gson gsonExposed =
            createGsonBuilder(true).excludeFieldsWithoutExposeAnnotation().create();

    public static GsonBuilder createGsonBuilder(boolean serializeNulls) {
        GsonBuilder builder = new GsonBuilder();
        if (serializeNulls) {
            builder.serializeNulls();
        }
        return builder;
    }

    public static <T> T fromJson(String responseBody, Class<T> tClass) {
        return parseJson(responseBody, tClass, gsonSerializeNulls);
    }

    public static <T> T parseJson(
            String json, Class<T> type, Gson parser) {
        try {
            // A null parser gives null instead of throwing, and malformed JSON is caught below; a
            // null or empty input makes Gson return null.
            return parser != null ? parser.fromJson(json, type) : null;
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
            return parser != null ? parser.fromJson(json, type) : null;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(),e);
            return null;
        }
    }

    public static String toJson(Object src) {
        return toJsonWith(src, gson);
    }
    public static String toJsonWith(
            Object src, Gson parser) {
        try {
            return parser != null ? parser.toJson(src) : null;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(),e);
            return null;
        }
    }
}
