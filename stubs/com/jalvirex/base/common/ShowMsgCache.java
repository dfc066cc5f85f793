/* Replaces the missing framework class com.jalvirex.base.common.ShowMsgCache: the user texts of the message codes,
   read once from the class-path file showmsg.properties (UTF-8, code=text with {0}, {1}... placeholders). */
package com.jalvirex.base.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class ShowMsgCache {

    public static final String FILE_NAME = "showmsg.properties";

    private static final Properties MESSAGES = load();

    private ShowMsgCache() {
    }

    private static Properties load() {
        Properties props = new Properties();
        ClassLoader loader = ShowMsgCache.class.getClassLoader();
        InputStream in = loader == null ? null : loader.getResourceAsStream(FILE_NAME);
        if (in == null && Thread.currentThread().getContextClassLoader() != null) {
            in = Thread.currentThread().getContextClassLoader().getResourceAsStream(FILE_NAME);
        }
        if (in != null) {
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                props.load(reader);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + FILE_NAME, e);
            }
        }
        return props;
    }

    // "" for an unknown code
    public static String getShowMsg(int code) {
        return getShowMsg(code, null);
    }

    // {i} is replaced by params[i]; params may be null
    public static String getShowMsg(int code, String[] params) {
        String text = MESSAGES.getProperty(String.valueOf(code));
        if (text == null) {
            return "";
        }
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                text = text.replace("{" + i + "}", params[i] == null ? "" : params[i]);
            }
        }
        return text;
    }
}
