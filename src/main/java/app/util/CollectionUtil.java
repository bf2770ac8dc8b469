/*
 * True only for a non-null map with at least one entry.
 */
package app.util;

import java.util.Map;

/**
 * 集合工具类
 */
public class CollectionUtil {

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }
}
