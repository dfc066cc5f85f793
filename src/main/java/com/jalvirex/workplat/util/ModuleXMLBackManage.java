/*
 * Backs up platform module definitions from the database as a tree of XML files, zips that tree
 * and then deletes the unzipped copy. backupModules takes every module, and backModulesType takes
 * the modules of one module type and all its descendant types. Both build dated paths, collect
 * module IDs and hand them to exportModules. exportModules writes an index file and calls the
 * per-module export, which writes one XML file per table row and a module_info.xml listing their
 * relative paths. Each row is serialized by createElement, and every query goes through a freshly
 * built JdbcTemplate.
 */
package com.jalvirex.workplat.util;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.FileHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.XMLHelper;
import com.jalvirex.base.util.zip.ZipHelper;
import com.jalvirex.workplat.system.SysLibrary;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Title ：模块备份
 * @Description : 模块备份到本地文件
 */

public class ModuleXMLBackManage {
    /**
     * Log entries are recorded under the ModuleXMLExportManage logger name, not under this class's
     * name.
     */
    private static Logger logger = LoggerFactory.getLogger(ModuleXMLExportManage.class);

    /**
     * Builds a new template on every call, so every query in this class gets its own instance;
     * when system.platDataSourceId is configured that data source is used, otherwise the
     * no-argument constructor's default.
     */
    private static JdbcTemplate getJdbcTemplate() {
        String dataSourceId = Configuration.getString("system.platDataSourceId");
        if (StringHelper.isEmpty(dataSourceId)) {
            return new JdbcTemplate();
        } else {
            return new JdbcTemplate(dataSourceId);
        }
    }


    /**
     * @param flag 备份底包或开发环境的模块  0:底包， 1：开发环境
     * @return void void
     * @Title backupModules
     * @Description 备份所有模块
     */
    public static void backupModules(String flag) {
        // The day-only date groups backups into one folder per day, while the longer timestamp
        // below, which runs down to sub-second fields, names the individual backup inside it.
        String currDate = DateHelper.formatDate(new Date(), "yyyyMMdd");
        String fileName = "develop";
        // Only the exact string "0" selects "type"; any other value, null included, keeps
        // "develop", e.g. flag "0" yields a folder named backup_module_type_ followed by the
        // timestamp.
        if ("0".equals(flag)) {
            fileName = "type";
        }
        //备份文件名称
        String exportFileDir = "backup_module_" + fileName + "_" + DateHelper.formatDate(new Date(), "yyyyMMddHHmmssSS");
        //文件备份路径
        String backupDir = SysLibrary.getRootPath() + "/WEB-INF/plat_files/backup_file/" + "/module/" + currDate + "/" + exportFileDir + "/";
        //文件zip包路径
        String savePath = SysLibrary.getRootPath() + "/WEB-INF/plat_files/backup_file/" + "/module/" + currDate + "/" + exportFileDir + ".zip";
        //查询模块编号
        String sql = "SELECT MODULE_ID FROM T_BASE_MODULE ORDER BY CREATE_DATE";
        // Every module is exported in creation order; an empty table still produces an index file
        // with no module entries and a zip of it.
        String[] moduleIds = getJdbcTemplate().queryStringArray(sql);
        // 导出模块
        exportModules("backup", backupDir, moduleIds, flag);
        //生成文件路径
        if (!new File(savePath).exists()) {
            // The zip target file is created up front, together with any folders ZipHelper may
            // need, before compression writes into it.
            FileHelper.createNewFile(savePath);
        }
        // 对生成的文件进行压缩
        ZipHelper.compress(backupDir, savePath);
        // 删除未压缩的文件
        if (new File(backupDir).exists()) {
            // Deleting the working directory only after compression leaves the zip as the sole
            // result; doing it earlier would compress nothing.
            FileHelper.deleteDirectory(backupDir);
        }

    }

