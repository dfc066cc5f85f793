/* Replaces the missing framework class com.jalvirex.base.util.ReflectHelper: instantiates a class by name with its
   no-argument constructor; null (logged) on failure. */
package com.jalvirex.base.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReflectHelper {

    private static final Logger logger = LoggerFactory.getLogger(ReflectHelper.class);

    public static Object objectForName(String className) {
        if (StringHelper.isBlank(className)) {
            return null;
        }
        String name = className.trim();
        try {
            Class<?> clazz;
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            try {
                clazz = Class.forName(name, true, loader != null ? loader : ReflectHelper.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                clazz = Class.forName(name);
            }
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            logger.error("Class [{}] not found", name);
            return null;
        } catch (Exception | LinkageError e) {
            logger.error("Cannot instantiate class [" + name + "]", e);
            return null;
        }
    }
}
