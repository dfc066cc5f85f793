/* Replaces the missing framework class com.jalvirex.base.config.Configuration: the flat settings of the class-path
   file workplat.properties (UTF-8); a JVM system property of the same name overrides a key; missing keys read "". */
package com.jalvirex.base.config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import com.jalvirex.base.util.ConvertHelper;
import com.jalvirex.base.util.PropertiesHelper;

public final class Configuration {

    public static final String FILE_NAME = "workplat.properties";

    private static final Map<String, String> ITEMS = load();

    private Configuration() {
    }

    private static Map<String, String> load() {
        Properties props = PropertiesHelper.loadResource(FILE_NAME);
        Map<String, String> items = new LinkedHashMap<String, String>();
        for (String key : props.stringPropertyNames()) {
            items.put(key, props.getProperty(key).trim());
        }
        return Collections.unmodifiableMap(items);
    }

    public static String getString(String key) {
        if (key == null) {
            return "";
        }
        String value = System.getProperty(key);
        if (value == null) {
            value = ITEMS.get(key);
        }
        return value == null ? "" : value.trim();
    }

    // the default when the value is missing or empty
    public static String getString(String key, String defaultValue) {
        String value = getString(key);
        return value.length() == 0 ? defaultValue : value;
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    // the default when the value is missing or not an integer
    public static int getInt(String key, int defaultValue) {
        return ConvertHelper.strToInt(getString(key), defaultValue);
    }

    // every key of the file, with the system-property overrides applied
    public static Map<String, String> getItems() {
        Map<String, String> items = new LinkedHashMap<String, String>();
        for (String key : ITEMS.keySet()) {
            items.put(key, getString(key));
        }
        return items;
    }
}
