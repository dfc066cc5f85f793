/*
 * Imports a zipped module export into the platform database. importModule checks that the archive
 * path stays under the platform root and unpacks it into a fresh timestamped folder. It then reads
 * export_module_info.xml to list the module folders. For each module, parseModuleXML reads that
 * module's module_info.xml, and parseElement upserts the rows in one database transaction. Every
 * row comes from a small XML file that readXmlToData turns into a DataRow. Relative paths taken
 * from the archive are resolved and checked with isInsideDir before any file under them is opened.
 */
package com.jalvirex.workplat.util;

import com.jalvirex.base.exception.BusinessException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.jdbc.session.SessionFactory;
import com.jalvirex.base.util.ConvertHelper;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.FileHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.base.util.XMLHelper;
import com.jalvirex.base.util.zip.ZipHelper;
import com.jalvirex.cache.sys.SysParameter;
import com.jalvirex.workplat.system.SysLibrary;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All members are static and the class keeps no state apart from the logger, so imports share
 * nothing but the database.
 */
public class ModuleXMLImportManage {

    private static Logger logger = LoggerFactory.getLogger(ModuleXMLImportManage.class);

    /**
     * Builds a JdbcTemplate on the data source named by the "datasource_manage.plat" parameter.
     * When that parameter is empty, the default data source is used instead.
     */
    private static JdbcTemplate getJdbcTemplate(){
        String dataSourceId = SysParameter.getString("datasource_manage.plat");
        if(StringHelper.isEmpty(dataSourceId)){
            return new JdbcTemplate();
        }else{
            return new JdbcTemplate(dataSourceId);
        }
    }

    /**
     * Applies the same data-source rule as getJdbcTemplate, so sessions and templates built here
     * point at the same database.
     */
    private static Session getSession(){
        String dataSourceId = SysParameter.getString("datasource_manage.plat");
        if(StringHelper.isEmpty(dataSourceId)){
            return SessionFactory.getSession();
        }else{
            return SessionFactory.getSession(dataSourceId);
        }
    }

    /**
     * 解析导出XML数据
     * @param filePath:  压缩包相对路径（压缩包路径相对于plat根目录，plat/下级目录为/）
     */
    public static void importModule(String filePath) {
        // The pattern runs down to milliseconds, so two imports started at different instants
        // unpack into separate folders and do not overwrite each other.
        String importFileName = "import_module_"+DateHelper.formatDate(new Date(), "yyyyMMddHHmmssSS");
        String source = SysLibrary.getRootPath() + filePath;
        // The path is normalized first so the containment check below compares the resolved
        // location, not the raw string from the caller.
        source = FileHelper.normalize(source);
        // Rejects paths such as "../x.zip" that would lead out of the platform root before
        // anything is read or unpacked.
        if (!isInsideDir(SysLibrary.getRootPath(), source)) {
            throw new RuntimeException("要导入的文件地址["+filePath+"]不合法");
        }
        if (!FileHelper.exists(source)) {
            throw new RuntimeException("要导入的文件地址["+filePath+"]不存在");
        }
        // The doubled slash between the two literal segments is collapsed by the normalize call on
        // the next line.
        String target = SysLibrary.getRootPath() + "/WEB-INF/plat_files/export_file/" +"/module/" + importFileName + "/";
        target = FileHelper.normalize(target);
        // Only the checks above throw to the caller. Errors met while parsing are logged inside
        // parseImportModuleXML and do not propagate, so importModule returns normally even when
        // nothing was imported.
        ZipHelper.decompress(source,target);
        parseImportModuleXML(target);
    }

