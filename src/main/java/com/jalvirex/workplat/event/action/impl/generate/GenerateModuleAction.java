/*
 * Creates a module record and then builds its generated templates and event records from database
 * table metadata. The execute method checks the module type and name, then picks one of two paths
 * by generate_type: a single-table path or a left/right two-table path. Each path checks that the
 * module type exists and calls addMoudleInfo, which inserts the module row and its first version
 * row in one transaction. The returned module id is then passed to GenerateModuleService to build
 * file templates, module templates and event records. Any exception inside either path's try block
 * is logged and rethrown as a CommonException with code -10000.
 */
package com.jalvirex.workplat.event.action.impl.generate;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.jdbc.session.SessionFactory;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.RandomHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.GenerateModuleService;
import com.jalvirex.workplat.service.ModuleTypeService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Request action whose parameters are read through getStrParameter and the business parameter map;
 * the two generation services are looked up from Spring on every call, not held in fields.
 */
public class GenerateModuleAction extends EventBaseAction {
    private static final Logger LOGGER = LoggerFactory.getLogger(GenerateModuleAction.class);

    @Override
    public Result execute() {
        // The module type and name are required before any path runs; their error codes 1 and 2
        // are distinct from the path-specific codes used later.
        String moduleTypeId = this.getStrParameter("module_type_id");
        if (StringHelper.isEmpty(moduleTypeId)) {
            throw new CommonException(1, "模块类型不能为空!");
        } else {
            String moduleName = this.getStrParameter("module_name");
            if (StringHelper.isEmpty(moduleName)) {
                throw new CommonException(2, "模块名称不能为空!");
            } else {
                String moduleDescription = this.getStrParameter("module_description");
                String generateType = this.getStrParameter("generate_type");
                // A missing generate_type falls back to "0". Only the exact string "0" selects the
                // single-table path, so any other value, such as "1" or "x", takes the two-table
                // path.
                if (StringHelper.isEmpty(generateType)) {
                    generateType = "0";
                }

                if ("0".equals(generateType)) {
                    this.addCommonModule(moduleTypeId, moduleName, moduleDescription);
                } else {
                    this.addListModule(moduleTypeId, moduleName, moduleDescription);
                }

                // The success result carries only code 0 and a message naming the module; the new
                // module id is not returned to the caller.
                Result result = new Result();
                result.setErr_no(0);
                result.setErr_info("生成模块[" + moduleName + "]成功!");
                return result;
            }
        }
    }

