/*
 * Resolves an event's SQL definitions and optional script. setModelList walks a JSON array and
 * looks up one DBModel per "sql_id" through DBManage, either as event SQL keyed by version,
 * catalog, module and event number, or as dictionary SQL. It collects the found models and records
 * whether they all share one datasource. Through ScriptManage it also checks for an enabled event
 * script. The lookup keys come from the constructor.
 */
package com.jalvirex.workplat.event.model;

import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.event.manage.DBManage;
import com.jalvirex.workplat.event.manage.ScriptManage;
import com.jalvirex.workplat.module.model.ScriptBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * event对象
 */
public class MyBatisExecModel extends ExecModel {
    private static Logger logger = LoggerFactory.getLogger(MyBatisExecModel.class);

    private int sqlType;
    private int versionType;
    private String catalogId;
    private String moduleId;
    private String eventNo;
    /**
     * Starts true and can only flip to false, so an event with zero or one found model counts as
     * single-datasource.
     */
    private boolean isSameDatasource = true;
    private List<DBModel> dbModelList = null;
    private boolean isExcuteScript = false;
    private String script;
    private String event_id;

    public MyBatisExecModel(int sqlType, int versionType, String catalogId, String moduleId, String eventNo, String event_id) {
        this.sqlType = sqlType;
        this.versionType = versionType;
        this.catalogId = catalogId;
        this.moduleId = moduleId;
        this.eventNo = eventNo;
        this.event_id = event_id;
    }

    @Override
    public void setModelList(String eventValue) {
        List<Map<String, String>> eventObject = (List) JsonHelper.getObjectByJSON(eventValue);
        String datasource = null;
        boolean hasDatasource = false;
        // A null array leaves dbModelList null and skips the script lookup, without any exception.
        if (null != eventObject) {
            dbModelList = new ArrayList<>();
            for (Map<String, String> dataMap : eventObject) {
                String sqlId = MapHelper.getString(dataMap, "sql_id");
                // Entries without a sql_id are skipped and count toward the size mismatch logged
                // below.
                if (StringHelper.isEmpty(sqlId)) {
                    continue;
                }

                DBModel dbModel = null;

                // 0: 事件sql, 1: 字典sql
                if (0 == sqlType) {
                    dbModel = DBManage.getEventSQLInfo(versionType, catalogId, moduleId, eventNo, sqlId);
                } else if (1 == sqlType) {
                    dbModel = DBManage.getDictSQLInfo(sqlId);
                }

                // A sqlType other than 0 or 1, or a lookup that finds nothing, leaves dbModel null
                // and drops the entry.
                if (dbModel != null) {
                    // The first found model's datasource becomes the reference, and Objects.equals
                    // treats two nulls as equal. For example, datasources "a", null, "a" set
                    // isSameDatasource to false at the second model.
                    if (!hasDatasource) {
                        datasource = dbModel.getDatasource();
                        hasDatasource = true;
                    } else {
                        if (!Objects.equals(datasource, dbModel.getDatasource())) {
                            isSameDatasource = false;
                        }
                    }
                    dbModelList.add(dbModel);
                }
            }
            ScriptBean scriptRow = ScriptManage.getEventJSInfo(versionType, catalogId, moduleId, eventNo);
            // Only a status of exactly "1" enables the script; otherwise isExcuteScript stays
            // false and script stays null.
            if (scriptRow != null && "1".equals(scriptRow.getStatus())) {
                isExcuteScript = true;
                script = scriptRow.getScript_value();
            }
            if (dbModelList.size() != eventObject.size()) {
                logger.info("事件包含的执行条数和需要执行的sql数量不相等，EventObject条数:" + eventObject.size() + ",待执行sql条数："
                        + dbModelList.size());

            }
        }
    }

    public int getVersionType() {
        return versionType;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public boolean isSameDatasource() {
        return isSameDatasource;
    }

    public List<DBModel> getDbModelList() {
        return dbModelList;
    }

    public boolean isExcuteScript() {
        return isExcuteScript;
    }

    public String getScript() {
        return script;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getModule_id() {
        return moduleId;
    }

    public String getEvent_no() {
        return eventNo;
    }

    public String getModule_no() {
        return eventNo;
    }
}
