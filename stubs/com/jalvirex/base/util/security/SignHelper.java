/* Replaces the missing framework class com.jalvirex.base.util.security.SignHelper: checks the MD5 request signature,
   the lower-case MD5 hex of the sorted name=value request parameters joined by "&", then "&key=" and the sign key. */
package com.jalvirex.base.util.security;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.TreeMap;

public class SignHelper {

    /*
     * Canonical string: every parameter in params (the caller has removed "sign" and "_"), sorted by name
     * (String order), written name=value (null as ""), joined by "&", then "&key=" + key.
     * The signature is the MD5 of its UTF-8 bytes in hex; letter case is ignored when comparing.
     */
    public static boolean verifyByMd5(Map<String, String> params, String key, String sign) {
        if (sign == null || sign.length() == 0) {
            return false;
        }
        return SecurityHelper.md5Hex(canonical(params, key).getBytes(Charset.forName("UTF-8")))
                .equalsIgnoreCase(sign.trim());
    }

    private static String canonical(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
            }
        }
        sb.append("&key=").append(key == null ? "" : key);
        return sb.toString();
    }
}
