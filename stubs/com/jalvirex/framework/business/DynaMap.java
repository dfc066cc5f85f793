/* Replaces the missing framework class com.jalvirex.framework.business.DynaMap: a map of named parameter values. */
package com.jalvirex.framework.business;

import java.util.HashMap;

public class DynaMap extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    public void set(String key, String value) {
        put(key, value);
    }
}
