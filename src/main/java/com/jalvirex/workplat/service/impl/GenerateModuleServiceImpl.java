/*
 * Generates create/read/update/delete scaffolding for one database table. It reads column names
 * and comments from Oracle or MySQL metadata and renders FreeMarker pages using per-column
 * settings from a parameter map. It then stores those pages, four SQL statements and four events
 * through other services. getColumnInfo feeds both page rendering and SQL generation.
 * generateFileTemplate returns the three-page array that generateModuleTemplate stores.
 * generateEventSQL returns query, edit, add and delete ids in that order, and generateEventInfo
 * reads them back by index 0 to 3, so callers must keep that pairing.
 */
package com.jalvirex.workplat.service.impl;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.jdbc.connection.ConnManager;
import com.jalvirex.base.jdbc.exception.JdbcException;
import com.jalvirex.base.mybatis.v2.sql.MyBatisSQLHelper;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.workplat.service.EventService;
import com.jalvirex.workplat.service.GenerateModuleService;
import com.jalvirex.workplat.service.ModuleTemplateService;
import com.jalvirex.workplat.service.PlatBaseService;
import com.jalvirex.workplat.system.SysLibrary;

import freemarker.cache.ClassTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.StringWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no per-request state beyond its constants and logger. Every service and helper it depends
 * on is looked up or built inside each call, and the database connections it opens are closed
 * before the method returns.
 */
public class GenerateModuleServiceImpl extends PlatBaseService implements GenerateModuleService {

    private static final Logger logger = LoggerFactory.getLogger(GenerateModuleServiceImpl.class);
    /**
     * The leading slash makes ClassTemplateLoader resolve this directory from the classpath root
     * rather than relative to this class's package.
     */
    private static final String GENERATE_TEMPLATE_DIR = "/conf/plat/module/generate_module/template";
    /**
     * Only one of the two index templates is rendered per call: type 0 selects this one, and type
     * 1 selects the list variant below.
     */
    private static final String MODULE_INDEX_FTL = "template_index.ftl";
    private static final String MODULE_LIST_INDEX_FTL = "template_list_index.ftl";
    private static final String MODULE_ADD_FTL = "template_add.ftl";
    private static final String MODULE_EDIT_FTL = "template_edit.ftl";

    /**
     * generateEventSQL replaces $table first and then $primaryKey. The second replacement also
     * rewrites the prefix of $primaryKeys, so for table t and key user_id the bind is named
     * user_ids. That bind splits the incoming key value on commas, and the result is "delete from
     * t where user_id in (#{id},#{id},...)", with one placeholder per split value.
     */
    private static final String DELETE_SQL_TEMPALTE = "<delete tables=\"$table\" > \n "
            + "<bind name=\"$primaryKeys\" value=\"@com.jalvirex.base.util.StringHelper@split($primaryKey,',')\"/> \n "
            + "delete from $table where $primaryKey in \n "
            + "<foreach item=\"id\" collection=\"$primaryKeys\" open=\"(\" separator=\",\" close=\")\"> \n "
            + "#{id} \n "
            + "</foreach> \n "
            + "</delete>";

    /**
     * Inserts value, with each $primary_key swapped for primaryKey, directly after the first '>'
     * so it sits just inside the opening tag. For example, "<insert tables=\"t\">insert ..."
     * becomes "<insert tables=\"t\">\n<bind .../>insert ...". If no '>' exists or it is the first
     * character, the SQL is returned unchanged.
     */
    private static String convertSQL(String sqlContent, String value, String primaryKey) {
        int index = sqlContent.indexOf(">");
        if (index > 0) {
            value = value.replaceAll("\\$primary_key", primaryKey);
            return sqlContent.substring(0, index + 1) + "\n" + value + sqlContent.substring(index + 1);
        }
        return sqlContent;
    }

