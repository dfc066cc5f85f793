/* Replaces the missing framework class com.jalvirex.base.util.IPHelper: the client IP address of a request,
   the first address of the X-Forwarded-For header when present, else the remote address. */
package com.jalvirex.base.util;

import javax.servlet.http.HttpServletRequest;

public class IPHelper {

    public static String getIpAddr(HttpServletRequest request) {
        String forwarded = request.getHeader("X-Forwarded-For");
        return StringHelper.isBlank(forwarded) ? request.getRemoteAddr() : forwarded.split(",")[0].trim();
    }
}
