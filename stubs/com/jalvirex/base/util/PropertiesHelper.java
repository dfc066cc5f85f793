/* Replaces the missing framework class com.jalvirex.base.util.PropertiesHelper: loads a properties stream
   (UTF-8) and turns it into a Map. */
package com.jalvirex.base.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesHelper {

    // The properties read from the stream (not closed here); null for a null stream.
    public static Properties loadProperties(InputStream in) {
        if (in == null) {
            return null;
        }
        Properties properties = new Properties();
        try {
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read properties", e);
        }
        return properties;
    }

    public static Map<String, String> toMap(Properties properties) {
        Map<String, String> map = new HashMap<String, String>();
        if (properties != null) {
            for (String name : properties.stringPropertyNames()) {
                map.put(name, properties.getProperty(name));
            }
        }
        return map;
    }
}
