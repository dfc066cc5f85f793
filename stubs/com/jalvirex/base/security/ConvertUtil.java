/* Replaces the missing framework class com.jalvirex.base.security.ConvertUtil: hex to bytes, and bytes to a
   one-character-per-byte string. */
package com.jalvirex.base.security;

import java.nio.charset.Charset;

public class ConvertUtil {

    // Decodes hex (either case); invalid hex throws IllegalArgumentException.
    public static byte[] hexToByte(String hex) {
        if (hex == null) {
            throw new IllegalArgumentException("hex is null");
        }
        String h = hex.trim();
        if (h.length() % 2 != 0) {
            throw new IllegalArgumentException("hex of odd length");
        }
        byte[] out = new byte[h.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(h.charAt(2 * i), 16);
            int lo = Character.digit(h.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("invalid hex character near position " + (2 * i));
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    // Each byte becomes the character of the same code (ISO-8859-1, lossless for ASCII text).
    public static String byteToAsccIIString(byte[] bytes) {
        return new String(bytes, Charset.forName("ISO-8859-1"));
    }
}