    /**
     * 解析导入的XML数据
     * @param xmlDir: 模块导入解压路径地址
     */
    private static void parseImportModuleXML(String xmlDir) {
        // xmlDir is the normalized unpack folder, and the index file name is appended to it
        // directly.
        String xmlFile = xmlDir + "export_module_info.xml";
        if (!FileHelper.exists(xmlFile)) {
            throw new RuntimeException("导入文件地址["+xmlFile+"]不存在");
        }

        // An exception anywhere in this block, including a rejected module folder, stops the
        // remaining modules and is only logged. Modules already imported keep their committed
        // data.
        try {
            Document document = XMLHelper.getDocument(xmlFile);
            if (document == null) {
                throw new RuntimeException("导入文件地址["+xmlFile+"]失败");
            }

            Element rootElement = document.getRootElement();
            List<Element> moduleElementList = rootElement.elements("module");
            for(Element moduleElement : moduleElementList){
                long startTime = System.currentTimeMillis();

                // A missing id becomes "", which makes moduleXmlDir the unpack folder itself. That
                // folder still passes the containment check below.
                String moduleId = moduleElement.attributeValue("id", "");
                logger.info("导入模块编号[{}]开始",moduleId);

                String moduleXmlDir = FileHelper.normalize(xmlDir + "/"+moduleId+"/");
                // Stops a module id such as "../other" from pointing the import at a folder
                // outside the unpacked archive.
                if (!isInsideDir(xmlDir, moduleXmlDir)) {
                    throw new RuntimeException("导入模块编号["+moduleId+"]不合法");
                }

                // parseModuleXML and parseElement catch their own errors, so a failing module is
                // rolled back and logged while the loop continues with the next one.
                parseModuleXML(moduleXmlDir);

                long endTime = System.currentTimeMillis()- startTime;
                logger.info("导入模块编号[{}]结束，共花费[{}]毫秒",moduleId,endTime);
            }
        } catch (Exception ex) {
            logger.error("", ex);
        }
    }

    /**
     * 解析模块导出的XML数据
     * @param xmlDir
     */
    private static void parseModuleXML(String xmlDir){
        // Each module folder must contain its own module_info.xml, which lists the relative paths
        // of that module's data files.
        String xmlFile = xmlDir + "module_info.xml";
        if (!FileHelper.exists(xmlFile)) {
            throw new RuntimeException("导入文件地址["+xmlFile+"]不存在");
        }
        try {
            Document document = XMLHelper.getDocument(xmlFile);
            if (document == null) {
                throw new RuntimeException("导入文件地址["+xmlFile+"]失败");
            }
            Element rootElement = document.getRootElement();

            // Reading the index document happens outside the transaction, and all database work is
            // left to parseElement.
            parseElement(xmlDir, rootElement);
        } catch (Exception ex) {
            logger.error("", ex);
        }
    }