    /**
     * @param id 模块类型ID
     * @param flag 备份底包或开发环境的模块  0:底包， 1：开发环境
     * @return void void
     * @Title backModulesType
     * @Description 根据模块类型备份模块
     */
    public static void backModulesType(String id, String flag) {
        // Same naming scheme as backupModules, so backups by type and full backups share the same
        // per-day folder.
        String currDate = DateHelper.formatDate(new Date(), "yyyyMMdd");
        String fileName = "develop";
        if ("0".equals(flag)) {
            fileName = "type";
        }
        //备份文件名称
        String exportFileDir = "backup_module_" + fileName + "_" + DateHelper.formatDate(new Date(), "yyyyMMddHHmmssSS");
        //文件备份路径
        String backupDir = SysLibrary.getRootPath() + "/WEB-INF/plat_files/backup_file/" + "/module/" + currDate + "/" + exportFileDir + "/";
        //文件zip包路径
        String savePath = SysLibrary.getRootPath() + "/WEB-INF/plat_files/backup_file/" + "/module/" + currDate + "/" + exportFileDir + ".zip";
        //查询当前模块类型及其子类型的模块类型ID
        List<String> moduleTypeIdData = new ArrayList<>();
        // argList carries the single bind value for the lookup of the starting type.
        List<String> argList = new ArrayList<>();
        //查询当前模块类型
        String sql_type = "select module_type_id,parent_id from T_BASE_MODULE_TYPE where module_type_id = ? ";
        argList.add(id);
        // Returns the starting type row if it exists; an unknown id leaves the list empty, so
        // nothing is exported and no zip is made.
        List<DataRow> data_type = getJdbcTemplate().query(sql_type, argList.toArray());
        if (data_type.size() > 0) {
            for (int i = 0; i < data_type.size(); i++) {
                // rf runs once per row found, each time appending to the same list; with one
                // matching row it runs exactly once and collects the whole subtree.
                moduleTypeIdData = rf(moduleTypeIdData, data_type);
            }
        }
        // Module IDs from all collected types are joined as "id,id,...," and split again below.
        StringBuilder module_ids = new StringBuilder();
        if (moduleTypeIdData.size() > 0) {
            for (int j = 0; j < moduleTypeIdData.size(); j++) {
                //查询模块ID
                String sql = "SELECT MODULE_ID FROM T_BASE_MODULE where module_type_id = ?  ORDER BY CREATE_DATE";
                // Modules are gathered type by type in the order rf produced, and inside each type
                // by creation date.
                List<DataRow> moduleData = getJdbcTemplate().query(sql, new Object[]{moduleTypeIdData.get(j).toString()});
                if (moduleData.size() > 0) {
                    for (int m = 0; m < moduleData.size(); m++) {
                        module_ids.append(moduleData.get(m).getString("module_id") + ",");
                    }
                }
            }
        }
        String moduleId = module_ids.toString();
        if (StringHelper.isNotEmpty(moduleId)) {
            // Drops the trailing comma before splitting, e.g. "m1,m2," becomes "m1,m2" and then
            // ["m1","m2"]; when no type has modules the string is empty and the whole export is
            // skipped.
            moduleId = moduleId.substring(0, moduleId.length() - 1);
            String[] moduleIds = moduleId.split(",");
            // 导出模块
            exportModules("backup", backupDir, moduleIds, flag);
            //生成文件路径
            if (!new File(savePath).exists()) {
                // As in backupModules, the zip file is created before compressing and the raw
                // directory is removed afterwards.
                FileHelper.createNewFile(savePath);
            }
            // 对生成的文件进行压缩
            ZipHelper.compress(backupDir, savePath);
            // 删除未压缩的文件
            if (new File(backupDir).exists()) {
                FileHelper.deleteDirectory(backupDir);
            }
        }
    }

    /**
     * @param moduleTypeIdData 已收集的模块类型ID
     * @param data_type 待处理的模块类型
     * @return java.util.List<java.lang.String> 模块类型ID集合
     * @Title rf
     * @Description 递归收集模块类型及其所有子级的模块类型ID
     */
    public static List<String> rf(List<String> moduleTypeIdData, List<DataRow> data_type) {
        // Reused for every child query and cleared each time, so it only ever holds the current
        // parent id.
        List<String> argList = new ArrayList<>();
        if (data_type.size() > 0) {
            for (int i = 0; i < data_type.size(); i++) {
                // For each row the type id is stored first and its children are fetched by
                // parent_id, which makes the walk depth-first and pre-order.
                String module_type_id = data_type.get(i).getString("module_type_id");
                //查询子级模块类型
                String sqlType = "select module_type_id,parent_id from T_BASE_MODULE_TYPE where parent_id = ? ";
                argList.clear();
                argList.add(module_type_id);
                List<DataRow> dataType = getJdbcTemplate().query(sqlType, argList.toArray());
                // Example: type A has children B and C, and B has child D; starting from A the
                // list becomes [A, B, D, C].
                moduleTypeIdData.add(data_type.get(i).getString("module_type_id"));
                if (dataType.size() > 0) {
                    // Recursion stops at a type whose child query returns no rows.
                    moduleTypeIdData = rf(moduleTypeIdData, dataType);
                }
            }
        }
        // The list passed in is the one that gets filled and returned, so callers may use either
        // reference.
        return moduleTypeIdData;
    }

