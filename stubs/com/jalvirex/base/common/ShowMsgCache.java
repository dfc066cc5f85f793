/* Replaces the missing framework class com.jalvirex.base.common.ShowMsgCache: the user texts of the message codes,
   read once from the class-path file showmsg.properties (UTF-8, code=text with {0}, {1}... placeholders). */
package com.jalvirex.base.common;

import java.util.Properties;

import com.jalvirex.base.util.PropertiesHelper;

public final class ShowMsgCache {

    public static final String FILE_NAME = "showmsg.properties";

    private static final Properties MESSAGES = PropertiesHelper.loadResource(FILE_NAME);

    private ShowMsgCache() {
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
