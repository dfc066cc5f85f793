/* Replaces the missing framework class com.jalvirex.base.jdbc.DataRow: one record as a map. Rows read from the
   database have lower-case column labels; set/put keep the key as given and the value in its own type. */
package com.jalvirex.base.jdbc;

import java.math.BigDecimal;
import java.util.HashMap;

public class DataRow extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    public void set(String key, Object value) {
        put(key, value);
    }

    // "" for a missing key or a null value
    public String getString(String key) {
        String s = JdbcSupport.toText(get(key));
        return s == null ? "" : s;
    }

    public int getInt(String key) {
        return (int) getLong(key);
    }

    // 0 for a missing, null or unparseable value
    public long getLong(String key) {
        Object v = get(key);
        if (v == null) {
            return 0;
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof Boolean) {
            return ((Boolean) v).booleanValue() ? 1 : 0;
        }
        String s = v.toString().trim();
        if (s.length() == 0) {
            return 0;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return new BigDecimal(s).longValue();
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    // true for Boolean.TRUE, "true" (any case), "1" and non-zero numbers; false when missing
    public boolean getBoolean(String key) {
        Object v = get(key);
        if (v == null) {
            return false;
        }
        if (v instanceof Boolean) {
            return ((Boolean) v).booleanValue();
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue() != 0;
        }
        String s = v.toString().trim();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }
}
