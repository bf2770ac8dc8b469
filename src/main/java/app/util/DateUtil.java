/*
 * Parses time text into epoch milliseconds with a given format, or with the default "yyyy-MM-dd
 * HH:mm:ss", and reads the current clock.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 按格式解析为毫秒；解析失败返回 0
     */
    public static long parseToMillis(String time, String format) {
        try {
            // A new formatter is built on each call, using the Chinese locale; a null time or
            // format, or text such as "abc", all end in 0.
            return new SimpleDateFormat(format, Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    public static long parseToMillis(String time) {
        return parseToMillis(time, DEFAULT_FORMAT);
    }

    public static long currentMillis() {
        return System.currentTimeMillis();
    }
}
