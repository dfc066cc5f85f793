/* Replaces the missing framework class com.jalvirex.base.util.security.SecurityHelper: MD5 digest as 32 lower-case
   hex characters. */
package com.jalvirex.base.util.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityHelper {

    // MD5 of the text in the JVM default charset (as the callers' SM3 digests use), lower-case hex; null is "".
    public static String getMD5of32Str(String text) {
        return md5Hex((text == null ? "" : text).getBytes());
    }

    static String md5Hex(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