    /**
     * Two-table variant. Every missing required field is reported with code 1, so callers cannot
     * tell fields apart by code. Unlike the single-table path, datasource is not checked here, and
     * tree_pid_key is optional.
     */
    private void addListModule(String moduleTypeId, String moduleName, String moduleDescription) {
        String datasource = this.getStrParameter("datasource");
        String leftTableName = this.getStrParameter("left_table_name");
        if (StringHelper.isEmpty(leftTableName)) {
            throw new CommonException(1, "左侧表名不能为空!");
        } else {
            String leftPrimaryKey = this.getStrParameter("left_primary_key");
            if (StringHelper.isEmpty(leftPrimaryKey)) {
                throw new CommonException(1, "左侧表主键不能为空!");
            } else {
                String tree_pid_key = this.getStrParameter("tree_pid_key");
                String rightTableName = this.getStrParameter("right_table_name");
                if (StringHelper.isEmpty(rightTableName)) {
                    throw new CommonException(1, "右侧表名不能为空!");
                } else {
                    String rightPrimaryKey = this.getStrParameter("right_primary_key");
                    if (StringHelper.isEmpty(rightPrimaryKey)) {
                        throw new CommonException(1, "右侧表主键不能为空!");
                    } else {
                        String leftIdField = this.getStrParameter("left_id_field");
                        if (StringHelper.isEmpty(leftIdField)) {
                            throw new CommonException(1, "左侧ID字段不能为空!");
                        } else {
                            String leftTextField = this.getStrParameter("left_text_field");
                            if (StringHelper.isEmpty(leftTextField)) {
                                throw new CommonException(1, "左侧Text字段不能为空!");
                            } else {
                                String rightelevanceField = this.getStrParameter("right_relevance_field");
                                if (StringHelper.isEmpty(rightelevanceField)) {
                                    throw new CommonException(1, "右侧关联字段不能为空!");
                                } else {
                                    try {
                                        ModuleTypeService moduleTypeService = (ModuleTypeService) SpringHelper.getBean("ModuleTypeService", ModuleTypeService.class);
                                        GenerateModuleService generateModuleService = (GenerateModuleService) SpringHelper.getBean("GenerateModuleService", GenerateModuleService.class);
                                        // A null or empty row both mean the module type id matched
                                        // nothing.
                                        DataRow moduleTypeInfo = moduleTypeService.queryMoudleTypeInfoById(moduleTypeId);
                                        if (moduleTypeInfo == null || moduleTypeInfo.isEmpty()) {
                                            throw new CommonException(5, "模块类型不存在!");
                                        } else {
                                            DataRow param = new DataRow();
                                            param.set("name", moduleName);
                                            param.set("description", moduleDescription);
                                            param.set("module_type_id", moduleTypeId);
                                            Date now = new Date();
                                            param.set("create_by", SysLibrary.getLoginId());
                                            param.set("create_date", DateHelper.formatDate(now));
                                            param.set("modified_by", SysLibrary.getLoginId());
                                            param.set("modified_date", DateHelper.formatDate(now));
                                            // The module rows are committed inside addMoudleInfo
                                            // before any generation starts, so if a later
                                            // generation call fails, those rows stay in place.
                                            String moduleId = this.addMoudleInfo(param);
                                            // addMoudleInfo returns an empty string on failure
                                            // instead of throwing, so emptiness is the only
                                            // failure signal here.
                                            if (!StringHelper.isNotEmpty(moduleId)) {
                                                throw new CommonException(6, "添加模块信息失败!");
                                            } else {
                                                // Both sides use template mode 1 and the same
                                                // business parameter map; only the "left_" and
                                                // "right_" prefixes keep their outputs apart.
                                                String[] leftContents = generateModuleService.generateFileTemplate(datasource, leftTableName, leftPrimaryKey, this.getParamModel().getBusinessParameter(), 1, "left_");
                                                String[] rightContents = generateModuleService.generateFileTemplate(datasource, rightTableName, rightPrimaryKey, this.getParamModel().getBusinessParameter(), 1, "right_");
                                                // Only the right side passes true, which matches the
                                                // single value the single-table path passes for its
                                                // only template.
                                                generateModuleService.generateModuleTemplate(moduleId, leftContents, false, "left_", "左侧");
                                                generateModuleService.generateModuleTemplate(moduleId, rightContents, true, "right_", "右侧");
                                                // Only the left table gets tree_pid_key; the right
                                                // table's event SQL is generated with null in that
                                                // position.
                                                List<Map<String, String>> leftEventSQLs = generateModuleService.generateEventSQL(datasource, moduleId, leftTableName, leftPrimaryKey, tree_pid_key, this.getParamModel().getBusinessParameter(), "left_");
                                                List<Map<String, String>> rightEventSQLs = generateModuleService.generateEventSQL(datasource, moduleId, rightTableName, rightPrimaryKey, (String)null, this.getParamModel().getBusinessParameter(), "right_");
                                                generateModuleService.generateEventInfo(moduleId, leftEventSQLs, leftTableName);
                                                generateModuleService.generateEventInfo(moduleId, rightEventSQLs, rightTableName);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // The original exception is only logged; the caller gets
                                        // just code -10000 with no message.
                                        LOGGER.error("", e);
                                        throw new CommonException(-10000);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Single-table variant. It requires table_name, primary_key and datasource, reported with
     * codes 3, 4 and 5; code 5 is also used below when the module type is not found.
     */
    private void addCommonModule(String moduleTypeId, String moduleName, String moduleDescription) {
        String tableName = this.getStrParameter("table_name");
        String primaryKey = this.getStrParameter("primary_key");
        String datasource = this.getStrParameter("datasource");
        // The login id is read once and used for both the creator and the modifier fields, whereas
        // the two-table path reads it twice.
        String loginId = SysLibrary.getLoginId();
        if (StringHelper.isEmpty(tableName)) {
            throw new CommonException(3, "表名不能为空!");
        } else if (StringHelper.isEmpty(primaryKey)) {
            throw new CommonException(4, "表主键不能为空!");
        } else if (StringHelper.isEmpty(datasource)) {
            throw new CommonException(5, "数据源不能为空!");
        } else {
            // Only this path lower-cases the key before it reaches the service calls, so "USER_ID"
            // is passed as "user_id"; the two-table path passes keys as given.
            primaryKey = primaryKey.toLowerCase();

            try {
                ModuleTypeService moduleTypeService = (ModuleTypeService) SpringHelper.getBean("ModuleTypeService", ModuleTypeService.class);
                GenerateModuleService generateModuleService = (GenerateModuleService) SpringHelper.getBean("GenerateModuleService", GenerateModuleService.class);
                DataRow moduleTypeInfo = moduleTypeService.queryMoudleTypeInfoById(moduleTypeId);
                if (moduleTypeInfo != null && !moduleTypeInfo.isEmpty()) {
                    DataRow param = new DataRow();
                    param.set("name", moduleName);
                    param.set("description", moduleDescription);
                    param.set("module_type_id", moduleTypeId);
                    Date now = new Date();
                    param.set("create_by", loginId);
                    param.set("create_date", DateHelper.formatDate(now));
                    param.set("modified_by", loginId);
                    param.set("modified_date", DateHelper.formatDate(now));
                    String moduleId = this.addMoudleInfo(param);
                    if (!StringHelper.isNotEmpty(moduleId)) {
                        throw new CommonException(6, "添加模块信息失败!");
                    } else {
                        // Template mode 0 with an empty prefix, in contrast to mode 1 with "left_"
                        // and "right_" in the two-table path.
                        String[] contents = generateModuleService.generateFileTemplate(datasource, tableName, primaryKey, this.getParamModel().getBusinessParameter(), 0, "");
                        generateModuleService.generateModuleTemplate(moduleId, contents, true, "", "");
                        List<Map<String, String>> eventSQLs = generateModuleService.generateEventSQL(datasource, moduleId, tableName, primaryKey, (String)null, this.getParamModel().getBusinessParameter(), "");
                        generateModuleService.generateEventInfo(moduleId, eventSQLs, tableName);
                    }
                } else {
                    throw new CommonException(5, "模块类型不存在!");
                }
            } catch (Exception e) {
                LOGGER.error("", e);
                throw new CommonException(-10000);
            }
        }
    }

    /**
     * Inserts the module row and its first version row in one transaction and returns the new
     * module id, or "" if anything fails. The caller's DataRow is changed in place: module_no,
     * module_id and version_id are added to it.
     */
    private String addMoudleInfo(DataRow dataRow) {
        Session session = null;

        String failedResult;
        try {
            session = SessionFactory.getSession();
            session.beginTrans();
            String module_id = StringUtil.getUUID();
            // Ids are cut to at most 32 characters before they are used as keys in both tables.
            if (module_id.length() > 32) {
                module_id = module_id.substring(0, 32);
            }

            // The number uses the characters of the id from index 28 to the end, which is at most
            // four because of the cap above, plus two random characters. For example, an id ending
            // in "9f3a" gives "m_9f3a_" followed by two random characters.
            String module_no = "m_" + module_id.substring(28) + "_" + RandomHelper.getRandomStr(2);
            String version_id = StringUtil.getUUID();
            if (version_id.length() > 32) {
                version_id = version_id.substring(0, 32);
            }

            dataRow.set("module_no", module_no);
            dataRow.set("module_id", module_id);
            dataRow.set("version_id", version_id);
            // The module row must be inserted before the version row, because the version row
            // copies name and module_type_id back out of this same DataRow.
            session.insert("T_BASE_MODULE", dataRow);
            DataRow versionData = new DataRow();
            versionData.set("version_id", version_id);
            versionData.set("module_id", module_id);
            versionData.set("module_no", module_no);
            versionData.set("module_name", dataRow.getString("name"));
            versionData.set("module_type_id", dataRow.getString("module_type_id"));
            // The version row is always written with these fixed version and version_type values.
            versionData.set("version", 100);
            versionData.set("version_type", "0");
            session.insert("T_BASE_MODULE_VERSION", versionData);
            session.commitTrans();
            return module_id;
        } catch (Exception ex) {
            LOGGER.error("", ex);
            if (session != null) {
                session.rollbackTrans();
            }

            failedResult = "";
        } finally {
            // The session is closed on both the success and the failure path; on success this runs
            // after the commit and the return value is computed.
            if (session != null) {
                session.close();
            }

        }

        return failedResult;
    }
}
