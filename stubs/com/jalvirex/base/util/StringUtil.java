/* Replaces the missing framework class com.jalvirex.base.util.StringUtil: the second string helper; every member
   hands on to StringHelper. */
package com.jalvirex.base.util;

import java.util.List;

public class StringUtil {

    public static String getUUID() {
        return StringHelper.getUUID();
    }

    public static boolean isNotEmpty(String s) {
        return StringHelper.isNotEmpty(s);
    }

    public static String[] split(String s, String separator) {
        return StringHelper.split(s, separator);
    }

    public static List<String> split2List(String s, String separator) {
        return StringHelper.split2List(s, separator);
    }
}
