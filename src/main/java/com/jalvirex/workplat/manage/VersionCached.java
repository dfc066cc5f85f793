/*
 * Loads a module's definition from XML files under the application root into a VersionBean and
 * keeps it in a static map under a key the caller chooses. loadConfig finds the module's folder by
 * walking t_base_module_type rows from its type up through parent types. It then reads module.xml,
 * script.xml, sql.xml, event.xml and template.xml in that folder and attaches each event's script
 * and SQL entries by event_id. Reading template.xml also writes every template to a publish
 * folder, either parsed, passed through BootstrapTemplatePublish, or unchanged.
 */
package com.jalvirex.workplat.manage;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.util.BeanHelper;
import com.jalvirex.base.util.FileHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.XMLHelper;
import com.jalvirex.workplat.event.ExecModelCached;
import com.jalvirex.workplat.module.model.EventBean;
import com.jalvirex.workplat.module.model.ModulePageBean;
import com.jalvirex.workplat.module.model.SQLBean;
import com.jalvirex.workplat.module.model.ScriptBean;
import com.jalvirex.workplat.module.model.TemplateBean;
import com.jalvirex.workplat.module.model.VersionBean;
import com.jalvirex.workplat.service.ModuleManageService;
import com.jalvirex.workplat.system.SysLibrary;
import com.jalvirex.workplat.template.bootstraptemplate.BootstrapTemplatePublish;
import com.jalvirex.workplat.template.htmltemplate.PlatTemplateParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Document;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({"serial","unchecked"})
public class VersionCached{

    private static Logger logger = LoggerFactory.getLogger(VersionCached.class);

    // Entries are put only by loadConfig, which first removes any existing entry for the key and
    // then stores the rebuilt bean.
    private static Map<String, VersionBean> MODULE_VERSION_CACHED = new ConcurrentHashMap<String, VersionBean>();

    public VersionCached(){
    }

    public static VersionBean getModuleVersion(String versionId){
        if (MODULE_VERSION_CACHED.containsKey(versionId)){
            return MODULE_VERSION_CACHED.get(versionId);
        }
        // A miss yields a new empty VersionBean that is not stored, whereas getVersionInfo returns
        // null on a miss.
        return new VersionBean();
    }

    public static VersionBean getVersionInfo(String key){
        return	MODULE_VERSION_CACHED.get(key);
    }

    // A key that is already cached is rebuilt from the cached bean's module_type_id and module_no
    // without asking ModuleManageService again. An unknown key needs a row from getModuleById;
    // with no such row nothing is loaded or stored. Between the removal and the final put, and if
    // any loader throws, getVersionInfo returns null for the key.
    public static void loadConfig(String key,String catalog_id,String moduleId, String dir){
        VersionBean versionBean = MODULE_VERSION_CACHED.get(key);
        if (versionBean == null){
            ModuleManageService versionService = (ModuleManageService) SpringHelper.getBean("ModuleManageService");
            DataRow versionData = versionService.getModuleById(moduleId);
            if (versionData != null){
                versionBean = new VersionBean();
                versionBean.setModule_id(moduleId);
                versionBean.setModule_type_id(versionData.getString("module_type_id"));
                versionBean.setModule_no(versionData.getString("module_no"));
            }

        }else {
            MODULE_VERSION_CACHED.remove(key);
        }
        if (versionBean != null){
            // The dir argument is the base folder and is replaced by the module's full folder.
            // Example: base /cfg, type a whose parent type b has parent_id 0, and module_no m1
            // give /cfg/a/b/m1.
            dir = getConfigDir(dir, versionBean.getModule_type_id(), versionBean.getModule_no());
            ModulePageBean modulePageBean = loadModule(dir);
            Map<String,ScriptBean> scriptMap = loadScript(dir);
            Map<String,Map<String,SQLBean>> sqlmap = loadSql(dir);
            Map<String,EventBean> eventMap = loadEvent(dir,catalog_id);
            Map<String,Object> templateMap = loadTemplate(dir);

            // Events are matched to scripts and SQL by event_id, and an event with neither gets
            // null for both.
            for (Map.Entry<String, EventBean> entry : eventMap.entrySet()) {
                EventBean eventBean = entry.getValue();
                String event_id = eventBean.getEventId();
                eventBean.setScripBean(scriptMap.get(event_id));
                eventBean.setSqlMap(sqlmap.get(event_id));
            }
            // These casts rely on loadTemplate storing a template map under "template", a URL map
            // under "url" and a template number under "default". "default" is absent when no
            // template has is_index 1.
            modulePageBean.setTmpInfo((Map<String, TemplateBean>) templateMap.get("template"));
            modulePageBean.setDefaultTemplate((String) templateMap.get("default"));
            modulePageBean.setTmpPublishArr((Map<String, String>) templateMap.get("url"));
            modulePageBean.setEventInfo(eventMap);

            versionBean.setModulePageBean(modulePageBean);
            MODULE_VERSION_CACHED.put(key,versionBean);
        }

    }

