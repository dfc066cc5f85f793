/*
 * Binds a catalog, module, version type and event number once, then runs numbered SQL statements
 * within that context. execute looks up the statement definition for sql_no, builds a SqlInfo from
 * it and the parameters, and runs it. isNotEmpty tells whether such a Result succeeded and carries
 * data.
 */
package com.jalvirex.workplat.util;

import com.jalvirex.base.mybatis.v2.model.SqlInfo;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.manage.DBManage;
import com.jalvirex.workplat.event.manage.MyBatisManage;
import com.jalvirex.workplat.event.model.DBModel;

import java.util.Map;

public class ScriptTemplate {

    private String catalog_id;
    private String module_id;
    private int versionType;
    private String event_no;

    public ScriptTemplate (String catalog_id,String module_id,int versionType,String event_no){
        this.catalog_id = catalog_id;
        this.versionType = versionType;
        this.event_no = event_no;
        this.module_id = module_id;
    }

    public Result execute(String sql_no,Map param){
        // The same param map is used both to build the SQL and to execute it, so it must hold
        // every value the statement refers to.
        DBModel dbModel = DBManage.getEventSQLInfoBySqlNo(versionType,catalog_id,module_id,sql_no,event_no);
        SqlInfo sqlInfo = MyBatisManage.getSqlInfoByDBModel(dbModel,param,this.versionType);
        Result result = MyBatisManage.executeSql(sqlInfo, param);
        return result;
    }

    /**
     * Returns true only for a non-null result with error number 0 and a non-empty data list.
     */
    public boolean isNotEmpty(Result result) {
        if (result == null) {
            return false;
        }
        if (result.getErr_no() != 0) {
            return false;
        }
        if (result.getData() != null && result.getData().size() > 0) {
            return true;
        }
        return false;
    }
}
