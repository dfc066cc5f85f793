/*
 * Declares generation of templates, event SQL and event entries for a module from table column
 * metadata read through a data source id.
 */
package com.jalvirex.workplat.service;

import com.jalvirex.base.jdbc.DataRow;

import java.util.List;
import java.util.Map;

public interface GenerateModuleService {
    public String[] generateFileTemplate(String infoType,String verId,String opType,Map<String, String> conditionMap,int dataSizeValidity,String userId) ;

    public List<DataRow> getColumnInfo(String tableName,String dataSourceId);

    public void generateModuleTemplate(String moduleId ,String[] templateId,boolean isCreate ,String fileStorePath,String verId);

    /**
     * Returns a list of string maps, the same shape that generateEventInfo takes as its list
     * input.
     */
    public List<Map<String,String>> generateEventSQL(String infoType,String verId,String tableName,String eventType,String dynamicTable,Map<String,String> filedsMap,String dataSourceId);

    /**
     * 批量创建功能函数 并关联
     * @param opType
     * @param list
     * @param userId
     */
    public void generateEventInfo(String opType,List<Map<String, String>> list,String userId);

    public List<DataRow> queryTableList(String dataSourceId);


}