    /**
     *  解析XML文件节点内容
     * @param xmlDir      模块导入解压路径地址
     * @param rootElement 模块导入ROOT节点
     */
    private static void parseElement(String xmlDir, Element rootElement){
        // Writes one module's data in a fixed order: module types, then the module row, then each
        // version followed by its templates, events, SQL entries and scripts. Any exception thrown
        // by a helper aborts the whole module.
        Session session = null;
        try {
            session = getSession();
            // One transaction covers every write for the module, so a bad file partway through
            // leaves none of that module's rows changed.
            session.beginTrans();

            // Module types are written before the module row that may refer to them. Entries with
            // an empty path are skipped.
            List<Element> moduleTypeElements = rootElement.elements("module_type");
            if (moduleTypeElements != null) {
                for(Element moduleTypeElement : moduleTypeElements){
                    String moduleTypePath = moduleTypeElement.attributeValue("path", "");
                    if(StringHelper.isNotEmpty(moduleTypePath)){
                        DataRow moduleTypeData = readXmlToData(xmlDir, moduleTypePath);
                        if (moduleTypeData != null) {
                            updateModuleTypeData(session, moduleTypeData);
                        }
                    }
                }
            }

            // Only the first "module" child is read, and its row is upserted by module_id.
            Element moduleElement = rootElement.element("module");
            String modulePath = moduleElement.attributeValue("path", "");
            if(StringHelper.isNotEmpty(modulePath)){
                DataRow moduleData = readXmlToData(xmlDir, modulePath);
                if (moduleData != null) {
                    updateModuleData(session, moduleData);
                }
            }

            List<Element> versionElementList = rootElement.elements("version");
            if (versionElementList != null) {
                for(Element versionElement : versionElementList) {
                    // The attribute chooses the target tables for this version's children: 1 sends
                    // them to the *_RELEASE tables, and any other value sends them to the working
                    // tables.
                    int version_type = ConvertHelper.strToInt(versionElement.attributeValue("version_type", ""));
                    String path = versionElement.attributeValue("path", "");
                    if(StringHelper.isNotEmpty(path)) {
                        // The version row is upserted before its children. When that version_id
                        // already exists, its version number is raised, as described in
                        // updateVersionData.
                        DataRow versionData = readXmlToData(xmlDir, path);
                        if (versionData != null) {
                            updateVersionData(session, versionData);
                        }
                    }


                    // Templates, events, SQL entries and scripts are each read from the path in
                    // their element and skipped when the path is empty. A file that cannot be read
                    // throws and aborts the module.
                    List<Element> templateElementList = versionElement.elements("template");
                    for(Element templateElement : templateElementList) {
                        String tmpPath = templateElement.attributeValue("path", "");
                        if(StringHelper.isNotEmpty(tmpPath)) {
                            DataRow dataRow = readXmlToData(xmlDir, tmpPath);
                            if (dataRow != null) {
                                // Release rows are keyed by item id plus version_id and are
                                // upserted without a backup. Working rows are keyed by item id
                                // alone, and an existing row is backed up before it is
                                // overwritten.
                                if(1 == version_type){
                                    updateTemplateReleaseData(session,dataRow);
                                }else {
                                    updateTemplateData(session,dataRow);
                                }
                            }
                        }
                    }

                    // Events follow the same release or working split as templates.
                    List<Element> eventElementList = versionElement.elements("event");
                    for(Element eventElement : eventElementList){
                        String eventPath = eventElement.attributeValue("path", "");
                        if(StringHelper.isNotEmpty(eventPath)){
                            DataRow dataRow = readXmlToData(xmlDir, eventPath);
                            if (dataRow != null) {
                                if(1 == version_type){
                                    updateEventReleaseData(session,dataRow);
                                }else {
                                    updateEventData(session,dataRow);
                                }
                            }
                        }
                    }

                    // SQL entries follow the same split, and both of their helpers fill in
                    // orderline and result_number when these are missing.
                    List<Element> sqlElementList = versionElement.elements("sql");
                    for(Element sqlElement : sqlElementList) {
                        String sqlPath = sqlElement.attributeValue("path", "");
                        if(StringHelper.isNotEmpty(sqlPath)){
                            DataRow dataRow = readXmlToData(xmlDir, sqlPath);
                            if (dataRow != null) {
                                if(1 == version_type){
                                    updateSqlReleaseData(session,dataRow);
                                }else {
                                    updateSqlData(session,dataRow);
                                }
                            }
                        }

                    }

                    // Scripts follow the same split, and neither script helper fills in default
                    // values.
                    List<Element> scriptElementList = versionElement.elements("script");
                    for(Element scriptElement : scriptElementList) {
                        String scriptPath = scriptElement.attributeValue("path", "");
                        if(StringHelper.isNotEmpty(scriptPath)){
                            DataRow dataRow = readXmlToData(xmlDir, scriptPath);
                            if (dataRow != null) {
                                if(1 == version_type){
                                    updateScriptReleaseData(session,dataRow);
                                }else {
                                    updateScriptData(session,dataRow);
                                }
                            }
                        }
                    }
                }
            }

            // Reached only if every upsert succeeded.
            session.commitTrans();
        } catch (Exception ex) {
            // The session may be null if getSession itself threw, so the rollback is guarded.
            if(session != null){
                session.rollbackTrans();
            }
            logger.error("", ex);
        } finally {
            // The session is closed on both the commit path and the rollback path.
            if (session != null) {
                session.close();
                session = null;
            }
        }
    }

