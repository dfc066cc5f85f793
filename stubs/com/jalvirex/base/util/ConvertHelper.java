/* Replaces the missing framework class com.jalvirex.base.util.ConvertHelper: lenient number parsing (0 or a default
   for bad input) and repeated-item strings. */
package com.jalvirex.base.util;

public class ConvertHelper {

    public static int strToInt(String s) {
        return strToInt(s, 0);
    }

    // the default for blank or bad input
    public static int strToInt(String s, int defaultValue) {
        if (StringHelper.isBlank(s)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long strToLong(String s) {
        if (StringHelper.isBlank(s)) {
            return 0L;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    // item repeated count times, joined by separator: createStr("?", 3, ",") = "?,?,?".
    public static String createStr(String item, int count, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0 && separator != null) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
