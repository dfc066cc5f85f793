/* Replaces the missing framework class com.jalvirex.base.util.SpringHelper: services by name from the Spring
   context built from applicationContext.xml on the class path. */
package com.jalvirex.base.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SpringHelper {

    private static final String CONFIG_FILE = "applicationContext.xml";

    // Built on first use (class holder idiom: thread-safe and lazy).
    private static class Holder {
        static final ApplicationContext CONTEXT = new ClassPathXmlApplicationContext(CONFIG_FILE);
    }

    public static Object getBean(String name) {
        return Holder.CONTEXT.getBean(name);
    }

    public static <T> T getBean(String name, Class<T> type) {
        return Holder.CONTEXT.getBean(name, type);
    }
}
