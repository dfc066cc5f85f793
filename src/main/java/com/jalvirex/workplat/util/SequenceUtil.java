/*
 * Gets the next value of a named sequence from the shared SequenceGenerator. It uses the default
 * data source when datasource is null or empty, and the named data source otherwise.
 */
package com.jalvirex.workplat.util;

import com.jalvirex.base.service.SequenceGenerator;
import com.jalvirex.base.util.StringHelper;

public class SequenceUtil {
    /**
     * 根据序列名获取下一个序列
     * @param datasource
     * @param name
     * @return
     */
    public static String getNextSequence(String datasource,String name) {
        if (StringHelper.isEmpty(datasource)) {
            return SequenceGenerator.getInstance().getNextSequence(name);
        }
        return  SequenceGenerator.getInstance().getNextSequence(datasource,name);
    }
}
