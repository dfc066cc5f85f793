/* Replaces the missing framework class com.jalvirex.base.domain.DynaModel: a bean whose fields live in a map
   (base of UploadModel and RequestSignModel). */
package com.jalvirex.base.domain;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DynaModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, Object> values = new HashMap<String, Object>();

    public DynaModel() {
    }

    // "" when the key is missing or null
    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public void set(String key, String value) {
        values.put(key, value);
    }

    // a copy of the fields
    public Map<String, Object> toMap() {
        return new HashMap<String, Object>(values);
    }
}