    /**
     * @param exportXMLFlag backup：备份； publish： 发布
     * @param exportDir 导出路径
     * @param moduleIds 模块编号
     * @param flag 0:底包， 1：开发环境
     * @return void void
     * @Title exportModules
     * @Description 导出备份模块
     */
    public static void exportModules(String exportXMLFlag, String exportDir, String[] moduleIds, String flag) {
        // The index document records the export time and gets one module element, carrying its id,
        // per exported module.
        Document document = DocumentHelper.createDocument();
        Element root = document.addElement("data");
        root.addAttribute("export_time", DateHelper.formatDate(new Date()));
        // A null ID array only logs a message; no index file or module folder is written.
        if (moduleIds != null) {
            long expStartTime = System.currentTimeMillis();
            for (int i = 0; i < moduleIds.length; i++) { // 循环导出模块
                String moduleId = moduleIds[i];
                long startTime = System.currentTimeMillis();
                logger.info("导出模块编号[{}]开始", moduleId);
                // Each module's files are written before its index entry is added, so the index
                // lists modules in the order they were exported.
                exportModule(exportXMLFlag, exportDir, moduleId, flag);

                // 创建XML元素
                Element moduleElement = root.addElement("module");
                moduleElement.addAttribute("id", moduleId);

                // Elapsed milliseconds for this module alone; the total is measured separately
                // from expStartTime.
                long endTime = System.currentTimeMillis() - startTime;
                logger.info("导出模块编号[{}]结束，花费[{}]毫秒", moduleId, endTime);
            }
            long expEndTime = System.currentTimeMillis() - expStartTime;
            logger.info("共导出[{}]个模块，共花费[{}]毫秒", moduleIds.length, expEndTime);
            // The index file sits at the top of the export directory, beside the per-module
            // subfolders.
            String path = "/export_module_info.xml";
            path = FileHelper.normalize(exportDir + path);
            if (!(new File(path).exists())) {
                FileHelper.createNewFile(path);
            }
            // The index is written only after every module is done, so if a module export throws,
            // no index file is written.
            XMLHelper.writeToXml(path, document);
        } else {
            logger.info("导出模块失败，失败原因：要导出的模块ID为null");
        }
    }

