/* Replaces the missing framework class com.jalvirex.base.util.BeanHelper: copies map entries into the bean
   properties of the same name (keys without a setter are ignored). */
package com.jalvirex.base.util;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BeanHelper {

    @SuppressWarnings("rawtypes")
    public static void mapToBean(Map map, Object bean) {
        if (map == null || bean == null) {
            return;
        }
        Map<String, PropertyDescriptor> exact = new HashMap<String, PropertyDescriptor>();
        Map<String, PropertyDescriptor> lower = new HashMap<String, PropertyDescriptor>();
        try {
            BeanInfo info = Introspector.getBeanInfo(bean.getClass(), Object.class);
            for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
                if (pd.getWriteMethod() != null) {
                    exact.put(pd.getName(), pd);
                    lower.put(pd.getName().toLowerCase(), pd);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot inspect " + bean.getClass().getName(), e);
        }
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (entry.getKey() == null) {
                continue;
            }
            String key = String.valueOf(entry.getKey());
            PropertyDescriptor pd = exact.get(key);
            if (pd == null) {
                pd = lower.get(key.toLowerCase());
            }
            if (pd == null) {
                continue;
            }
            Method setter = pd.getWriteMethod();
            Object value = convert(entry.getValue(), pd.getPropertyType());
            if (value == SKIP) {
                continue;
            }
            try {
                setter.invoke(bean, value);
            } catch (Exception e) {
                throw new IllegalStateException("Cannot set property [" + key + "] of "
                        + bean.getClass().getName(), e);
            }
        }
    }

    private static final Object SKIP = new Object();

    // Converts a value to the property type (text, numbers, booleans); an empty value gives null, or zero/false
    // for a primitive. SKIP when the value cannot become that type (the property is then left alone).
    private static Object convert(Object value, Class<?> type) {
        if (type == String.class) {
            return value == null ? null : String.valueOf(value);
        }
        if (value != null && type.isInstance(value)) {
            return value;
        }
        String text = value == null ? "" : String.valueOf(value).trim();
        boolean empty = text.length() == 0;
        boolean primitive = type.isPrimitive();
        try {
            if (type == int.class || type == Integer.class) {
                return empty ? (primitive ? Integer.valueOf(0) : null) : Integer.valueOf(text);
            }
            if (type == long.class || type == Long.class) {
                return empty ? (primitive ? Long.valueOf(0) : null) : Long.valueOf(text);
            }
            if (type == double.class || type == Double.class) {
                return empty ? (primitive ? Double.valueOf(0) : null) : Double.valueOf(text);
            }
            if (type == boolean.class || type == Boolean.class) {
                return empty ? (primitive ? Boolean.FALSE : null)
                        : Boolean.valueOf("1".equals(text) || Boolean.parseBoolean(text));
            }
        } catch (NumberFormatException e) {
            return SKIP;
        }
        return value == null && !primitive ? null : SKIP;
    }
}
