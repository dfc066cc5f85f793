/* Replaces the missing framework class com.jalvirex.cache.sys.SysParameter: system parameters, key
   "<type PARAM_NO>.<PARAM_ITEM_NAME>", read afresh on every call from the default data source. */
package com.jalvirex.cache.sys;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.util.ConvertHelper;
import com.jalvirex.workplat.util.StringUtils;

public final class SysParameter {

    private static final Logger logger = LoggerFactory.getLogger(SysParameter.class);

    // a value whose STATE is '0' is switched off and reads as missing
    private static final String SQL = "SELECT V.PARAM_ITEM_VALUE, V.IS_ENCRYPT FROM T_BASE_SYS_PARAMETER_TYPE T, "
            + "T_BASE_SYS_PARAMETER_VALUE V WHERE T.ID = V.PARAM_NO AND T.PARAM_NO = ? AND V.PARAM_ITEM_NAME = ? "
            + "AND (V.STATE IS NULL OR V.STATE <> '0')";

    private SysParameter() {
    }

    // "" when the key is missing or cannot be read; encrypted values come back decrypted
    public static String getString(String key) {
        if (key == null) {
            return "";
        }
        int dot = key.indexOf('.');
        if (dot <= 0 || dot == key.length() - 1) {
            return "";
        }
        DataRow row;
        try {
            row = new JdbcTemplate().queryMap(SQL, new Object[] { key.substring(0, dot), key.substring(dot + 1) });
        } catch (RuntimeException e) {
            // callers read some parameters in static initialisers, which must not fail for good
            logger.warn("system parameter {} cannot be read: {}", key, e.getMessage());
            return "";
        }
        if (row == null) {
            return "";
        }
        String value = row.getString("param_item_value");
        if ("1".equals(row.getString("is_encrypt").trim()) && value.length() > 0) {
            try {
                value = StringUtils.decrypt(value, "UTF-8");
            } catch (RuntimeException e) {
                logger.warn("system parameter {} cannot be decrypted: {}", key, e.getMessage());
                return "";
            }
        }
        return value == null ? "" : value.trim();
    }

    // the default when the value is missing or not an integer
    public static int getInt(String key, int defaultValue) {
        return ConvertHelper.strToInt(getString(key), defaultValue);
    }
}