    /**
     * @param exportXMLFlag backup：备份； publish： 发布
     * @param exportDir 导出路径
     * @param moduleId 模块编号
     * @param flag 0:底包， 1：开发环境
     * @return void void
     * @Title exportModule
     * @Description 导出单个模块
     */
    private static void exportModule(String exportXMLFlag, String exportDir, String moduleId, String flag) {
        // Every file for this module goes under a subfolder named by its module ID, and paths
        // recorded in module_info.xml are relative to that subfolder.
        exportDir +=  "/"+moduleId + "/";

        Document document = DocumentHelper.createDocument(); // 创建文件对象
        Element root = document.addElement("data");

        // 查询模块类型及父模块类型
        Element moduleTypeElement = root.addElement("module_type");
        // Writes the module's own type row and puts its relative path on the first module_type
        // element.
        exportModuleType(moduleTypeElement, exportDir, moduleId);
        String sql_type = "select * from t_base_module_type where module_type_id =(select module_type_id from t_base_module where module_id= ?)";
        List<String> argList_type = new ArrayList<>();
        argList_type.add(moduleId);
        // Fetches the same type row again to read parent_id; a module without a type skips the
        // parent step.
        DataRow dataList_type = getJdbcTemplate().queryMap(sql_type, argList_type.toArray());
        if (dataList_type != null) {
            // A parent_id of "0" skips the parent; any other value leads to a second module_type
            // element for the direct parent, and only one level of parent is exported.
            if (!dataList_type.getString("parent_id").equals("0")) {
                List<String> arg = new ArrayList<>();
                String sql_parent = "SELECT * FROM T_BASE_MODULE_TYPE WHERE MODULE_TYPE_ID = ?";
                arg.add(dataList_type.getString("parent_id"));
                DataRow data = getJdbcTemplate().queryMap(sql_parent, arg.toArray());
                if (data != null) {
                    Element moduleTypeElement_parent = root.addElement("module_type");
                    // The parent's own module_type_id, equal to parent_id here, names its file
                    // module_type/<id>.xml beside the child type's file.
                    exportModuleTypeParent(moduleTypeElement_parent, exportDir, data.getString("module_type_id"));
                }
            }
        }

        // 查询模块
        Element moduleElement = root.addElement("module");
        // Writes the module row itself to module/<moduleId>.xml.
        exportModule(moduleElement, exportDir, moduleId);
        // Versions and their content are exported only when flag is "1"; with "0" only the type
        // and module rows are written.
        if ("1".equals(flag)) {
            // 查询模块版本
            List<String> argList = new ArrayList<>();
            List<DataRow> dataList = null;
            // A backup takes every version of the module; any other exportXMLFlag value uses the
            // publish query below.
            if ("backup".equals(exportXMLFlag)) {
                String sql = "SELECT * FROM T_BASE_MODULE_VERSION WHERE MODULE_ID = ?";
                argList.add(moduleId);
                dataList = getJdbcTemplate().query(sql, argList.toArray());
            } else {
                //发布
                String sql = "SELECT * FROM T_BASE_MODULE_VERSION WHERE MODULE_ID = ? AND (VERSION_TYPE = '0' OR VERSION = (SELECT MAX(VERSION) FROM T_BASE_MODULE_VERSION WHERE MODULE_ID = ? AND VERSION_TYPE = '1'))";
                argList.add(moduleId);
                argList.add(moduleId);
                dataList = getJdbcTemplate().query(sql, argList.toArray());
            }
            if (dataList != null) {
                for (DataRow dataRow : dataList) {
                    String module_id = dataRow.getString("module_id");
                    String version_id = dataRow.getString("version_id");
                    // version_type decides, in each helper below, whether content comes from the
                    // release tables by version or from the working tables by module.
                    int version_type = dataRow.getInt("version_type");

                    // 查询模块版本
                    Element versionElement = root.addElement("version");
                    exportVersion(versionElement, exportDir, dataRow);

                    // 查询模块模版
                    exportTemplateXML(versionElement, exportDir, version_type, version_id, module_id);

                    exportEventXML(versionElement, exportDir, version_type, version_id, module_id); // 查询模块事件

                    exportSQLXML(versionElement, exportDir, version_type, version_id, module_id); // 查询模块SQL

                    exportScriptXML(versionElement, exportDir, version_type, version_id, module_id); // 查询模块js

                }
            }
        }
        // module_info.xml is written last, after all referenced files exist, and lists their paths
        // relative to this module's folder.
        String path = "/module_info.xml";
        path = FileHelper.normalize(exportDir + path);
        if (!(new File(path).exists())) {
            FileHelper.createNewFile(path);
        }
        XMLHelper.writeToXml(path, document);
    }

    /**
     * @param exportDir 导出路径
     * @param versionData 模块版本
     * @return void void
     * @Title exportVersion
     * @Description 导出模块版本
     */
    private static void exportVersion(Element versionElement, String exportDir, DataRow versionData) {
        // A null row writes nothing and leaves the version element without attributes.
        if (versionData != null) {
            Document document = DocumentHelper.createDocument();
            Element root = document.addElement("data");
            // 将数据库数据写入到XML文本中
            createElement(root, versionData);
            String version_id = versionData.getString("version_id");
            int version_type = versionData.getInt("version_type");

            // The relative path is stored in the index first and only then made absolute under the
            // module folder for writing, e.g. version V writes <exportDir>/V/version.xml.
            String path = version_id + "/version.xml";

            // version_type is stored as text, e.g. 1 becomes "1", so a reader can tell release
            // versions from others without opening version.xml.
            versionElement.addAttribute("version_type", version_type + "");
            versionElement.addAttribute("path", path);

            path = FileHelper.normalize(exportDir + path);
            if (!(new File(path).exists())) {
                FileHelper.createNewFile(path);
            }
            XMLHelper.writeToXml(path, document);
        }
    }


