/* Replaces the missing framework class com.jalvirex.base.util.RandomHelper: random alphanumeric strings
   from a SecureRandom. */
package com.jalvirex.base.util;

import java.security.SecureRandom;

public class RandomHelper {

    private static final char[] CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getRandomStr(int length) {
        StringBuilder sb = new StringBuilder(Math.max(length, 0));
        for (int i = 0; i < length; i++) {
            sb.append(CHARS[RANDOM.nextInt(CHARS.length)]);
        }
        return sb.toString();
    }
}
