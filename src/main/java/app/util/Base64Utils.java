package app.util;

/**
 * Base64 文本处理
 */
public class Base64Utils {

    /**
     * 去掉换行和空白，得到可解码的 Base64 串
     */
    public static String clean(String base64) {
        // null gives "", and "a b\nc" becomes "abc".
        return base64 == null ? "" : base64.replaceAll("\\s", "");
    }
}