    /**
     * 更新数据T_BASE_MODULE_VERSION
     * @param session
     * @param dataRow
     */
    private static void updateVersionData(Session session, DataRow dataRow){
        // An empty version_id throws, which rolls back the entire module in parseElement.
        String versionId = dataRow.getString("version_id");
        if(StringHelper.isEmpty(versionId)){
            throw new RuntimeException("导出数据不完整，版本编号为空");
        }

        String sql = "SELECT 1 FROM T_BASE_MODULE_VERSION WHERE VERSION_ID = ?";
        String existsFlag = session.queryString(sql, new Object[]{versionId});
        // The query returns "1" only when a row with this key exists. Otherwise the result is
        // empty and the row is inserted as-is.
        if(StringHelper.isNotEmpty(existsFlag) && "1".equals(existsFlag)){
            //若版本已存在，则版本+1

            /*获取该模块当前最高版本的数据*/
            String sql_version = "SELECT * FROM T_BASE_MODULE_VERSION where MODULE_ID= ? order by VERSION desc ";
            // Rows are sorted by VERSION descending, so the first returned row carries the
            // module's highest current version.
            DataRow dataVersion =session.queryMap(sql_version,new String[]{dataRow.getString("module_id")});
            dataRow.remove("version");
            // The imported version value is replaced by the highest one plus one, for example 3
            // becomes 4. Integer.parseInt throws on a non-numeric value, which rolls the module
            // back.
            dataRow.set("version",Integer.parseInt(dataVersion.getString("version"))+1);

            // The raised number is written onto the row with the same version_id, together with
            // every other imported column.
            session.update("T_BASE_MODULE_VERSION",dataRow,"version_id",versionId);
        }else{
            session.insert("T_BASE_MODULE_VERSION",dataRow);
        }
    }

    /**
     * 更新数据T_BASE_MODULE
     * @param session
     * @param dataRow
     */
    private static void updateModuleData(Session session, DataRow dataRow){
        // Plain upsert keyed by module_id, with no backup and no default values. An empty id
        // throws.
        String moduleId = dataRow.getString("module_id");
        if(StringHelper.isEmpty(moduleId)){
            throw new RuntimeException("导出数据不完整，模块编号为空");
        }

        String sql = "SELECT 1 FROM T_BASE_MODULE WHERE MODULE_ID = ?";
        String existsFlag = session.queryString(sql, new Object[]{moduleId});
        if(StringHelper.isNotEmpty(existsFlag) && "1".equals(existsFlag)){
            session.update("T_BASE_MODULE",dataRow,"module_id",moduleId);
        }else{
            session.insert("T_BASE_MODULE",dataRow);
        }
    }

    /**
     * 更新数据T_BASE_MODULE_TYPE
     * @param session
     * @param dataRow
     */
    private static void updateModuleTypeData(Session session, DataRow dataRow) {
        // Plain upsert keyed by module_type_id. An empty id throws, aborting the module before its
        // module row is written.
        String moduleTypeId = dataRow.getString("module_type_id");
        if(StringHelper.isEmpty(moduleTypeId)){
            throw new RuntimeException("导出数据不完整，模块类型编号为空");
        }

        String sql = "SELECT 1 FROM T_BASE_MODULE_TYPE WHERE MODULE_TYPE_ID = ?";
        String existsFlag = session.queryString(sql ,new Object[]{moduleTypeId});
        if(StringHelper.isNotEmpty(existsFlag) && "1".equals(existsFlag)){
            session.update("T_BASE_MODULE_TYPE",dataRow,"module_type_id",moduleTypeId);
        }else{
            session.insert("T_BASE_MODULE_TYPE", dataRow);
        }
    }

