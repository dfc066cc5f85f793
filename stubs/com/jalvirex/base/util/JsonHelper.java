/* Replaces the missing framework class com.jalvirex.base.util.JsonHelper: JSON text to and from objects
   with fastjson. */
package com.jalvirex.base.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class JsonHelper {

    public static String getJSONString(Object object, SerializerFeature... features) {
        return JSON.toJSONString(object, features);
    }

    // A JSONObject (a Map) or a JSONArray (a List); null for null or blank text.
    public static Object getObjectByJSON(String json) {
        if (StringHelper.isBlank(json)) {
            return null;
        }
        return JSON.parse(json);
    }

    public static <T> T getObjectByJSON(String json, Class<T> clazz) {
        if (StringHelper.isBlank(json)) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }
}
