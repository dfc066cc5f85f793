/* Replaces the missing framework class com.jalvirex.base.util.MapHelper: typed reads from any Map
   ("" and 0 for missing values). */
package com.jalvirex.base.util;

import java.math.BigDecimal;
import java.util.Map;

public class MapHelper {

    // The value as text; "" when the map is null or the value missing or null.
    @SuppressWarnings("rawtypes")
    public static String getString(Map map, String key) {
        if (map == null) {
            return "";
        }
        Object value = map.get(key);
        if (value == null) {
            return "";
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return String.valueOf(value);
    }

    // The value as int; 0 when missing or not a number.
    @SuppressWarnings("rawtypes")
    public static int getInt(Map map, String key) {
        if (map == null) {
            return 0;
        }
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return ConvertHelper.strToInt(value == null ? null : String.valueOf(value));
    }
}
