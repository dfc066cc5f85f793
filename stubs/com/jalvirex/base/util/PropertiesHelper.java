/* Replaces the missing framework class com.jalvirex.base.util.PropertiesHelper: loads a properties stream or
   class-path file (UTF-8) and turns it into a Map. */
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

    // The class-path file read with this class's loader, else the thread's; empty when it is missing.
    public static Properties loadResource(String name) {
        ClassLoader loader = PropertiesHelper.class.getClassLoader();
        InputStream in = loader == null ? null : loader.getResourceAsStream(name);
        if (in == null && Thread.currentThread().getContextClassLoader() != null) {
            in = Thread.currentThread().getContextClassLoader().getResourceAsStream(name);
        }
        if (in == null) {
            return new Properties();
        }
        try (InputStream stream = in) {
            return loadProperties(stream);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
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
