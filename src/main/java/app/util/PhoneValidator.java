/*
 * Accepts only eleven digits that start with 1 followed by 3 to 9; null, inner spaces and a
 * country prefix all fail.
 */
package app.util;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class PhoneValidator {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 中国大陆 11 位手机号
     */
    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
