/* Replaces the missing framework class com.jalvirex.cache.enums.EnumHelper: an in-memory cache of the item JSON of the
   static dictionaries marked IS_CACHE=1, filled through the project's DictManage and refreshed after a minute. */
package com.jalvirex.cache.enums;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.workplat.dict.DictManage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EnumHelper {

    // how long an entry is served before the database is read again
    private static final long TTL_MILLIS = 60000L;

    // enum_no -> item JSON ("" = not a cached dictionary, callers then read the database themselves)
    private static final Map<String, Entry> CACHE = new ConcurrentHashMap<String, Entry>();

    private EnumHelper() {
    }

    // JSON array of {item_name, item_value, exchangeList} of the dictionary, or "" when it is not cached
    public static String getListStr(String enumNo) {
        if (enumNo == null || enumNo.length() == 0) {
            return "";
        }
        long now = System.currentTimeMillis();
        Entry entry = CACHE.get(enumNo);
        if (entry != null && entry.expiry > now) {
            return entry.json;
        }
        String json = "";
        DataRow dict = DictManage.getDictModelByNo(enumNo);
        // dynamic dictionaries depend on request parameters and are never cached
        if (dict != null && "1".equals(dict.getString("is_cache")) && !"1".equals(dict.getString("is_dynamic"))) {
            json = DictManage.getDictItemModel(dict.getString("enum_id"));
            if (json == null) {
                json = "";
            }
        }
        CACHE.put(enumNo, new Entry(json, now + TTL_MILLIS));
        return json;
    }

    private static final class Entry {
        final String json;
        final long expiry;

        Entry(String json, long expiry) {
            this.json = json;
            this.expiry = expiry;
        }
    }
}