    /**
     * @param exportDir 导出路径
     * @param module_id 模块编号
     * @return void void
     * @Title exportModuleType
     * @Description 导出模块类型
     */
    private static void exportModuleType(Element moduleTypeElement, String exportDir, String module_id) {
        // The type is found through the module's MODULE_TYPE_ID in a single subquery; if nothing
        // matches, the element stays without a path and no file is written.
        List<String> argList = new ArrayList<>();
        String sql = "SELECT * FROM T_BASE_MODULE_TYPE WHERE MODULE_TYPE_ID = (SELECT MODULE_TYPE_ID FROM T_BASE_MODULE WHERE MODULE_ID = ?)";
        argList.add(module_id);
        DataRow dataRow = getJdbcTemplate().queryMap(sql, argList.toArray());
        if (dataRow != null) {
            Document document = DocumentHelper.createDocument();
            Element root = document.addElement("data");
            // 将数据库数据写入到XML文本中
            createElement(root, dataRow);
            String id = dataRow.getString("module_type_id");
            // Type files are named by type id, so the module's type and its parent land in the
            // same module_type folder under different names.
            String path = "module_type/" + id + ".xml";

            moduleTypeElement.addAttribute("path", path);

            path = FileHelper.normalize(exportDir + path);
            if (!(new File(path).exists())) {
                FileHelper.createNewFile(path);
            }
            XMLHelper.writeToXml(path, document);
        }
    }

    /**
     * @param exportDir 导出路径
     * @param module_id 父级模块类型编号
     * @return void void
     * @Title exportModuleTypeParent
     * @Description 导出父级模块类型
     */
    private static void exportModuleTypeParent(Element moduleTypeElement, String exportDir, String module_id) {
        // Looks the type up directly by the id passed in, which here is a module type id, not a
        // module id.
        List<String> arg = new ArrayList<>();

        String sql_parent = "SELECT * FROM T_BASE_MODULE_TYPE WHERE MODULE_TYPE_ID = ?";
        arg.add(module_id);
        DataRow data = getJdbcTemplate().queryMap(sql_parent, arg.toArray());
        if (data != null) {
            Document document_parent = DocumentHelper.createDocument();
            Element root_parent = document_parent.addElement("data");
            // 将数据库数据写入到XML文本中
            createElement(root_parent, data);
            String id_parent = data.getString("module_type_id");
            String path_parent = "module_type/" + id_parent + ".xml";

            // The path goes on the second module_type element that exportModule added for the
            // parent.
            moduleTypeElement.addAttribute("path", path_parent);

            path_parent = FileHelper.normalize(exportDir + path_parent);
            if (!(new File(path_parent).exists())) {
                FileHelper.createNewFile(path_parent);
            }
            XMLHelper.writeToXml(path_parent, document_parent);
        }
    }

    /**
     * @param exportDir 导出路径
     * @param module_id 模块编号
     * @return void void
     * @Title exportModule
     * @Description 导出模块
     */
    private static void exportModule(Element moduleElement, String exportDir, String module_id) {
        // A missing module row writes no file and leaves the module element without a path.
        List<String> argList = new ArrayList<>();
        String sql = "SELECT * FROM T_BASE_MODULE WHERE MODULE_ID = ?";
        argList.add(module_id);
        DataRow dataRow = getJdbcTemplate().queryMap(sql, argList.toArray());
        if (dataRow != null) {
            Document document = DocumentHelper.createDocument();
            Element root = document.addElement("data");
            // 将数据库数据写入到XML文本中
            createElement(root, dataRow);

            // The file is named by the requested module_id rather than a value read from the row.
            String path = "module/" + module_id + ".xml";

            moduleElement.addAttribute("path", path);

            path = FileHelper.normalize(exportDir + path);
            if (!(new File(path).exists())) {
                FileHelper.createNewFile(path);
            }
            XMLHelper.writeToXml(path, document);
        }
    }

