/* Replaces the missing framework class com.jalvirex.base.util.SessionHelper: typed reads and writes of attributes
   of the HttpSession the caller passes. */
package com.jalvirex.base.util;

import javax.servlet.http.HttpSession;

public class SessionHelper {

    // The attribute as text; null when absent (or when there is no session).
    public static String getString(String key, HttpSession session) {
        Object value = getObject(key, session);
        return value == null ? null : String.valueOf(value);
    }

    public static void setString(String key, String value, HttpSession session) {
        setObject(key, value, session);
    }

    // False when absent.
    public static boolean getBoolean(String key, HttpSession session) {
        Object value = getObject(key, session);
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        return value != null && Boolean.parseBoolean(String.valueOf(value));
    }

    public static void setBoolean(String key, boolean value, HttpSession session) {
        setObject(key, Boolean.valueOf(value), session);
    }

    public static Object getObject(String key, HttpSession session) {
        if (session == null) {
            return null;
        }
        return session.getAttribute(key);
    }

    public static void setObject(String key, Object value, HttpSession session) {
        session.setAttribute(key, value);
    }
}