    /**
     * Returns exactly three strings: [0] the index page, [1] the add page and [2] the edit page.
     * [0] stays null when type is neither 0 nor 1. A CommonException is thrown if the table yields
     * no columns or if any template fails to load or render.
     */
    @Override
    public String[] generateFileTemplate(String datasource, String tableName, String primaryKey, Map<String, String> paraMap, int type, String prefix) {
        // The lower-cased table names are written back into the caller's map, and they then reach
        // the templates through vars.putAll below.
        String left_table_name = MapHelper.getString(paraMap, "left_table_name");
        paraMap.put("left_table_name", left_table_name.toLowerCase());
        String right_table_name = MapHelper.getString(paraMap, "right_table_name");
        paraMap.put("right_table_name", right_table_name.toLowerCase());

        // Column names arrive lower-cased and comments already shortened to a short label, which
        // is why the paraMap keys below are built from lower-case names.
        List<DataRow> columnList = getColumnInfo(datasource, tableName);
        if (columnList != null && !columnList.isEmpty()) {
            List<DataRow> addFilterColumnList = new ArrayList<DataRow>();
            List<DataRow> editFilterColumnList = new ArrayList<DataRow>();
            List<DataRow> listFilterColumnList = new ArrayList<DataRow>();
            for (DataRow column : columnList) {
                // The prefix lets one parameter map carry settings for more than one table. For
                // example, prefix "left_" and column "name" read "left_name_value_type",
                // "left_name_add_hide" and so on.
                String columnName = prefix + column.getString("column_name");
                String columnType = MapHelper.getString(paraMap, columnName + "_value_type");
                String columnDict = MapHelper.getString(paraMap, columnName + "_value_dict");
                String required = MapHelper.getString(paraMap, columnName + "_required");
                column.set("column_type", columnType);
                column.set("column_dict", columnDict);
                // The column is required only when the setting is exactly "1". A missing or other
                // value yields "false".
                column.set("column_required", Boolean.toString("1".equals(required)));
                // A non-empty user-supplied label replaces the one derived from database metadata.
                String customerColumnComment = MapHelper.getString(paraMap, columnName + "_comment");
                if (StringHelper.isNotEmpty(customerColumnComment)) {
                    column.set("column_comment", customerColumnComment);
                }

                // A column joins a filtered list only when its hide flag is exactly "0", so a
                // missing flag hides it. column_list still carries every column regardless of
                // these flags.
                String isAddHide = MapHelper.getString(paraMap, columnName + "_add_hide");
                if("0".equalsIgnoreCase(isAddHide)) {
                    addFilterColumnList.add(column);
                }
                String isEditHide = MapHelper.getString(paraMap, columnName + "_modify_hide");
                if("0".equalsIgnoreCase(isEditHide)) {
                    editFilterColumnList.add(column);
                }
                String isListHide = MapHelper.getString(paraMap, columnName + "_list_hide");
                if("0".equalsIgnoreCase(isListHide)) {
                    listFilterColumnList.add(column);
                }
            }
            try {

                // A new Configuration, with no template cache shared between calls, is built on
                // every invocation.
                Configuration configuration = new Configuration(Configuration.DEFAULT_INCOMPATIBLE_IMPROVEMENTS);
                configuration.setTemplateLoader(new ClassTemplateLoader(GenerateModuleServiceImpl.class, GENERATE_TEMPLATE_DIR));
                configuration.setDefaultEncoding("UTF-8");

                Map<String, Object> vars = new HashMap<String, Object>();
                // Form parameters go in first so the fixed keys set below overwrite any same-named
                // entries the caller supplied.
                vars.putAll(paraMap);
                vars.put("column_list", columnList);
                vars.put("add_filter_column_list", addFilterColumnList);
                vars.put("edit_filter_column_list", editFilterColumnList);
                vars.put("list_filter_column_list", listFilterColumnList);
                vars.put("primary_key", primaryKey);
                vars.put("table_name", tableName);

                String[] resultArr = new String[3];

                // The index page is picked by type, while the add and edit pages below are
                // rendered unconditionally from the same vars.
                if (type == 0) {
                    Template indexTemplate = configuration.getTemplate(MODULE_INDEX_FTL);
                    StringWriter indexWriter = new StringWriter();
                    indexTemplate.process(vars, indexWriter);
                    String indexHtml = indexWriter.toString();
                    resultArr[0] = indexHtml;
                } else if (type == 1) {
                    Template indexTemplate = configuration.getTemplate(MODULE_LIST_INDEX_FTL);
                    StringWriter indexWriter = new StringWriter();
                    indexTemplate.process(vars, indexWriter);
                    String indexHtml = indexWriter.toString();
                    resultArr[0] = indexHtml;
                }

                Template addTemplate = configuration.getTemplate(MODULE_ADD_FTL);
                StringWriter addWriter = new StringWriter();
                addTemplate.process(vars, addWriter);
                String addHtml = addWriter.toString();
                resultArr[1] = addHtml;

                Template editTemplate = configuration.getTemplate(MODULE_EDIT_FTL);
                StringWriter editWriter = new StringWriter();
                editTemplate.process(vars, editWriter);
                String editHtml = editWriter.toString();
                resultArr[2] = editHtml;

                return resultArr;
            } catch (Exception e) {
                // Template lookup and processing errors are only logged here, and control falls
                // through to the generic template-parse failure below.
                logger.error("", e);
            }
            throw new CommonException(1, "解析模板失败!");
        }
        // Reached when no column rows came back, which happens for a missing table and also for
        // any database product other than Oracle or MySQL.
        throw new CommonException(1, "表[" + tableName + "]可能不存在!");
    }

