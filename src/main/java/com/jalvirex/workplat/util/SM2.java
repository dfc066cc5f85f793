/*
 * Loads key-value settings once, in a static initialiser, from the classpath root resource
 * /sm2_key.properties, and serves them by name through getProperties. If the resource is missing
 * or cannot be read, the error is logged and the map stays empty, so every lookup finds no key.
 */
package com.jalvirex.workplat.util;

import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.PropertiesHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class SM2 {
    private static Logger logger = Logger.getLogger(SM2.class);
    private static String CONFIG_FILE_NAME="/sm2_key.properties";
    private static Map<String, String> items= new HashMap<String, String>();
    static {
        InputStream in = null;
        Properties properties = null;
        try{
            in = RSA.class.getResourceAsStream(CONFIG_FILE_NAME);
            properties = PropertiesHelper.loadProperties(in);
            if (properties != null) {
                items = PropertiesHelper.toMap(properties);
            }
        }catch(Exception ex){
            logger.error("读取配置文件["+CONFIG_FILE_NAME+"]报错",ex);
        }finally {
            if(in!=null){
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error("",e);
                }
                in = null;
            }
        }
    }

    public static String getProperties(String propsName){
        String value = MapHelper.getString(items, propsName);
        return value;
    }
}
