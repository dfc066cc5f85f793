/* Replaces the missing framework class com.jalvirex.base.util.IPHelper: the client IP address of a request.
   Proxy headers are trusted only when the direct peer is a loopback or private address (a local proxy). */
package com.jalvirex.base.util;

import java.net.InetAddress;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public class IPHelper {

    private static final String[] PROXY_HEADERS = { "X-Forwarded-For", "Proxy-Client-IP", "WL-Proxy-Client-IP" };

    private static final Pattern IP_PATTERN = Pattern.compile("[0-9a-fA-F:.]+");

    public static String getIpAddr(HttpServletRequest request) {
        String remote = request.getRemoteAddr();
        if (isLocalPeer(remote)) {
            for (String header : PROXY_HEADERS) {
                String value = request.getHeader(header);
                if (StringHelper.isBlank(value)) {
                    continue;
                }
                // X-Forwarded-For: "client, proxy1, proxy2"; the first valid address is the client.
                for (String part : value.split(",")) {
                    String ip = part.trim();
                    if (ip.length() > 0 && !"unknown".equalsIgnoreCase(ip) && IP_PATTERN.matcher(ip).matches()) {
                        return ip;
                    }
                }
            }
        }
        return remote;
    }

    private static boolean isLocalPeer(String addr) {
        if (StringHelper.isEmpty(addr) || !IP_PATTERN.matcher(addr).matches()
                || (addr.indexOf('.') < 0 && addr.indexOf(':') < 0)) {
            return false;
        }
        try {
            // A literal address: no name lookup takes place.
            InetAddress inet = InetAddress.getByName(addr);
            return inet.isLoopbackAddress() || inet.isSiteLocalAddress();
        } catch (Exception e) {
            return false;
        }
    }
}