    /**
     * 导入更新数据
     * @param session
     * @param dataRow
     */
    private static void updateEventData(Session session, DataRow dataRow){
        // Working-table upsert keyed by event_id. An existing row is first copied to
        // T_BASE_MODULE_EVENT_BACK and then overwritten with the imported columns.
        String eventId = dataRow.getString("event_id");
        if(StringHelper.isEmpty(eventId)){
            throw new RuntimeException("导出数据不完整，事件编号为空");
        }
        String sql = "SELECT 1 FROM T_BASE_MODULE_EVENT WHERE EVENT_ID = ?";
        String existsFlag = session.queryString(sql ,new Object[]{eventId});
        if(StringHelper.isNotEmpty(existsFlag) && "1".equals(existsFlag)){
            // Each backup gets a new UUID. It is stamped with "system", the current formatted date
            // and a fixed remark, so earlier backups of the same event are kept alongside it.
            String backId = StringUtil.getUUID();
            String backBy = "system";
            String backDate = DateHelper.formatDate(new Date());
            String backDesc = "导入数据备份";

            /*获取备份数据*/
            String sql_event = "SELECT * FROM T_BASE_MODULE_EVENT WHERE EVENT_ID= ?";
            // The backup copies the stored row, taken before the update below, with the four
            // backup columns added to it.
            DataRow data =session.queryMap(sql_event,new String[]{eventId});

            data.set("BACKUP_ID",backId);
            data.set("BACKUP_BY",backBy);
            data.set("BACKUP_DATE",backDate);
            data.set("BACKUP_REMARKS",backDesc);

            /*写入备份表数据*/
            session.insert("T_BASE_MODULE_EVENT_BACK",data);

            // The update runs after the backup insert. The backup therefore holds the old values,
            // and if the update fails both are rolled back together.
            session.update("T_BASE_MODULE_EVENT",dataRow,"event_id",eventId);
        }else{
            // The current millisecond time is used as orderline only when a new event is inserted.
            // The update branch writes the imported value unchanged.
            if(StringHelper.isEmpty(dataRow.getString("orderline"))){
                dataRow.set("orderline", System.currentTimeMillis());
            }
            session.insert("T_BASE_MODULE_EVENT",dataRow);
        }
    }

    /**
     * Release-table upsert keyed by event_id and version_id, with no backup. Both ids are
     * required.
     */
    private static void updateEventReleaseData(Session session, DataRow dataRow){
        String versionId = dataRow.getString("version_id");
        String eventId = dataRow.getString("event_id");
        if(StringHelper.isEmpty(versionId)||StringHelper.isEmpty(eventId)){
            throw new RuntimeException("导出数据不完整，版本编号或事件编号为空");
        }
        String sql = "SELECT 1 FROM T_BASE_MODULE_EVENT_RELEASE WHERE EVENT_ID = ? AND VERSION_ID = ?";
        String existsFlag = session.queryString(sql ,new Object[]{eventId, versionId});
        if(StringHelper.isNotEmpty(existsFlag) && "1".equals(existsFlag)){
            // Both branches fill an empty orderline with the current millisecond time before
            // writing.
            if(StringHelper.isEmpty(dataRow.getString("orderline"))){
                dataRow.set("orderline", System.currentTimeMillis());
            }
            session.update("T_BASE_MODULE_EVENT_RELEASE",dataRow,new String[]{"event_id","version_id"},new Object[]{eventId, versionId});
        }else{
            if(StringHelper.isEmpty(dataRow.getString("orderline"))){
                dataRow.set("orderline", System.currentTimeMillis());
            }
            session.insert("T_BASE_MODULE_EVENT_RELEASE",dataRow);
        }
    }