    // Each script element's script_value is a URL-encoded file name relative to dir. The file is
    // read as GBK, passed through StringHelper.clearHtml, and its text replaces the name before
    // the row is mapped onto a ScriptBean keyed by event_id, so a later script with the same
    // event_id replaces an earlier one.
    public static Map<String,ScriptBean> loadScript(String dir){
        Map<String,ScriptBean> scriptMap = new HashMap<String, ScriptBean>();
        Element rootElement = getRootElement(dir,"script.xml");
        List<Element> templatList = rootElement.elements("script");
        if (templatList != null){
            for (Element scriptElement:templatList){
                DataRow dataRow = elementsToMap(scriptElement);
                String event_id = dataRow.getString("event_id");
                String value = dataRow.getString("script_value");
                String script_value = "";
                try {
                    value = URLDecoder.decode(value, "UTF-8");
                    String script_path = SysLibrary.getRootPath()+dir+"/"+value;
                    script_value = StringHelper.clearHtml(FileHelper.readFileToString(script_path, "GBK"));

                } catch (UnsupportedEncodingException e) {
                    logger.error("", e);
                }
                dataRow.set("script_value",script_value);

                ScriptBean scriptBean = new ScriptBean();
                BeanHelper.mapToBean(dataRow, scriptBean);
                scriptMap.put(event_id, scriptBean);
            }
        }
        return scriptMap;
    }

    public static Map<String,Map<String,SQLBean>> loadSql(String dir){
        Map<String,Map<String,SQLBean>> sqlMap = new HashMap<String, Map<String,SQLBean>>();
        Element rootElement = getRootElement(dir,"sql.xml");
        List<Element> templatList = rootElement.elements("sql");
        if (templatList != null){
            for (Element sqlElement:templatList){
                // sql_id is an attribute, which elementsToMap does not copy, so it is set on the
                // row by hand; it defaults to an empty string.
                String sql_id = sqlElement.attributeValue("sql_id", "");
                DataRow dataRow = elementsToMap(sqlElement);
                dataRow.set("sql_id",sql_id);
                String event_id = dataRow.getString("event_id");
                String sql_no = dataRow.getString("sql_no");

                // Unlike script file names, the sql_value file name is used without URL decoding,
                // and the GBK text is not cleaned.
                String script_path = SysLibrary.getRootPath()+dir+"/"+dataRow.getString("sql_value");
                String script_value = FileHelper.readFileToString(script_path, "GBK");
                dataRow.set("sql_value",script_value);

                SQLBean sqlBean = new SQLBean();
                BeanHelper.mapToBean(dataRow, sqlBean);
                // 同一事件下按sql_id和sql_no各登记一次
                if (sqlMap.get(event_id) != null){
                    sqlMap.get(event_id).put(sql_id, sqlBean);
                    sqlMap.get(event_id).put(sql_no, sqlBean);
                }else{
                    Map<String,SQLBean> map = new HashMap<String, SQLBean>();
                    map.put(sql_id, sqlBean);
                    map.put(sql_no, sqlBean);
                    sqlMap.put(event_id, map);
                }
            }
        }
        return sqlMap;
    }