    @Override
    public List<DataRow> getColumnInfo(String datasource, String tableName) {

        Connection connection=null;
        List<DataRow> columnList = new ArrayList<>();
        try {
            // This connection is used only to read the product name. The metadata queries
            // themselves run through a JdbcTemplate built from the datasource name.
            connection = ConnManager.getConnection(datasource);
            String databaseType=connection.getMetaData().getDatabaseProductName();
            if ("oracle".equalsIgnoreCase(databaseType)) {
                String sql = "SELECT * FROM USER_COL_COMMENTS WHERE TABLE_NAME  = ? ";

                JdbcTemplate jdbcTemplate = new JdbcTemplate(datasource);
                // The name is upper-cased because Oracle stores unquoted identifiers in upper
                // case. For example, "user_info" must match "USER_INFO".
                List<DataRow> tempList = jdbcTemplate.query(sql, new String[]{tableName.toUpperCase()});
                if (tempList != null && !tempList.isEmpty()) {
                    for (DataRow column : tempList) {
                        DataRow temp = new DataRow();
                        temp.set("column_name", column.getString("column_name"));
                        temp.set("column_comment", column.getString("comments"));
                        columnList.add(temp);
                    }
                }
            }else if ("MySQL".equalsIgnoreCase(databaseType)) {
                // The table name is backtick-quoted rather than bound as a parameter, since SHOW
                // statements take an identifier and not a value.
                String sql = "SHOW FULL COLUMNS FROM " + quoteMySqlIdentifier(tableName);

                JdbcTemplate jdbcTemplate = new JdbcTemplate(datasource);
                List<DataRow> tempList = jdbcTemplate.query(sql);
                if (tempList != null && !tempList.isEmpty()) {
                    for (DataRow column : tempList) {
                        DataRow temp = new DataRow();
                        temp.set("column_name", column.getString("field"));
                        temp.set("column_comment", column.getString("comment"));//中文名+字段描述
                        columnList.add(temp);
                    }
                }
            }
        } catch (SQLException e) {
            logger.error("", e);
            // The SQLException is rethrown wrapped, and the finally block still closes the
            // connection. A failure on close is only logged, so it cannot mask the original error.
            throw new JdbcException(e);
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                   logger.error("", e);
                }
            }
        }

        // Names are lower-cased, and a non-blank comment is cut at the first ASCII comma, else the
        // first space, else the first full-width comma, in that order of checks. For example,
        // "User name, login id" becomes "User name", and "Status flag" becomes "Status". A blank
        // comment falls back to the lower-cased column name.
        if(!columnList.isEmpty()) {
            for (DataRow column : columnList) {
                String columnName = column.getString("column_name").toLowerCase();
                String columnComment = column.getString("column_comment");
                if (StringHelper.isNotBlank(columnComment)) {
                    if (columnComment.contains(",")) {
                        columnComment = columnComment.split(",")[0];
                    } else if (columnComment.contains(" ")) {
                        columnComment = columnComment.split(" ")[0];
                    } else if (columnComment.contains("，")) {
                        columnComment = columnComment.split("，")[0];
                    }
                } else {
                    columnComment = columnName;
                }
                column.set("column_name", columnName);
                column.set("column_comment", columnComment);
            }
        }

        return columnList;
    }

    @Override
    public void generateModuleTemplate(String moduleId, String[] contents, boolean generateIndex, String prefixEN, String prefixCN) {

        // The template service is resolved by bean name on each call, not injected.
        ModuleTemplateService moduleTemplateService = SpringHelper.getBean("ModuleTemplateService", ModuleTemplateService.class);

        DataRow dataRow = new DataRow();
        if (generateIndex) {
            dataRow.set("module_id", moduleId);
            dataRow.set("template_name", prefixCN + "首页模板");
            dataRow.set("template_brief", "查询所有数据信息");
            dataRow.set("template_type", 1);
            dataRow.set("template_status", "0");
            dataRow.set("template_no", "m_" + prefixEN + "generate_index");
            dataRow.set("file_encoding", "UTF-8");
            dataRow.set("publish_status", "0");
            dataRow.set("is_index", "1");
            dataRow.set("content", contents[0]);
            dataRow.set("file_type", "0");
            dataRow.set("create_by", SysLibrary.getLoginId());
            dataRow.set("create_date", DateHelper.formatDate(new Date()));
            dataRow.set("modified_by", SysLibrary.getLoginId());
            // Each record gets its own random template_id, while create_by and modified_by are
            // both the current login.
            dataRow.set("template_id", StringUtil.getUUID());
            dataRow.set("modified_date", DateHelper.formatDate(new Date()));
            moduleTemplateService.addTemplateInfo(dataRow);
        }

        // A fresh DataRow per record keeps fields such as is_index and content from leaking into
        // the next insert.
        dataRow = new DataRow();
        dataRow.set("module_id", moduleId);
        dataRow.set("template_name", prefixCN + "增加模板");
        dataRow.set("template_brief", "增加单条数据");
        dataRow.set("template_type", 1);
        dataRow.set("template_status", "0");
        dataRow.set("template_no", "m_" + prefixEN + "generate_add");
        dataRow.set("file_encoding", "UTF-8");
        dataRow.set("publish_status", "0");
        dataRow.set("is_index", "0");
        // Only the add template sets template_url, and it sets it to an empty string.
        dataRow.set("template_url", "");
        dataRow.set("content", contents[1]);
        dataRow.set("file_type", "0");
        dataRow.set("create_by", SysLibrary.getLoginId());
        dataRow.set("create_date", DateHelper.formatDate(new Date()));
        dataRow.set("modified_by", SysLibrary.getLoginId());
        dataRow.set("template_id", StringUtil.getUUID());
        dataRow.set("modified_date", DateHelper.formatDate(new Date()));

        moduleTemplateService.addTemplateInfo(dataRow);

        dataRow = new DataRow();
        dataRow.set("module_id", moduleId);
        dataRow.set("template_name", prefixCN + "编辑模板");
        dataRow.set("template_brief", "编辑单条数据");
        dataRow.set("template_type", 1);
        dataRow.set("template_status", "0");
        dataRow.set("template_no", "m_" + prefixEN + "generate_edit");
        dataRow.set("file_encoding", "UTF-8");
        dataRow.set("publish_status", "0");
        dataRow.set("is_index", "0");
        dataRow.set("content", contents[2]);
        dataRow.set("file_type", "0");
        dataRow.set("create_by", SysLibrary.getLoginId());
        dataRow.set("create_date", DateHelper.formatDate(new Date()));
        dataRow.set("modified_by", SysLibrary.getLoginId());
        dataRow.set("template_id", StringUtil.getUUID());
        dataRow.set("modified_date", DateHelper.formatDate(new Date()));
        moduleTemplateService.addTemplateInfo(dataRow);
    }

    @Override
    public List<Map<String, String>> generateEventSQL(String datasource, String moduleId, String tableName, String primaryKey, String tree_pid_key, Map<String, String> paraMap, String prefix) {
        List<DataRow> columnList = getColumnInfo(datasource, tableName);
        StringBuilder addBindSQL = new StringBuilder();
        StringBuilder editBindSQL = new StringBuilder();
        if (columnList != null && !columnList.isEmpty()) {

            for (DataRow column : columnList) {
                String columnName = prefix + column.getString("column_name");
                String columnType = MapHelper.getString(paraMap, columnName + "_value_type");

                // A bind is emitted only for columns whose type is "primary" or "customer" and
                // whose add-hide flag is "1". Its name drops the prefix. For example, prefix
                // "left_" with "left_id_value_dict" = X yields <bind name="id" value="X"/>, with X
                // copied verbatim into the value attribute.
                if ("primary".equalsIgnoreCase(columnType) || "customer".equalsIgnoreCase(columnType)) {
                    String addHideType = MapHelper.getString(paraMap, columnName + "_add_hide");
                    String columnDict = MapHelper.getString(paraMap, columnName + "_value_dict");
                    if("1".equalsIgnoreCase(addHideType)) {
                        addBindSQL.append("<bind name=\"").append(columnName.substring(prefix.length())).append("\" value=").append("\"").append(columnDict).append("\"").append("/>\n");
                    }

                }
            }
        }

        List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
        EventService eventService = SpringHelper.getBean("EventService", EventService.class);
        // A tree side (prefix "left_") gets a pid column added to the select and result_type "1".
        // Other prefixes get result_type "2" with result_number "20".
        String querySQL = MyBatisSQLHelper.getMyBatisSQL(tableName, "select", datasource);
        if("left_".equals(prefix)){
            querySQL =makePidToSQL(querySQL, tableName, tree_pid_key);
        }
        // The event id and the SQL id come from two different generators. Both are returned so
        // generateEventInfo can reuse the event id and link to the SQL id.
        String queryEventId = MyBatisSQLHelper.getUUID();
        String querySQLId = StringUtil.getUUID();
        DataRow sqlInfo = new DataRow();
        sqlInfo.set("module_id", moduleId);
        sqlInfo.set("sql_type", "0");
        sqlInfo.set("datasource", datasource);
        sqlInfo.set("sql_value", querySQL);
        if("left_".equals(prefix)){
            sqlInfo.set("result_type", "1");
        }else{
            sqlInfo.set("result_type", "2");
            sqlInfo.set("result_number", "20");
        }
        sqlInfo.set("create_by", SysLibrary.getLoginId());
        sqlInfo.set("create_date", DateHelper.formatDate(new Date()));
        sqlInfo.set("sql_id", querySQLId);
        sqlInfo.set("sql_no", prefix + "sql_query");
        sqlInfo.set("event_id", queryEventId);
        sqlInfo.set("state", "1");
        // The ordering value is the current time in milliseconds, so records created within the
        // same millisecond can share a value.
        sqlInfo.set("orderline", System.currentTimeMillis());
        eventService.addSqlInfo(sqlInfo);
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("event_id", queryEventId);
        queryMap.put("sql_id", querySQLId);
        resultList.add(queryMap);

        String editSQL = convertSQL(MyBatisSQLHelper.getMyBatisSQL(tableName, "update", datasource), editBindSQL.toString(),primaryKey);
        String editEventId = MyBatisSQLHelper.getUUID();
        String editSQLId = StringUtil.getUUID();
        sqlInfo = new DataRow();
        sqlInfo.set("module_id", moduleId);
        // sql_type follows the returned list order: 0 query, 1 edit, 2 add, 3 delete.
        sqlInfo.set("sql_type", "1");
        sqlInfo.set("datasource", datasource);
        sqlInfo.set("sql_value", editSQL);
        sqlInfo.set("create_by", SysLibrary.getLoginId());
        sqlInfo.set("create_date", DateHelper.formatDate(new Date()));
        sqlInfo.set("sql_id", editSQLId);
        sqlInfo.set("sql_no", prefix + "sql_edit");
        sqlInfo.set("event_id", editEventId);
        sqlInfo.set("state", "1");
        sqlInfo.set("orderline", System.currentTimeMillis());
        eventService.addSqlInfo(sqlInfo);
        Map<String, String> editMap = new HashMap<String, String>();
        editMap.put("event_id", editEventId);
        editMap.put("sql_id", editSQLId);
        resultList.add(editMap);

        // The add-page bind elements are placed just inside the insert's opening tag, so they are
        // defined before the statement body refers to them.
        String addSQL = convertSQL(MyBatisSQLHelper.getMyBatisSQL(tableName, "insert", datasource), addBindSQL.toString(),primaryKey);
        String addEventId = MyBatisSQLHelper.getUUID();
        String addSQLId = StringUtil.getUUID();
        sqlInfo = new DataRow();
        sqlInfo.set("module_id", moduleId);
        sqlInfo.set("sql_type", "2");
        sqlInfo.set("datasource", datasource);
        sqlInfo.set("sql_value", addSQL);
        sqlInfo.set("create_by", SysLibrary.getLoginId());
        sqlInfo.set("create_date", DateHelper.formatDate(new Date()));
        sqlInfo.set("sql_id", addSQLId);
        sqlInfo.set("sql_no", prefix + "sql_add");
        sqlInfo.set("event_id", addEventId);
        sqlInfo.set("state", "1");
        sqlInfo.set("orderline", System.currentTimeMillis());
        eventService.addSqlInfo(sqlInfo);
        Map<String, String> addMap = new HashMap<String, String>();
        addMap.put("event_id", addEventId);
        addMap.put("sql_id", addSQLId);
        resultList.add(addMap);


        // Unlike the other three statements, the delete is built from the local template instead
        // of MyBatisSQLHelper.
        String deleteSQL = DELETE_SQL_TEMPALTE.replaceAll("\\$table", tableName).replaceAll("\\$primaryKey", primaryKey);
        String deleteEventId = MyBatisSQLHelper.getUUID();
        String deleteSQLId = StringUtil.getUUID();
        sqlInfo = new DataRow();
        sqlInfo.set("module_id", moduleId);
        sqlInfo.set("sql_type", "3");
        sqlInfo.set("datasource", datasource);
        sqlInfo.set("sql_value", deleteSQL);
        sqlInfo.set("create_by", SysLibrary.getLoginId());
        sqlInfo.set("create_date", DateHelper.formatDate(new Date()));
        sqlInfo.set("sql_id", deleteSQLId);
        sqlInfo.set("sql_no", prefix + "sql_delete");
        sqlInfo.set("event_id", deleteEventId);
        sqlInfo.set("state", "1");
        sqlInfo.set("orderline", System.currentTimeMillis());
        eventService.addSqlInfo(sqlInfo);
        Map<String, String> deleteMap = new HashMap<String, String>();
        deleteMap.put("event_id", deleteEventId);
        deleteMap.put("sql_id", deleteSQLId);
        resultList.add(deleteMap);

        return resultList;
    }

    /**
     * Splits on every dot with limit -1, so empty segments are kept. Each segment is wrapped in
     * backticks, and embedded backticks are doubled. For example, "db.user`x" becomes
     * "`db`.`user``x`". Only the whole name is trimmed, not each segment.
     */
    private static String quoteMySqlIdentifier(String name) {
        String[] parts = name.trim().split("\\.", -1);
        StringBuilder quoted = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                quoted.append('.');
            }
            quoted.append('`').append(parts[i].replace("`", "``")).append('`');
        }
        return quoted.toString();
    }

    /**
     * Does a plain text replace of every ">select" with ">select <key> as pid,". For example,
     * "...>select id, name from t" with key parent_id becomes "...>select parent_id as pid, id,
     * name from t". SQL that lacks that exact lowercase text, or is empty, comes back unchanged.
     */
    private String makePidToSQL(String sql, String tableName, String tree_pid_key ) {
            if(StringHelper.isNotEmpty(sql)){
                sql=sql.replace(">select",">select "+tree_pid_key+" as pid,");
            }
            return sql;

    }

    @Override
    public void generateEventInfo(String moduleId, List<Map<String, String>> eventSQLs, String tableName) {
        EventService eventService = SpringHelper.getBean("EventService", EventService.class);

        DataRow queryEvent = new DataRow();
        queryEvent.set("event_name", "查询事件");
        queryEvent.set("event_type", "1");
        queryEvent.set("description", "查询列表数据");
        queryEvent.set("module_id", moduleId);
        queryEvent.set("event_no", "e_query_" + tableName.toLowerCase());
        // Index 0 is the query entry, because generateEventSQL adds query, edit, add and delete in
        // that order.
        queryEvent.set("event_id", MapHelper.getString(eventSQLs.get(0), "event_id"));

        queryEvent.set("is_rights", "0");
        queryEvent.set("data_rights", "0");
        queryEvent.set("data_type", "0");
        queryEvent.set("orderline", System.currentTimeMillis());
        queryEvent.set("create_by", SysLibrary.getLoginId());
        queryEvent.set("create_date", DateHelper.formatDate(new Date()));
        queryEvent.set("modified_by", SysLibrary.getLoginId());
        queryEvent.set("modified_date", DateHelper.formatDate(new Date()));
        // This single-entry list, once serialized, links the event to its SQL record.
        List<Map<String,String>> jsonList = new ArrayList<Map<String,String>>();
        Map<String,String> jsonMap = new HashMap<String,String>();
        jsonMap.put("sql_id",MapHelper.getString(eventSQLs.get(0), "sql_id"));
        jsonList.add(jsonMap);
        queryEvent.set("event_value", JsonHelper.getJSONString(jsonList));

        eventService.insertEvent(queryEvent);


        DataRow editEvent = new DataRow();
        editEvent.set("event_name", "编辑事件");
        editEvent.set("event_type", "1");
        editEvent.set("description", "编辑单条数据");
        editEvent.set("module_id", moduleId);
        editEvent.set("event_no", "e_edit_" + tableName.toLowerCase());
        editEvent.set("event_id", MapHelper.getString(eventSQLs.get(1), "event_id"));
        editEvent.set("is_rights", "0");
        editEvent.set("data_rights", "0");
        editEvent.set("data_type", "0");
        editEvent.set("orderline", System.currentTimeMillis());
        editEvent.set("create_by", SysLibrary.getLoginId());
        editEvent.set("create_date", DateHelper.formatDate(new Date()));
        editEvent.set("modified_by", SysLibrary.getLoginId());
        editEvent.set("modified_date", DateHelper.formatDate(new Date()));
        // A new list and map per event keep each event_value to its own sql_id instead of
        // accumulating earlier ones.
        jsonList = new ArrayList<Map<String,String>>();
        jsonMap = new HashMap<String,String>();
        jsonMap.put("sql_id",MapHelper.getString(eventSQLs.get(1), "sql_id"));
        jsonList.add(jsonMap);
        editEvent.set("event_value", JsonHelper.getJSONString(jsonList));

        eventService.insertEvent(editEvent);

        DataRow addEvent = new DataRow();
        addEvent.set("event_name", "增加事件");
        addEvent.set("event_type", "1");
        addEvent.set("description", "增加单条数据");
        addEvent.set("module_id", moduleId);
        addEvent.set("event_no", "e_add_" + tableName.toLowerCase());
        // Index 2 holds the add entry and index 3 the delete entry, matching the insertion order
        // in generateEventSQL.
        addEvent.set("event_id", MapHelper.getString(eventSQLs.get(2), "event_id"));
        addEvent.set("is_rights", "0");
        addEvent.set("data_rights", "0");
        addEvent.set("data_type", "0");
        addEvent.set("orderline", System.currentTimeMillis());
        addEvent.set("create_by", SysLibrary.getLoginId());
        addEvent.set("create_date", DateHelper.formatDate(new Date()));
        addEvent.set("modified_by", SysLibrary.getLoginId());
        addEvent.set("modified_date", DateHelper.formatDate(new Date()));
        jsonList = new ArrayList<Map<String,String>>();
        jsonMap = new HashMap<String,String>();
        jsonMap.put("sql_id",MapHelper.getString(eventSQLs.get(2), "sql_id"));
        jsonList.add(jsonMap);
        addEvent.set("event_value", JsonHelper.getJSONString(jsonList));

        eventService.insertEvent(addEvent);


        DataRow deleteEvent = new DataRow();
        deleteEvent.set("event_name", "删除事件");
        deleteEvent.set("event_type", "1");
        deleteEvent.set("description", "删除数据");
        deleteEvent.set("module_id", moduleId);
        deleteEvent.set("event_no", "e_delete_" + tableName.toLowerCase());
        deleteEvent.set("event_id", MapHelper.getString(eventSQLs.get(3), "event_id"));
        deleteEvent.set("is_rights", "0");
        deleteEvent.set("data_rights", "0");
        deleteEvent.set("data_type", "0");
        deleteEvent.set("orderline", System.currentTimeMillis());
        deleteEvent.set("create_by", SysLibrary.getLoginId());
        deleteEvent.set("create_date", DateHelper.formatDate(new Date()));
        deleteEvent.set("modified_by", SysLibrary.getLoginId());
        deleteEvent.set("modified_date", DateHelper.formatDate(new Date()));
        jsonList = new ArrayList<Map<String,String>>();
        jsonMap = new HashMap<String,String>();
        jsonMap.put("sql_id",MapHelper.getString(eventSQLs.get(3), "sql_id"));
        jsonList.add(jsonMap);
        deleteEvent.set("event_value", JsonHelper.getJSONString(jsonList));

        eventService.insertEvent(deleteEvent);
    }

    @Override
    public List<DataRow> queryTableList(String datasource) {
        Connection connection=null;
        try {
            JdbcTemplate jdbcTemplate = new JdbcTemplate(datasource);
            // As in getColumnInfo, the connection serves only to read the product name, and the
            // query runs through the JdbcTemplate.
            connection = ConnManager.getConnection(datasource);
            String databaseType=connection.getMetaData().getDatabaseProductName();
            if ("oracle".equalsIgnoreCase(databaseType)) {
                //查询主键
                String sql ="SELECT T3.TABLE_NAME,T4.COLUMN_NAME FROM (SELECT T1.TABLE_NAME,T2.CONSTRAINT_NAME,T2.CONSTRAINT_TYPE FROM USER_TABLES T1 LEFT JOIN USER_CONSTRAINTS T2 ON T1.TABLE_NAME = T2.TABLE_NAME WHERE T2.CONSTRAINT_TYPE = 'P') T3 LEFT JOIN USER_CONS_COLUMNS T4 ON T3.CONSTRAINT_NAME = T4.CONSTRAINT_NAME ORDER BY TABLE_NAME ASC";

                return jdbcTemplate.query(sql);

            }else if("mysql".equalsIgnoreCase(databaseType)) {
                String sql ="SELECT T.TABLE_NAME,C.COLUMN_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS AS T " +
                        "LEFT JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE AS C ON T.CONSTRAINT_SCHEMA = C.CONSTRAINT_SCHEMA AND T.CONSTRAINT_NAME = C.CONSTRAINT_NAME " +
                        "AND T.TABLE_SCHEMA = C.TABLE_SCHEMA AND T.TABLE_NAME = C.TABLE_NAME " +
                        "WHERE  T.CONSTRAINT_TYPE = 'PRIMARY KEY' ORDER BY TABLE_NAME ASC";
                return jdbcTemplate.query(sql);
            }
        } catch (Exception e) {
            logger.error("", e);
        } finally {

            // The connection is closed in every path, including the early returns inside the try
            // block.
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    logger.error("", e);
                }
            }
        }
        return null;

    }


}
