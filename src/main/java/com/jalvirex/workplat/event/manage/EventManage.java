/*
 * Turns a module event or a dynamic dictionary definition into an ExecModel whose concrete class
 * depends on the stored execution type. Events are read from the VersionCached module tree, keyed
 * by an SM3 hash of catalog, module and module type. Dictionaries are read from T_BASE_ENUM_TYPE
 * on the platform datasource. Both paths share getExecModel and then copy the execution type and
 * the raw execution value onto the model.
 */
package com.jalvirex.workplat.event.manage;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.security.SMSecurityUtil;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.cache.sys.SysParameter;
import com.jalvirex.workplat.event.model.BusExecModel;
import com.jalvirex.workplat.event.model.ExecModel;
import com.jalvirex.workplat.event.model.FunctionExecModel;
import com.jalvirex.workplat.event.model.MyBatisExecModel;
import com.jalvirex.workplat.manage.VersionCached;
import com.jalvirex.workplat.module.model.EventBean;
import com.jalvirex.workplat.module.model.VersionBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class EventManage {

    private static Logger logger = Logger.getLogger(EventManage.class);

    private EventManage() {

    }

    private static JdbcTemplate getJdbcTemplate() {
        String dataSourceId = SysParameter.getString("datasource_manage.plat");
        if (StringHelper.isEmpty(dataSourceId)) {
            return new JdbcTemplate();
        } else {
            return new JdbcTemplate(dataSourceId);
        }
    }

    /**
     * Throws RuntimeException when the version or the event is missing. Returns null when the
     * event value is empty, after logging a warning, or when the type is not 0, 1 or 2. The event
     * type string goes through Integer.parseInt, so a non-numeric value throws
     * NumberFormatException.
     */
    public static ExecModel getEventExecModelInfo(int module_type, String catalogId, String moduleId, String eventNo) {
        ExecModel execModel = null;
        String key = SMSecurityUtil.sm3((catalogId + moduleId + module_type).getBytes());
        VersionBean versionData = VersionCached.getVersionInfo(key);
        if (versionData == null) {
            throw new RuntimeException("模块[" + moduleId + "]在系统中不存在");
        }
        EventBean dataRow = versionData.getModulePageBean().getEventInfo(eventNo);
        if (dataRow == null) {
            throw new RuntimeException("事件编号[" + eventNo + "],模块编号[" + moduleId + "]在系统中不存在");
        }
        int execType = Integer.parseInt(dataRow.getEventType());
        String execValue = dataRow.getEventValue();
        String event_id = dataRow.getEventId();
        if (StringHelper.isNotEmpty(execValue)) {
            execModel = getExecModel(execType, 0, module_type, catalogId, moduleId, eventNo, event_id);
        } else {
            logger.warn("版本编号[" + moduleId + "],事件[" + eventNo + "]值为空");
        }
        if (execModel != null) {
            execModel.setEventType(execType);
            execModel.setModelList(execValue);
        }
        return execModel;
    }

    /**
     * @param dictId 数据字典的编号
     * @return com.jalvirex.workplat.event.model.ExecModel
     * @description 获取接口执行信息
     */
    public static ExecModel getDictExecModelInfo(String dictId) {
        ExecModel execModel = null;
        List<String> argList = new ArrayList<String>();
        String sql = "SELECT ENUM_ID,DYNAMIC_TYPE,DYNAMIC_VALUE,DYNAMIC_ENUM_NAME,DYNAMIC_ENUM_VALUE FROM T_BASE_ENUM_TYPE WHERE IS_DYNAMIC = ? AND ENUM_ID = ?";
        // The first bound value, "1", limits the query to dynamic dictionaries, so a static
        // dictionary id fails in the same way as an unknown one.
        argList.add("1");
        argList.add(dictId);
        DataRow dictData = getJdbcTemplate().queryMap(sql, argList.toArray());
        if (dictData == null) {
            throw new RuntimeException("数据字典编号[" + dictId + "]不存在或不是动态数据字典类型");
        }
        int execType = dictData.getInt("dynamic_type");
        String execValue = dictData.getString("dynamic_value");
        String dynamicEnumName = dictData.getString("dynamic_enum_name");
        String dynamicEnumValue = dictData.getString("dynamic_enum_value");
        // A missing name field or value field only logs a warning. The model is still built, and
        // the empty field names are copied onto it.
        if (StringHelper.isEmpty(dynamicEnumName)) {
            logger.warn("数据字典编号[" + dictId + "]值未指定枚举名称字段");
        }
        if (StringHelper.isEmpty(dynamicEnumValue)) {
            logger.warn("数据字典编号[" + dictId + "]值未指定枚举值字段");
        }
        if (StringHelper.isNotEmpty(execValue)) {
            // Dictionaries pass sqlType 1 and module type 1 with empty identifiers, whereas events
            // pass sqlType 0 with their own module type and coordinates.
            execModel = getExecModel(execType, 1, 1, "", "", "", "");
        } else {
            logger.warn("数据字典编号[" + dictId + "]值为空");
        }
        if (execModel != null) {
            execModel.setEventType(execType);
            execModel.setModelList(execValue);
            execModel.setEnum_name_field(dynamicEnumName);
            execModel.setEnum_value_field(dynamicEnumValue);
        }
        return execModel;
    }

    /**
     * @param execType
     * @param moduleType
     * @return com.jalvirex.workplat.event.model.ExecModel
     * @description event_type execType 模型
     */
    private static ExecModel getExecModel(int execType, int sqlType, int moduleType, String catalogId, String moduleId,
            String eventNo, String event_id) {
        ExecModel execModel = null;
        // Maps execution type 0 to BusExecModel, 1 to a MyBatisExecModel built from the event
        // coordinates, and 2 to FunctionExecModel. Any other value gives null, and callers then
        // return null without setting any fields.
        switch (execType) {
            case 0:
                execModel = new BusExecModel();
                break;
            case 1:
                execModel = new MyBatisExecModel(sqlType, moduleType, catalogId, moduleId, eventNo, event_id);
                break;
            case 2:
                execModel = new FunctionExecModel();
                break;
            default:
        }
        return execModel;
    }

}
