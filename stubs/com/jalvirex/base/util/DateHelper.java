/* Replaces the missing framework class com.jalvirex.base.util.DateHelper: date formatting and parsing
   (default pattern yyyy-MM-dd HH:mm:ss) and whole-day differences. */
package com.jalvirex.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHelper {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static String formatDate(Date date) {
        return formatDate(date, DEFAULT_PATTERN);
    }

    // A null date gives "". A new SimpleDateFormat per call, since it is not thread-safe.
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        if (StringHelper.isEmpty(pattern)) {
            pattern = DEFAULT_PATTERN;
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    // Empty or unparseable text gives null.
    public static Date parseString(String text, String pattern) {
        if (StringHelper.isBlank(text)) {
            return null;
        }
        if (StringHelper.isEmpty(pattern)) {
            pattern = DEFAULT_PATTERN;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    // Whole days from earlier to later (later minus earlier); a null date gives 0.
    public static int getDateDiff(Date later, Date earlier) {
        if (later == null || earlier == null) {
            return 0;
        }
        return (int) ((later.getTime() - earlier.getTime()) / DAY_MILLIS);
    }
}