    /**
     * @param exportDir 导出路径
     * @param version_type 版本类型：1：发布版本，其他按开发版本处理
     * @param version_id 版本编号
     * @return void void
     * @Title exportTemplateXML
     * @Description 导出模块模板
     */
    private static void exportTemplateXML(Element templatesElement, String exportDir, int version_type, String version_id, String module_id) {
        List<String> argList = new ArrayList<>();
        List<DataRow> dataList = null;
        // A release version (type 1) reads templates tied to this version_id; any other type reads
        // the module's current working templates by module_id.
        if (1 == version_type) {
            String sql = "SELECT * FROM T_BASE_MODULE_TEMPLATE_RELEASE WHERE VERSION_ID = ?";
            argList.add(version_id);
            dataList = getJdbcTemplate().query(sql, argList.toArray());
        } else {
            String sql = "select * FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID = ?";
            argList.add(module_id);
            dataList = getJdbcTemplate().query(sql, argList.toArray());
        }
        // Each template row becomes its own file; the loop expects query to return a list,
        // possibly empty, never null.
        for (DataRow dataRow : dataList) {
            Document document = DocumentHelper.createDocument(); // 创建文件对象
            Element root = document.addElement("data");
            // 将数据库数据写入到XML文本中
            createElement(root, dataRow);
            String id = dataRow.getString("template_id");
            // Files are filed under the version folder even for working rows, e.g. version_type 0
            // and version V give V/template/<template_id>.xml.
            String path = version_id + "/template/" + id + ".xml";

            // Template elements are added as children of the version element passed in, not of the
            // module_info root.
            Element templateElement = templatesElement.addElement("template");
            templateElement.addAttribute("path", path);

            path = FileHelper.normalize(exportDir + path);
            if (!(new File(path).exists())) {
                FileHelper.createNewFile(path);
            }
            XMLHelper.writeToXml(path, document);
        }
    }

    /**
     * @param exportDir 导出路径
     * @param version_type 版本类型：1：发布版本，其他按开发版本处理
     * @param version_id 版本编号
     * @return void void
     * @Title exportEventXML
     * @Description 导出模块事件
     */
    private static void exportEventXML(Element eventsElement, String exportDir, int version_type, String version_id, String module_id) {
        List<String> argList = new ArrayList<>();
        List<DataRow> dataList = null;
        // Same choice as for templates: type 1 reads T_BASE_MODULE_EVENT_RELEASE by version_id,
        // any other type reads T_BASE_MODULE_EVENT by module_id.
        if (1 == version_type) {
            String sql = "SELECT * FROM T_BASE_MODULE_EVENT_RELEASE WHERE VERSION_ID = ?";
            argList.add(version_id);
            dataList = getJdbcTemplate().query(sql, argList.toArray());
        } else {
            String sql = "SELECT * FROM T_BASE_MODULE_EVENT WHERE MODULE_ID = ?";
            argList.add(module_id);
            dataList = getJdbcTemplate().query(sql, argList.toArray());
        }
        for (DataRow dataRow : dataList) {
            Document document = DocumentHelper.createDocument(); // 创建文件对象
            Element root = document.addElement("data");
            // 将数据库数据写入到XML文本中
            createElement(root, dataRow);
            String id = dataRow.getString("event_id");
            // Event files go to <version_id>/event/<event_id>.xml inside the module folder.
            String path = version_id + "/event/" + id + ".xml";


            Element eventElement = eventsElement.addElement("event");
            eventElement.addAttribute("path", path);


            path = FileHelper.normalize(exportDir + path);
            if (!(new File(path).exists())) {
                FileHelper.createNewFile(path);
            }
            XMLHelper.writeToXml(path, document);
        }
    }