    /**
     * Working-table upsert keyed by template_id. It backs up an existing row to
     * T_BASE_MODULE_TEMPLATE_BACK before overwriting it, using the same steps as updateEventData.
     */
    private static void updateTemplateData(Session session, DataRow dataRow){
        String templateId = dataRow.getString("template_id");
        if(StringHelper.isEmpty(templateId)){
            throw new RuntimeException("导出数据不完整，模板编号为空");
        }
        String sql = "SELECT 1 FROM T_BASE_MODULE_TEMPLATE WHERE TEMPLATE_ID = ?";
        String existsFlag = session.queryString(sql ,new Object[]{templateId});
        // An existing template is backed up with a new UUID, "system", the current date and a
        // fixed remark, then updated. New templates are inserted without default values.
        if(StringHelper.isNotEmpty(existsFlag) && "1".equals(existsFlag)){
            String backId = StringUtil.getUUID();
            String backBy = "system";
            String backDate = DateHelper.formatDate(new Date());
            String backDesc = "导入数据备份";

            /*获取备份数据*/
            String sql_template = "SELECT * FROM T_BASE_MODULE_TEMPLATE WHERE TEMPLATE_ID= ?";
            DataRow data =session.queryMap(sql_template,new String[]{templateId});

            data.set("BACKUP_ID",backId);
            data.set("BACKUP_BY",backBy);
            data.set("BACKUP_DATE",backDate);
            data.set("BACKUP_REMARKS",backDesc);

            /*写入备份表数据*/
            session.insert("T_BASE_MODULE_TEMPLATE_BACK",data);

            session.update("T_BASE_MODULE_TEMPLATE",dataRow,"template_id",templateId);
        }else{
            session.insert("T_BASE_MODULE_TEMPLATE",dataRow);
        }
    }

    /**
     * Release-table upsert keyed by template_id and version_id, with no backup and no default
     * values.
     */
    private static void updateTemplateReleaseData(Session session, DataRow dataRow){
        String versionId = dataRow.getString("version_id");
        String templateId = dataRow.getString("template_id");
        if(StringHelper.isEmpty(versionId)||StringHelper.isEmpty(templateId)){
            throw new RuntimeException("导出数据不完整，版本编号或模板编号为空");
        }
        String sql = "SELECT 1 FROM T_BASE_MODULE_TEMPLATE_RELEASE WHERE TEMPLATE_ID = ? AND VERSION_ID = ?";
        String existsFlag = session.queryString(sql ,new Object[]{templateId, versionId});
        if(StringHelper.isNotEmpty(existsFlag) && "1".equals(existsFlag)){
            session.update("T_BASE_MODULE_TEMPLATE_RELEASE",dataRow,new String[]{"template_id","version_id"},new Object[]{templateId, versionId});
        }else{
            session.insert("T_BASE_MODULE_TEMPLATE_RELEASE",dataRow);
        }
    }

    /**
     * Working-table upsert keyed by sql_id, with a backup to T_BASE_MODULE_SQL_BACK when the row
     * already exists.
     */
    private static void updateSqlData(Session session, DataRow dataRow){
        String sqlId = dataRow.getString("sql_id");
        if(StringHelper.isEmpty(sqlId)){
            throw new RuntimeException("导出数据不完整，SQL编号为空");
        }
        String sql = "SELECT 1 FROM T_BASE_MODULE_SQL WHERE SQL_ID = ?";
        String existsFlag = session.queryString(sql ,new Object[]{sqlId});
        if(StringHelper.isNotEmpty(existsFlag) && "1".equals(existsFlag)){
            String backId = StringUtil.getUUID();
            String backBy = "system";
            String backDate = DateHelper.formatDate(new Date());
            String backDesc = "导入数据备份";

            /*获取备份数据*/
            String sql_sql = "SELECT * FROM T_BASE_MODULE_SQL WHERE SQL_ID= ?";
            DataRow data =session.queryMap(sql_sql,new String[]{sqlId});

            data.set("BACKUP_ID",backId);
            data.set("BACKUP_BY",backBy);
            data.set("BACKUP_DATE",backDate);
            data.set("BACKUP_REMARKS",backDesc);

            /*写入备份表数据*/
            session.insert("T_BASE_MODULE_SQL_BACK",data);

            // Unlike events, SQL entries get the orderline default on both the update path and the
            // insert path.
            if(StringHelper.isEmpty(dataRow.getString("orderline"))){
                dataRow.set("orderline",System.currentTimeMillis());
            }
            // An empty result_number is stored as the string "0" on both paths.
            if(StringHelper.isEmpty(dataRow.getString("result_number"))){
                dataRow.set("result_number","0");
            }
            session.update("T_BASE_MODULE_SQL",dataRow,"sql_id",sqlId);
        }else{
            if(StringHelper.isEmpty(dataRow.getString("orderline"))){
                dataRow.set("orderline",System.currentTimeMillis());
            }
            if(StringHelper.isEmpty(dataRow.getString("result_number"))){
                dataRow.set("result_number","0");
            }
            session.insert("T_BASE_MODULE_SQL",dataRow);
        }
    }

