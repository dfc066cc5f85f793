/* Replaces the missing framework class com.jalvirex.cache.enums.EnumHelper: an in-memory cache of the item JSON of the
   static dictionaries marked IS_CACHE=1, filled through the project's DictManage. An entry is read again when the
   dictionary's T_BASE_ENUM_TYPE.UPDATE_TIME has moved (the dictionary actions bump it on a change). */
package com.jalvirex.cache.enums;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.cache.sys.SysParameter;
import com.jalvirex.workplat.dict.DictManage;

import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EnumHelper {

    private static final String TYPE_SQL = "SELECT ENUM_ID, IS_DYNAMIC, IS_CACHE, UPDATE_TIME FROM T_BASE_ENUM_TYPE WHERE ENUM_NO = ?";

    // enum_no -> (UPDATE_TIME, item JSON) of a cached dictionary
    private static final Map<String, Map.Entry<Long, String>> CACHE = new ConcurrentHashMap<String, Map.Entry<Long, String>>();

    private EnumHelper() {
    }

    // JSON array of {item_name, item_value, exchangeList} of the dictionary, or "" when it is not cached
    public static String getListStr(String enumNo) {
        if (enumNo == null || enumNo.length() == 0) {
            return "";
        }
        // the same data source as DictManage
        String dataSourceId = SysParameter.getString("datasource_manage.plat");
        JdbcTemplate db = StringHelper.isEmpty(dataSourceId) ? new JdbcTemplate() : new JdbcTemplate(dataSourceId);
        DataRow dict = db.queryMap(TYPE_SQL, new Object[] { enumNo });
        // dynamic dictionaries depend on request parameters and are never cached
        if (dict == null || !"1".equals(dict.getString("is_cache")) || "1".equals(dict.getString("is_dynamic"))) {
            CACHE.remove(enumNo);
            return "";
        }
        long version = dict.getLong("update_time");
        Map.Entry<Long, String> entry = CACHE.get(enumNo);
        if (entry != null && entry.getKey() == version) {
            return entry.getValue();
        }
        String json = DictManage.getDictItemModel(dict.getString("enum_id"));
        if (json == null) {
            json = "";
        }
        CACHE.put(enumNo, new SimpleImmutableEntry<Long, String>(version, json));
        return json;
    }
}