    public static Map<String,EventBean> loadEvent(String dir,String catalog_id){
        Map<String,EventBean> map = new HashMap<String, EventBean>();
        Element rootElement = getRootElement(dir,"event.xml");
        List<Element> eventList = rootElement.elements("event");
        if (eventList != null){
            for (Element eventElement:eventList){
                // As with SQL, event_id is an attribute and must be added to the row explicitly.
                String event_id = eventElement.attributeValue("event_id", "");
                DataRow dataRow = elementsToMap(eventElement);
                dataRow.set("event_id",event_id);
                String id = eventElement.getName();
                if("event_value".equals(id)){
                    String value = eventElement.getTextTrim();
                    try {
                        value = URLDecoder.decode(value, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        logger.error("", e);
                    }
                    dataRow.set("event_value",value);
                }

                EventBean eventBean = new EventBean();
                eventBean.setEventId(dataRow.getString("event_id"));
                eventBean.setEventNo(dataRow.getString("event_no"));
                eventBean.setEventType(dataRow.getString("event_type"));
                eventBean.setEventValue(dataRow.getString("event_value"));
                eventBean.setIsRight(dataRow.getString("is_rights"));
                // Events are keyed by event_no, so a later event with the same number replaces an
                // earlier one.
                map.put(dataRow.getString("event_no"),eventBean);
                // event_type must be an integer string; a missing or non-numeric value throws
                // NumberFormatException and aborts the whole load. Only type 1 events trigger the
                // ExecModelCached call, which uses the event element's module_id child rather than
                // loadConfig's moduleId.
                int event_type = Integer.parseInt(dataRow.getString("event_type"));
                if(event_type == 1){
                    ExecModelCached.removeEventExecModel(catalog_id,dataRow.getString("module_id"), dataRow.getString("event_no"));
                }
            }
        }
        return map;
    }

    public static Map<String,Object> loadTemplate(String dir){
        Map<String,Object> map = new HashMap<String, Object>();
        Map<String,TemplateBean> temMap = new HashMap<String, TemplateBean>();
        Map<String,String> urlMap = new HashMap<String, String>();
        Element rootElement = getRootElement(dir,"template.xml");
        List<Element> templateList = rootElement.elements("template");
        if (templateList != null){
            for (Element templateElement:templateList){
                String template_id = templateElement.attributeValue("template_id", "");
                DataRow dataRow = elementsToMap(templateElement);
                dataRow.set("template_id",template_id);

                String value = dataRow.getString("content");
                // The content child names a file relative to dir, read as UTF-8. Its text replaces
                // the name, so the TemplateBean carries the template body itself.
                String template_path = SysLibrary.getRootPath()+dir+"/"+value;
                String content = FileHelper.readFileToString(template_path, "UTF-8");
                dataRow.set("content",content);

                TemplateBean templateBean = new TemplateBean();
                BeanHelper.mapToBean(dataRow, templateBean);
                temMap.put(template_id,templateBean);

                // Example: dir /cfg/a/b/m1 and template_no list give /cfg/a/b/m1/publish/list.ftl.
                // The url map keeps this path relative to the root, and the file is written under
                // the root path.
                String file_publish_path = dir + "/publish/" + dataRow.getString("template_no") + ".ftl";
                urlMap.put(dataRow.getString("template_no"), file_publish_path);
                if ("1".equals(dataRow.getString("is_index"))) {
                    // When several templates have is_index 1, the last one read becomes the
                    // default.
                    map.put("default", dataRow.getString("template_no"));
                }
                String path = SysLibrary.getRootPath() +file_publish_path;
                path = FileHelper.normalize(path);
                // parse_type 1 publishes through BootstrapTemplatePublish and 2 writes the content
                // unchanged; any other value, including none, runs it through PlatTemplateParser.
                if("1".equals(dataRow.getString("parse_type"))){
                    BootstrapTemplatePublish.htmlPublish(path, dataRow.getString("file_encoding"), dataRow.getString("content"));
                }else if("2".equals(dataRow.getString("parse_type"))){
                    htmlPublish(path, dataRow.getString("file_encoding"), dataRow.getString("content"));
                }else{
                    publish(path, dataRow.getString("file_encoding"), dataRow.getString("content"));
                }
            }
        }
        map.put("template", temMap);
        map.put("url", urlMap);
        return map;
    }

    public static void publish(String path, String encoding, String templateContent) {
        WebpartContext context = new WebpartContext();
        String result = "";
        result = PlatTemplateParser.parserXML(context, templateContent);
        String errorMsg = context.getErrMsg();
        context.clear();
        // A non-empty error message from parsing throws before anything is written, so a template
        // that fails to parse leaves no published file from this call.
        if (StringHelper.isNotEmpty(errorMsg)) {
            throw new RuntimeException(errorMsg);
        }
        // Both publish and htmlPublish write with UTF-8 when file_encoding is empty.
        if (StringHelper.isEmpty(encoding)) {
            encoding = "UTF-8";
        }
        path = FileHelper.normalize(path);
        FileHelper.writeToFile(path, result, encoding);
    }

    public static void htmlPublish(String path, String encoding, String templateContent){
        if (StringHelper.isEmpty(encoding)) {
            encoding = "UTF-8";
        }
        path = FileHelper.normalize(path);
        FileHelper.writeToFile(path, templateContent, encoding);
    }

    public static ModulePageBean loadModule(String dir) {
        ModulePageBean modulePageBean = new ModulePageBean();
        Element rootElement = getRootElement(dir,"module.xml");
        // Only the first module child of the root is read, and with none an empty ModulePageBean
        // is returned.
        Element element = rootElement.element("module");
        if (element != null ){
            String module_id = element.attributeValue("module_id", "");
            DataRow dataRow = elementsToMap(element);
            dataRow.set("module_id",module_id);
            BeanHelper.mapToBean(dataRow, modulePageBean);
        }
        return modulePageBean;
    }

    // Only direct child elements are read, each as its name mapped to its trimmed text. Attributes
    // are ignored, which is why the loaders set the id attributes themselves.
    protected static DataRow elementsToMap(Element element) {
        List<Element> propList = element.elements();
        DataRow dataRow = new DataRow();
        String name, value;
        for (Element propElement : propList) {
            name = propElement.getName();
            value = propElement.getTextTrim();
            dataRow.put(name, value);
        }
        return dataRow;
    }

    protected static Element getRootElement(String configDir, String xml){
        // The path joins the application root path, the module folder and the file name with
        // slashes and is then normalized.
        String configPath = SysLibrary.getRootPath() + configDir + "/" + xml;
        configPath = FileHelper.normalize(configPath);
        File file = new File(configPath);
        if(!file.exists()){

        }
        Document document = XMLHelper.getDocument(file);
        Element rootElement = document.getRootElement();

        return rootElement;
    }

    /**
     * @Description: 目录结构--获取定义文件路径
     */
   private static String getConfigDir(String dir, String module_type_id, String module_no) {
        dir = queryModuleType(module_type_id, dir);
        dir = dir + "/" + module_no;
        return dir;
    }

    /**
     * @Description: 模块路径递归
     */
    private static String queryModuleType(String module_type_id, String dir) {
        // Each call adds one folder level, and recursion stops at a type whose parent_id is "0".
        String sql = "select t.parent_id,t.module_type_no from t_base_module_type t where t.module_type_id=?";
        DataRow moduleRow = getJdbcTemplate().queryMap(sql, new String[]{module_type_id});
        // This check avoids a double slash when the base folder already ends with one.
        if (dir.endsWith("/")) {
            dir = dir + moduleRow.getString("module_type_no");
        } else {
            dir = dir + "/" + moduleRow.getString("module_type_no");
        }
        if (!"0".equals(moduleRow.getString("parent_id"))) {
            dir = queryModuleType(moduleRow.getString("parent_id"), dir);
        }
        return dir;
    }

    private static JdbcTemplate getJdbcTemplate() {
        // With no system.platDataSourceId configured the default JdbcTemplate is used; otherwise
        // one is bound to that data source id.
        String dataSourceId = Configuration.getString("system.platDataSourceId");
        if (StringHelper.isEmpty(dataSourceId)) {
            return new JdbcTemplate();
        } else {
            return new JdbcTemplate(dataSourceId);
        }
    }
}