    /**
     * Release-table upsert keyed by sql_id and version_id. It applies the same orderline and
     * result_number defaults as updateSqlData but takes no backup.
     */
    private static void updateSqlReleaseData(Session session, DataRow dataRow){
        String sqlId = dataRow.getString("sql_id");
        String versionId = dataRow.getString("version_id");
        if(StringHelper.isEmpty(sqlId)||StringHelper.isEmpty(versionId)){
            throw new RuntimeException("导出数据不完整，SQL编号或版本编号为空");
        }
        String sql = "SELECT 1 FROM T_BASE_MODULE_SQL_RELEASE WHERE SQL_ID = ? AND VERSION_ID = ?";
        String existsFlag = session.queryString(sql ,new Object[]{sqlId, versionId});
        if(StringHelper.isNotEmpty(existsFlag) && "1".equals(existsFlag)){
            if(StringHelper.isEmpty(dataRow.getString("orderline"))){
                dataRow.set("orderline",System.currentTimeMillis());
            }
            if(StringHelper.isEmpty(dataRow.getString("result_number"))){
                dataRow.set("result_number","0");
            }
            session.update("T_BASE_MODULE_SQL_RELEASE",dataRow,new String[]{"sql_id","version_id"},new Object[]{sqlId, versionId});
        }else{
            if(StringHelper.isEmpty(dataRow.getString("orderline"))){
                dataRow.set("orderline",System.currentTimeMillis());
            }
            if(StringHelper.isEmpty(dataRow.getString("result_number"))){
                dataRow.set("result_number","0");
            }
            session.insert("T_BASE_MODULE_SQL_RELEASE",dataRow);
        }
    }

    /**
     * Release-table upsert keyed by script_id and version_id, with no backup and no default
     * values.
     */
    private static void updateScriptReleaseData(Session session, DataRow dataRow){
        String script_id = dataRow.getString("script_id");
        String versionId = dataRow.getString("version_id");
        if(StringHelper.isEmpty(script_id)||StringHelper.isEmpty(versionId)){
            throw new RuntimeException("导出数据不完整，SCRIPT编号或版本编号为空");
        }
        String sql = "SELECT 1 FROM T_BASE_MODULE_SCRIPT_RELEASE WHERE SCRIPT_ID = ? AND VERSION_ID = ?";
        String existsFlag = session.queryString(sql ,new Object[]{script_id, versionId});
        if(StringHelper.isNotEmpty(existsFlag) && "1".equals(existsFlag)){
            session.update("T_BASE_MODULE_SCRIPT_RELEASE",dataRow,new String[]{"script_id","version_id"},new Object[]{script_id, versionId});
        }else{
            session.insert("T_BASE_MODULE_SCRIPT_RELEASE",dataRow);
        }
    }

