/* Replaces the missing framework class com.jalvirex.base.util.RequestHelper: typed reads of request parameters
   ("" and 0 for missing values). */
package com.jalvirex.base.util;

import javax.servlet.http.HttpServletRequest;

public class RequestHelper {

    // The raw parameter value; "" when absent.
    public static String getString(HttpServletRequest request, String name) {
        if (request == null) {
            return "";
        }
        String value = request.getParameter(name);
        return value == null ? "" : value;
    }

    // defaultValue when the parameter is absent or empty.
    public static String getString(HttpServletRequest request, String name, String defaultValue) {
        String value = getString(request, name);
        return value.length() == 0 ? defaultValue : value;
    }

    public static int getInt(HttpServletRequest request, String name) {
        return ConvertHelper.strToInt(getString(request, name));
    }
}
