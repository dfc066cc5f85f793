/* Replaces the missing framework class com.jalvirex.base.util.StringHelper: string tests, literal split and replace,
   HTML escaping and ids. Stored SQL calls split(String,String) through OGNL, so name and signature must stay. */
package com.jalvirex.base.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class StringHelper {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return StringUtils.isBlank(s);
    }

    public static boolean isNotBlank(String s) {
        return StringUtils.isNotBlank(s);
    }

    // Any digit string with an optional sign; not limited to the int range (13-digit timestamps).
    public static boolean isInteger(String s) {
        if (isEmpty(s)) {
            return false;
        }
        int start = (s.charAt(0) == '-' || s.charAt(0) == '+') ? 1 : 0;
        if (start == s.length()) {
            return false;
        }
        for (int i = start; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    // 32 lower-case hex characters, no dashes.
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // Splits on a literal separator and keeps empty tokens; null gives null, "" an empty array.
    public static String[] split(String s, String separator) {
        if (s == null) {
            return null;
        }
        if (s.length() == 0) {
            return new String[0];
        }
        if (isEmpty(separator)) {
            return new String[] { s };
        }
        return StringUtils.splitByWholeSeparatorPreserveAllTokens(s, separator);
    }

    // Same as split, as a modifiable list; null or "" gives an empty list.
    public static List<String> split2List(String s, String separator) {
        String[] parts = split(s, separator);
        if (parts == null) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(Arrays.asList(parts));
    }

    // Replaces every occurrence literally.
    public static String replace(String s, String from, String to) {
        if (isEmpty(s) || isEmpty(from)) {
            return s;
        }
        return StringUtils.replace(s, from, to == null ? "" : to);
    }

    // Replaces every occurrence literally, ignoring case when ignoreCase is true.
    public static String replace(String s, String from, String to, boolean ignoreCase) {
        if (!ignoreCase) {
            return replace(s, from, to);
        }
        if (isEmpty(s) || isEmpty(from)) {
            return s;
        }
        Pattern p = Pattern.compile(Pattern.quote(from), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        return p.matcher(s).replaceAll(Matcher.quoteReplacement(to == null ? "" : to));
    }

    // Escapes & < > " ' for HTML output; null stays null.
    public static String encodeHtml(String s) {
        if (isEmpty(s)) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // Turns HTML-escaped text (as request values are stored) back into plain text; &amp; last.
    public static String clearHtml(String s) {
        if (isEmpty(s)) {
            return s;
        }
        String r = replace(s, "&lt;", "<");
        r = replace(r, "&gt;", ">");
        r = replace(r, "&quot;", "\"");
        r = replace(r, "&#39;", "'");
        r = replace(r, "&#039;", "'");
        r = replace(r, "&amp;", "&");
        return r;
    }
}
