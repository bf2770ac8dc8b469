/*
 * True for null or zero-length text; text made only of whitespace counts as not empty.
 */
package app.util;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * null 或空串
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