    /**
     * @param exportDir 导出路径
     * @param version_type 版本类型：1：发布版本，其他按开发版本处理
     * @param version_id 版本编号
     * @return void void
     * @Title exportSQLXML
     * @Description 导出模块SQL
     */
    private static void exportSQLXML(Element sqlsElement, String exportDir, int version_type, String version_id, String module_id) {
        List<String> argList = new ArrayList<>();
        List<DataRow> dataList = null;
        // Type 1 reads SQL rows saved with this release version; other types read the module's
        // working SQL rows.
        if (1 == version_type) {
            String sql = "SELECT * FROM T_BASE_MODULE_SQL_RELEASE WHERE VERSION_ID = ?";
            argList.add(version_id);
            dataList = getJdbcTemplate().query(sql, argList.toArray());
        } else {
            String sql = "SELECT * FROM T_BASE_MODULE_SQL WHERE MODULE_ID = ?";
            argList.add(module_id);
            dataList = getJdbcTemplate().query(sql, argList.toArray());
        }
        for (DataRow dataRow : dataList) {
            Document document = DocumentHelper.createDocument(); // 创建文件对象
            Element root = document.addElement("data");
            // 将数据库数据写入到XML文本中
            createElement(root, dataRow);
            String id = dataRow.getString("sql_id");
            // SQL files go to <version_id>/sql/<sql_id>.xml, and the index element added below is
            // named sql.
            String path = version_id + "/sql/" + id + ".xml";


            Element sqlElement = sqlsElement.addElement("sql");
            sqlElement.addAttribute("path", path);


            path = FileHelper.normalize(exportDir + path);
            if (!(new File(path).exists())) {
                FileHelper.createNewFile(path);
            }
            XMLHelper.writeToXml(path, document);
        }
    }

    /**
     * @param exportDir 导出路径
     * @param version_type 版本类型：1：发布版本，其他按开发版本处理
     * @param version_id 版本编号
     * @return void void
     * @Title exportScriptXML
     * @Description 导出模块js
     */
    private static void exportScriptXML(Element sqlsElement, String exportDir, int version_type, String version_id, String module_id) {
        List<String> argList = new ArrayList<>();
        List<DataRow> dataList = null;
        // Type 1 reads scripts saved with this release version; other types read the module's
        // working scripts by module_id.
        if (1 == version_type) {
            String sql = "SELECT * FROM T_BASE_MODULE_SCRIPT_RELEASE WHERE VERSION_ID = ?";
            argList.add(version_id);
            dataList = getJdbcTemplate().query(sql, argList.toArray());
        } else {
            String sql = "SELECT * FROM T_BASE_MODULE_SCRIPT WHERE MODULE_ID = ?";
            argList.add(module_id);
            dataList = getJdbcTemplate().query(sql, argList.toArray());
        }
        for (DataRow dataRow : dataList) {
            Document document = DocumentHelper.createDocument(); // 创建文件对象
            Element root = document.addElement("data");
            // 将数据库数据写入到XML文本中
            createElement(root, dataRow);
            String id = dataRow.getString("script_id");
            String path = version_id + "/script/" + id + ".xml";

            // The element is named script even though the variable names echo the SQL helper; its
            // path points to <version_id>/script/<script_id>.xml.
            Element sqlElement = sqlsElement.addElement("script");
            sqlElement.addAttribute("path", path);


            path = FileHelper.normalize(exportDir + path);
            if (!(new File(path).exists())) {
                FileHelper.createNewFile(path);
            }
            XMLHelper.writeToXml(path, document);
        }
    }


    /**
     * @param pElement 上一个节点
     * @param dataRow 数据库的一行
     * @return void void
     * @Title createElement
     * @Description 将数据库一行数据写入到XML文本
     */
    private static void createElement(Element pElement, DataRow dataRow) {
        // Each column becomes a child element named by its column key, in the DataRow's own
        // iteration order.
        Iterator<Map.Entry<String, Object>> iter = dataRow.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            String key = entry.getKey();
            Object obj = entry.getValue();
            // A null column is written as an empty CDATA section, so a null and an empty string
            // give the same output.
            String value = "";

            if (obj != null) {
                value = String.valueOf(obj);
                //对value值进行URL编码
                if (StringHelper.isNotEmpty(value)) {
                    try {
                        // URL encoding keeps the CDATA free of special characters, e.g. "a b/c"
                        // becomes "a+b%2Fc"; an importer has to decode with UTF-8 to get the
                        // original value back.
                        value = URLEncoder.encode(value, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a charset every Java runtime must support, so this branch is
                        // not expected to run; if it did, the value would be written unencoded.
                        logger.error("", e);
                    }
                }
            }

            Element element = pElement.addElement(key);
            element.addCDATA(value);
        }
    }


}
