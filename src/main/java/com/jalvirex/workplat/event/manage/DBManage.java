/*
 * Resolves SQL definitions for dictionaries and module events into DBModel objects, and registers
 * their SQL text with MyBatisPlatManager so it can later be executed by id. Dictionary SQL,
 * parameters and filters come from platform tables through a JdbcTemplate. Event SQL comes from
 * the VersionCached module tree, keyed by an SM3 hash of catalog, module and version type. Every
 * SQL lookup turns the stored logical datasource name into a datasource id through the shared
 * dataSources cache, and queries the system parameter tables only on a miss. With versionType 1
 * the SQL text is registered under its id; otherwise the model carries it for MyBatisManage to
 * parse directly.
 */
package com.jalvirex.workplat.event.manage;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.mybatis.v2.sql.MyBatisPlatManager;
import com.jalvirex.base.security.SMSecurityUtil;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.cache.sys.SysParameter;
import com.jalvirex.workplat.event.model.DBFilterModel;
import com.jalvirex.workplat.event.model.DBModel;
import com.jalvirex.workplat.event.model.DBParameterModel;
import com.jalvirex.workplat.manage.VersionCached;
import com.jalvirex.workplat.module.model.SQLBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBManage {

    private DBManage() {
    }

    /**
     * Caches the mapping from a logical datasource name to the configured datasource id. It is a
     * synchronized map shared by all callers, and entries are never evicted, so changes to the
     * datasource_manage parameters are not seen until restart.
     */
    private static Map<String, String> dataSources = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * Builds a new template on each call. An empty datasource_manage.plat parameter falls back to
     * the no-argument JdbcTemplate; otherwise that datasource id is used.
     */
    private static JdbcTemplate getJdbcTemplate() {
        String dataSourceId = SysParameter.getString("datasource_manage.plat");
        if (StringHelper.isEmpty(dataSourceId)) {
            return new JdbcTemplate();
        } else {
            return new JdbcTemplate(dataSourceId);
        }
    }

    /**
     * Reads one T_BASE_ENUM_SQL row and returns null when there is none. Whenever a row is found,
     * the result type is fixed at 1, which MyBatisManage runs as a list query, and the SQL is
     * registered under sqlId so it is executed by id.
     */
    public static DBModel getDictSQLInfo(String sqlId) {
        DBModel sqlModel = null;
        List<String> argList = new ArrayList<String>();
        String sql = "SELECT SQL_ID,DATASOURCE,SQL_TYPE,SQL_VALUE FROM T_BASE_ENUM_SQL WHERE SQL_ID = ?";
        argList.add(sqlId);
        DataRow dataRow = getJdbcTemplate().queryMap(sql, argList.toArray());
        if (dataRow != null) {
            sqlModel = new DBModel();
            sqlModel.setSqlId(sqlId);
            String dataSource = dataRow.getString("datasource");
            // The cache is keyed by the raw datasource column value, which is why the put below
            // reads dataRow.getString again instead of using the translated local variable.
            if (dataSources.containsKey(dataSource)) {
                sqlModel.setDatasource(dataSources.get(dataSource));
            } else {
                dataSource = getDatasource(dataSource);
                dataSources.put(dataRow.getString("datasource"), dataSource);
                sqlModel.setDatasource(dataSource);
            }
            sqlModel.setResultType(1);
            String sqlValue = dataRow.getString("sql_value");
            MyBatisPlatManager.setMyBatisSql(sqlId, sqlValue, sqlModel.getDatasource());
        }
        return sqlModel;
    }

    /**
     * @param versionType
     * @param catalogId
     * @param moduleId
     * @param eventNo
     * @param sqlId
     * @return com.jalvirex.workplat.event.model.DBModel
     * @description sql信息
     */
    public static DBModel getEventSQLInfo(int versionType, String catalogId, String moduleId, String eventNo, String sqlId) {
        DBModel sqlModel = null;
        // The three values are joined before hashing: catalogId "c1", moduleId "m1" and
        // versionType 1 hash the string "c1m11". The key must be built the same way as in
        // EventManage and ScriptManage to reach the same VersionCached entry.
        String key = SMSecurityUtil.sm3((catalogId + moduleId + versionType).getBytes());
        SQLBean dataRow = (SQLBean) VersionCached.getVersionInfo(key).getModulePageBean().getEventInfo(eventNo).getSqlMap().get(sqlId);
        if (dataRow != null) {
            sqlModel = new DBModel();
            sqlModel.setSqlId(sqlId);
            String dataSource = dataRow.getDatasource();
            if (dataSources.containsKey(dataSource)) {
                sqlModel.setDatasource(dataSources.get(dataSource));
            } else {
                dataSource = getDatasource(dataSource);
                dataSources.put(dataRow.getDatasource(), dataSource);
                sqlModel.setDatasource(dataSource);
            }
            // An empty result_type or result_number defaults to 0. A non-numeric value makes
            // Integer.parseInt throw NumberFormatException.
            if (StringHelper.isNotEmpty(dataRow.getResult_type())) {
                sqlModel.setResultType(Integer.parseInt(dataRow.getResult_type()));
            } else {
                sqlModel.setResultType(0);
            }
            if (StringHelper.isNotEmpty(dataRow.getResult_number())) {
                sqlModel.setResultAmount(Integer.parseInt(dataRow.getResult_number()));
            } else {
                sqlModel.setResultAmount(0);
            }
            String sqlValue = dataRow.getSql_value();
            // Only version type 1 registers the SQL with MyBatisPlatManager; for any other type
            // the text stays in the model. This matches the branch in
            // MyBatisManage.getSqlInfoByDBModel.
            if (versionType == 1) {
                MyBatisPlatManager.setMyBatisSql(sqlId, sqlValue, sqlModel.getDatasource());
            } else {
                sqlModel.setSqlValue(sqlValue);
            }
        }
        return sqlModel;
    }

    /**
     * @param versionType
     * @param catalog_id
     * @param module_id
     * @param sqlNo
     * @param event_no
     * @description sql信息
     */
    public static DBModel getEventSQLInfoBySqlNo(int versionType, String catalog_id, String module_id, String sqlNo, String event_no) {
        DBModel sqlModel = null;
        String key = SMSecurityUtil.sm3((catalog_id + module_id + versionType).getBytes());
        // The sql map is looked up by sqlNo, but the model and the MyBatis registration use the
        // bean's own sql_id. Later execution by id therefore has to use sqlModel.getSqlId, not
        // sqlNo.
        SQLBean sqlBean = (SQLBean) VersionCached.getVersionInfo(key).getModulePageBean().getEventInfo(event_no).getSqlMap().get(sqlNo);
        if (sqlBean != null) {
            sqlModel = new DBModel();
            sqlModel.setSqlId(sqlBean.getSql_id());
            String dataSource = sqlBean.getDatasource();
            if (dataSources.containsKey(dataSource)) {
                sqlModel.setDatasource((String) dataSources.get(dataSource));
            } else {
                dataSource = getDatasource(dataSource);
                dataSources.put(sqlBean.getDatasource(), dataSource);
                sqlModel.setDatasource(dataSource);
            }
            String type = sqlBean.getResult_type();
            // A missing result type or result number is replaced by the string "0" before parsing,
            // which gives the same defaults as getEventSQLInfo.
            if (StringHelper.isEmpty(type)) {
                type = "0";
            }
            sqlModel.setResultType(Integer.parseInt(type));
            String number = sqlBean.getResult_number();
            if (StringHelper.isEmpty(number)) {
                number = "0";
            }
            sqlModel.setResultAmount(Integer.parseInt(number));
            String sqlValue = sqlBean.getSql_value();
            if (versionType == 1) {
                MyBatisPlatManager.setMyBatisSql(sqlBean.getSql_id(), sqlValue, sqlModel.getDatasource());
            } else {
                sqlModel.setSqlValue(sqlValue);
            }
        }
        return sqlModel;
    }

    /**
     * @param sqlId
     * @return java.util.List<com.jalvirex.workplat.event.model.DBParameterModel>
     * @description sql参数
     */
    public static List<DBParameterModel> getSQLParameerInfo(String sqlId) {
        // Returns null only when the template returns a null list; an id with no parameter rows
        // yields an empty list. Rows are sorted by ORDERLINE, so a parameter's list position
        // follows the configured order.
        List<DBParameterModel> result = null;
        List<String> argList = new ArrayList<String>();
        String sql = "SELECT SQLID,ORDERLINE,FIELD,TYPE,VALUE FROM T_BASE_SQL_PARAMETER WHERE SQLID = ? ORDER BY ORDERLINE";
        argList.add(sqlId);
        List<DataRow> dataList = getJdbcTemplate().query(sql, argList.toArray());
        if (dataList != null) {
            result = new ArrayList<DBParameterModel>();
            for (DataRow dataRow : dataList) {
                DBParameterModel parameter = new DBParameterModel();
                parameter.setField(dataRow.getString("field"));
                parameter.setValueType(dataRow.getInt("type"));
                parameter.setValueObject(dataRow.getString("value"));
                result.add(parameter);
            }
        }
        return result;
    }

    /**
     * @param sqlId
     * @return java.util.List<com.jalvirex.workplat.event.model.DBFilterModel>
     * @description sql过滤信息
     */
    public static List<DBFilterModel> getSQLFilterInfo(String sqlId) {
        // Maps rows the same way as getSQLParameerInfo, but reads T_BASE_SQL_FILTER. It returns
        // DBFilterModel entries in ORDERLINE order, or null when the query returns null.
        List<DBFilterModel> result = null;
        List<String> argList = new ArrayList<String>();
        String sql = "SELECT SQLID,ORDERLINE,FIELD,TYPE,VALUE FROM T_BASE_SQL_FILTER WHERE SQLID = ? ORDER BY ORDERLINE";
        argList.add(sqlId);
        List<DataRow> dataList = getJdbcTemplate().query(sql, argList.toArray());
        if (dataList != null) {
            result = new ArrayList<DBFilterModel>();
            for (DataRow dataRow : dataList) {
                DBFilterModel filter = new DBFilterModel();
                filter.setField(dataRow.getString("field"));
                filter.setValueType(dataRow.getInt("type"));
                filter.setValueObject(dataRow.getString("value"));
                result.add(filter);
            }
        }
        return result;
    }

    /**
     * @param sqlId
     * @description 初始化sql信息
     */
    public static void initSQLInfo(String sqlId) {
        // Reads T_BASE_MODULE_SQL through the no-argument JdbcTemplate instead of getJdbcTemplate.
        // It registers the SQL with the raw DATASOURCE column value, without going through the
        // dataSources cache or getDatasource.
        List<String> argList = new ArrayList<String>();
        String sql = "SELECT SQL_ID,MODULE_ID,DATASOURCE,SQL_TYPE,RESULT_TYPE,SQL_VALUE FROM T_BASE_MODULE_SQL WHERE SQL_ID = ?";
        argList.add(sqlId);
        JdbcTemplate template = new JdbcTemplate();
        DataRow dataRow = template.queryMap(sql, argList.toArray());
        if (dataRow != null) {
            String sqlValue = dataRow.getString("sql_value");
            String datasource = dataRow.getString("datasource");
            MyBatisPlatManager.setMyBatisSql(sqlId, sqlValue, datasource);
        }
    }

    /**
     * Looks up the datasource id configured for a logical name. The id is the value of the item
     * named nowDatasourc under the parameter type whose param_no is datasource_manage, read from
     * the platform datasource.
     */
    private static String getDatasource(String nowDatasourc) {
        String sql = "select v.param_item_value datasource "
                + "from T_BASE_SYS_PARAMETER_type t,T_BASE_SYS_PARAMETER_value v " + "where t.id = v.param_no "
                + "and t.param_no='datasource_manage' " + "and v.param_item_name=? ";
        return getJdbcTemplate().queryString(sql, new String[]{nowDatasourc});
    }

}
