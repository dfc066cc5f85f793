/*
 * Adds helpers on top of the commons-lang StringUtils: detecting CJK characters, splitting a
 * string into tokens, formatting a date moved back by a number of minutes, and a two-layer encrypt
 * and decrypt that share one key read from configuration.
 */
package com.jalvirex.workplat.util;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.util.security.AES;
import com.jalvirex.base.util.security.DES;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * 工具类  <br>
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {
    private final static Logger log = Logger.getLogger(StringUtils.class);

    /**
     * Returns true as soon as any character passes isChinese(char). Null or empty input gives
     * false.
     */
    public static boolean isChinese(String strName) {
        boolean isChinese = false;
        if (strName != null) {
            char[] ch = strName.toCharArray();
            for (int i = 0; i < ch.length; i++) {
                char c = ch[i];
                if (isChinese(c)) {
                    isChinese = true;
                    return isChinese;
                }
            }
            return isChinese;
        } else {
            return isChinese;
        }
    }

    /**
     * General punctuation, CJK symbols and full-width forms count as well as ideographs, so a
     * string holding only a full-width comma returns true.
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) || ub.equals(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
                || ub.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
                || ub.equals(Character.UnicodeBlock.GENERAL_PUNCTUATION)
                || ub.equals(Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
                || ub.equals(Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)) {
            return true;
        } else {
            return false;
        }
    }

    public static List getStringTokenizerList(String str) {
        return getStringTokenizerList(str, null);
    }

    /**
     * A null delim splits on StringTokenizer's default whitespace delimiters. Null input returns
     * null rather than an empty list.
     */
    public static List getStringTokenizerList(String str, String delim) {
        if (str == null) {
            return null;
        }
        List retList = new ArrayList();
        StringTokenizer st = new StringTokenizer(str);
        if (delim != null) {
            st = new StringTokenizer(str, delim);
        }
        while (st.hasMoreTokens()) {
            retList.add(st.nextToken());
        }
        return retList;
    }

    /**
     * 根据传入的日期，以及分钟数计算减去分钟后所得到的日期 <br>
     *
     * @param date 日期
     * @param min  分钟数
     * @return 减去分钟后的时间
     */
    public static String formatMiu(Date date, int min) {
        if (date == null) {
            date = new Date();
        }

        // Works in whole seconds, so milliseconds are dropped: 10:00:30.500 with min 5 gives
        // 09:55:30, and a negative min moves the time forward. The Date passed in is itself
        // changed.
        long Time = (date.getTime() / 1000) - 60 * min;
        date.setTime(Time * 1000);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }

    /**
     * Read once when the class loads from system.encryptKey, with a built-in fallback when the
     * setting is absent.
     */
    private static String ENCRYPT_KEY = Configuration.getString("system.encryptKey", "ENCRYPT_KEY_PLACEHOLDER");

    /**
     * DES is applied first and AES over its output. decrypt undoes the layers in reverse order, so
     * the two methods must keep matching orders and the same key.
     */
    public static String encrypt(String str, String charsetName) {
        DES des = new DES(ENCRYPT_KEY);
        AES aes = new AES(ENCRYPT_KEY);
        str = des.encrypt(str, charsetName);
        str = aes.encrypt(str, charsetName);
        return str;
    }

    public static String decrypt(String str, String charsetName) {
        DES des = new DES(ENCRYPT_KEY);
        AES aes = new AES(ENCRYPT_KEY);
        str = aes.decrypt(str, charsetName);
        str = des.decrypt(str, charsetName);
        return str;
    }

}
