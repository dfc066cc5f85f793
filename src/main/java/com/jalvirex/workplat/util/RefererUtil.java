/*
 * Checks a Referer value against the "|"-separated list in the system.referer parameter, which is
 * loaded once when the class initializes.
 */
package com.jalvirex.workplat.util;

import com.jalvirex.base.util.StringHelper;
import com.jalvirex.cache.sys.SysParameter;

/**
 * 防盗链
 *
 */
public class RefererUtil {

    private static String[] referers = null;

    static {
        String referer = SysParameter.getString("system.referer");
        if (StringHelper.isNotEmpty(referer)) {
            referers = referer.split("\\|");
        }
    }


    /**
     * Returns true when the value is empty or no list is configured; otherwise true only if some
     * entry occurs inside the value.
     */
    public static boolean isReferer(String referer){
        if(StringHelper.isNotEmpty(referer) && null != referers) {
            for (int i = 0; i < referers.length; i++) {
                if (referer.lastIndexOf(referers[i]) > -1) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }

    }



}