    /**
     * Working-table upsert keyed by script_id. An existing row is copied to
     * T_BASE_MODULE_SCRIPT_BACK before it is overwritten.
     */
    private static void updateScriptData(Session session, DataRow dataRow){
        String script_id = dataRow.getString("script_id");
        if(StringHelper.isEmpty(script_id)){
            throw new RuntimeException("导出数据不完整，Script编号为空");
        }
        String sql = "SELECT 1 FROM T_BASE_MODULE_SCRIPT WHERE SCRIPT_ID = ?";
        String existsFlag = session.queryString(sql ,new Object[]{script_id});
        if(StringHelper.isNotEmpty(existsFlag) && "1".equals(existsFlag)){
            // The backup stamp is built the same way as for events, templates and SQL entries.
            String backId = StringUtil.getUUID();
            String backBy = "system";
            String backDate = DateHelper.formatDate(new Date());
            String backDesc = "导入数据备份";

            /*获取备份数据*/
            String sql_script = "SELECT * FROM T_BASE_MODULE_SCRIPT WHERE SCRIPT_ID= ?";
            DataRow data =session.queryMap(sql_script,new String[]{script_id});

            data.set("BACKUP_ID",backId);
            data.set("BACKUP_BY",backBy);
            data.set("BACKUP_DATE",backDate);
            data.set("BACKUP_REMARKS",backDesc);

            /*写入备份表数据*/
            session.insert("T_BASE_MODULE_SCRIPT_BACK",data);

            session.update("T_BASE_MODULE_SCRIPT",dataRow,"script_id",script_id);
        }else{
            session.insert("T_BASE_MODULE_SCRIPT",dataRow);
        }
    }

    /**
     * 读取导出的xml数据转化为DB对象
     * @param xmlDir:   模块导入解压路径地址
     * @param xmlPath:  相对模块导出地址的地址
     * @return 节点名与解码后文本组成的数据行
     * @throws Exception
     */
    private static DataRow readXmlToData(String xmlDir, String xmlPath) throws Exception{
        // Builds one row per file. Each child element of the root becomes a column named after the
        // element, and nested content below the children is not read.
        DataRow dataRow = new DataRow();
        if(StringHelper.isNotEmpty(xmlPath)) {
            // xmlPath is appended directly to xmlDir, so the path stored in the index must fit
            // that folder string as given.
            String path = FileHelper.normalize(xmlDir + xmlPath);
            // Stops an index entry such as "../../x.xml" from reading a file outside the module
            // folder.
            if (!isInsideDir(xmlDir, path)) {
                throw new RuntimeException("导入文件地址["+xmlPath+"]不合法");
            }
            // A document that cannot be loaded is raised as a BusinessException with code -920625
            // and an error message. This aborts the caller's transaction.
            Document document = XMLHelper.getDocument(path);
            if (document == null) {
                throw new BusinessException(-920625,"导入文件地址["+xmlPath+"]失败");
            }
            Element rootElement = document.getRootElement();
            List<Element> elementList = rootElement.elements();
            for (Element element : elementList) {
                // If an element name appears twice, the later element's value replaces the earlier
                // one in the row.
                String id = element.getName();
                String value = element.getTextTrim();
                if(StringHelper.isNotEmpty(value)) {
                    try {
                        // The text is trimmed and then URL-decoded as UTF-8, so "a%20b" becomes "a
                        // b" and "+" becomes a space. Exported values can therefore hold markup
                        // and line breaks.
                        value = URLDecoder.decode(value,"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        logger.error("", e);
                    }
                } else {
                    // Empty or whitespace-only text is stored as "", not skipped, so the column is
                    // still written and overwrites any stored value on update.
                    value = "";
                }
                dataRow.set(id, value);
            }

            return dataRow;
        }else{
            // The callers in parseElement check the path before calling, so this branch is reached
            // only through some other caller.
            throw new RuntimeException("转化文件数据失败，失败原因：文件地址为空");
        }
    }

    /**
     * Reports whether path resolves to baseDir or to something below it. If either path cannot be
     * resolved, the method logs the error and returns false, which makes the callers reject the
     * path.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            // Canonical paths resolve "." and ".." segments and symbolic links, so a path cannot
            // escape the folder through either of them.
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The separator is appended before the prefix test. For a base of /plat, the path
            // /plat/a passes, while /plat2/a fails even though it starts with the same characters.
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            logger.error("", e);
            return false;
        }
    }
}
