/*
 * Exports platform modules as folder trees of XML files, either for a zipped backup or for
 * publishing. backupModules and backModulesType choose module ids: all modules, or the modules
 * under one type subtree gathered by rf. They pass the ids to exportModules, zip the staging
 * folder into a per-day backup directory and then remove that folder. exportModules finds each
 * module's latest formal version and calls exportModule, which, like publishModule, builds a
 * folder path from the module's type chain via queryModuleType and hands each version row to the
 * Create*XML writers. Each database access builds its own JdbcTemplate through getJdbcTemplate,
 * and the only shared static state is the logger.
 */
package com.jalvirex.workplat.util;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.FileHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.XMLHelper;
import com.jalvirex.base.util.zip.ZipHelper;
import com.jalvirex.cache.sys.SysParameter;
import com.jalvirex.workplat.system.SysLibrary;
import com.jalvirex.workplat.util.exportxml.CreateEventXML;
import com.jalvirex.workplat.util.exportxml.CreateModuleXML;
import com.jalvirex.workplat.util.exportxml.CreateScriptXML;
import com.jalvirex.workplat.util.exportxml.CreateSqlXML;
import com.jalvirex.workplat.util.exportxml.CreateTemplateXML;
import com.jalvirex.workplat.util.exportxml.CreateVersionXML;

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
 * 模块数据导出操作
 */
public class ModuleXMLExportManage {

	private static Logger logger = LoggerFactory.getLogger(ModuleXMLExportManage.class);

	/**
	 * 获取数据库连接
	 */
	private static JdbcTemplate getJdbcTemplate() {
		// When the system parameter names a datasource, queries go to it; an empty value falls
		// back to the JdbcTemplate default constructor. A new template is created on every call.
		String datasourceId = SysParameter.getString("datasource_manage.plat");
		if (StringHelper.isEmpty(datasourceId)) {
			return new JdbcTemplate();
		} else {
			return new JdbcTemplate(datasourceId);
		}
	}

	public static void backupModules() {
		String currDate = DateHelper.formatDate(new Date(), "yyyyMMdd");
		// The staging folder name carries a full timestamp, so two backups on the same day, which
		// share the yyyyMMdd folder, get separate directories and zip names.
		String exportFileDir = "backup_module_production_" + DateHelper.formatDate(new Date(), "yyyyMMddHHmmssSS");
		String backupDir = SysLibrary.getRootPath() + "/WEB-INF/plat_files/backup_file/" + "/module/" + currDate + "/"
				+ exportFileDir + "/";
		// The zip sits beside the staging folder with the same base name: staging
		// .../module/<day>/backup_module_production_<stamp>/ is compressed to
		// .../module/<day>/backup_module_production_<stamp>.zip.
		String savePath = SysLibrary.getRootPath() + "/WEB-INF/plat_files/backup_file/" + "/module/" + currDate + "/"
				+ exportFileDir + ".zip";

		String sql = "SELECT MODULE_ID FROM T_BASE_MODULE ORDER BY CREATE_DATE";
		// Every module id, oldest first; exportModules skips any module that has no formal
		// version.
		String[] moduleIds = getJdbcTemplate().queryStringArray(sql);

		exportModules("backup", backupDir, moduleIds);
		logger.error("savePath=" + savePath);
		// The zip file is created only when absent, so the path exists before ZipHelper.compress
		// writes to it.
		if (!new File(savePath).exists()) {
			FileHelper.createNewFile(savePath);
		}
		ZipHelper.compress(backupDir, savePath);
		// 删除导出的文件
		if (new File(backupDir).exists()) {
			// Once compressed, the staging XML tree is removed and only the zip remains.
			FileHelper.deleteDirectory(backupDir);
		}
	}

	/**
	 * Backs up only the modules whose type is id or any of its descendant types, with the same
	 * staging-and-zip layout as backupModules. When no module matches, nothing is written.
	 */
	public static void backModulesType(String id) {
		String currDate = DateHelper.formatDate(new Date(), "yyyyMMdd");
		String exportFileDir = "backup_module_production_" + DateHelper.formatDate(new Date(), "yyyyMMddHHmmssSS");
		String backupDir = SysLibrary.getRootPath() + "/WEB-INF/plat_files/backup_file/" + "/module/" + currDate + "/"
				+ exportFileDir + "/";
		String savePath = SysLibrary.getRootPath() + "/WEB-INF/plat_files/backup_file/" + "/module/" + currDate + "/"
				+ exportFileDir + ".zip";

		List<String> moduleTypeIdData = new ArrayList<String>();
		List<String> argList = new ArrayList<String>();
		String sql_type = "select module_type_id,parent_id from T_BASE_MODULE_TYPE where module_type_id = ? ";
		argList.add(id);
		// An unknown id yields no rows, which leaves moduleTypeIdData empty and skips the export
		// below.
		List<DataRow> data_type = getJdbcTemplate().query(sql_type, argList.toArray());
		if (data_type.size() > 0) {
			for (int i = 0; i < data_type.size(); i++) {
				moduleTypeIdData = rf(moduleTypeIdData, data_type);
			}
		}
		// Collects module ids across all gathered types as one comma-joined string, for example
		// "m1,m2,m3,".
		StringBuilder module_ids = new StringBuilder();
		if (moduleTypeIdData.size() > 0) {
			for (int j = 0; j < moduleTypeIdData.size(); j++) {
				String sql = "SELECT MODULE_ID FROM T_BASE_MODULE where module_type_id = ?  ORDER BY CREATE_DATE";
				List<DataRow> moduleData = getJdbcTemplate().query(sql, new Object[] { moduleTypeIdData.get(j).toString() });
				if (moduleData.size() > 0) {
					for (int m = 0; m < moduleData.size(); m++) {
						module_ids.append(moduleData.get(m).getString("module_id") + ",");
					}
				}

			}
		}

		String moduleId = module_ids.toString();
		if (StringHelper.isNotEmpty(moduleId)) {
			// Strips the trailing comma before splitting, so "m1,m2," becomes ["m1","m2"].
			moduleId = moduleId.substring(0, moduleId.length() - 1);
			String[] moduleIds = moduleId.split(",");
			// 导出模块XML
			exportModules("backup", backupDir, moduleIds);
			if (!new File(savePath).exists()) {
				FileHelper.createNewFile(savePath);
			}
			// 导出模块备份文件压缩到zip文件
			ZipHelper.compress(backupDir, savePath);
			// 删除导出的文件
			if (new File(backupDir).exists()) {
				FileHelper.deleteDirectory(backupDir);
			}
		}
	}

	/**
	 * Collects type ids depth-first: each row's module_type_id is appended, then the types whose
	 * parent_id equals it are queried and recursed into. For type 5 with children 7 and 9, where 7
	 * has child 12, the list becomes [5, 7, 12, 9]. The given list is appended to and returned,
	 * and the recursion stops at types with no children.
	 */
	public static List<String> rf(List<String> moduleTypeIdData, List<DataRow> data_type) {
		List<String> argList = new ArrayList<String>();

		if (data_type.size() > 0) {
			for (int i = 0; i < data_type.size(); i++) {
				String module_type_id = data_type.get(i).getString("module_type_id");
				String sqlType = "select module_type_id,parent_id from T_BASE_MODULE_TYPE where parent_id = ? ";
				// argList is reused for every row, so it is cleared before each child query.
				argList.clear();
				argList.add(module_type_id);
				List<DataRow> dataType = getJdbcTemplate().query(sqlType, argList.toArray());
				moduleTypeIdData.add(data_type.get(i).getString("module_type_id"));
				if (dataType.size() > 0) {
					moduleTypeIdData = rf(moduleTypeIdData, dataType);
				}
			}
		}
		return moduleTypeIdData;
	}

	/**
	 * Exports the latest formal version of each module under exportDir through exportModule,
	 * always with version_type 1. A null array only logs a message, and modules with no formal
	 * version are skipped.
	 */
	public static void exportModules(String exportXMLFlag, String exportDir, String[] moduleIds) {
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement("data");
		root.addAttribute("export_time", DateHelper.formatDate(new Date()));
		if (moduleIds != null) {
			long expStartTime = System.currentTimeMillis();

			for (int i = 0; i < moduleIds.length; i++) {
				String moduleId = moduleIds[i];

				long startTime = System.currentTimeMillis();
				logger.info("导出模块编号[{}]开始", moduleId);
				// 取得最新正式版本
				String sql = "select v.version_id from t_base_module_version v where v.module_id=? and  v.version_type='1' order by v.version desc";
				// The rows are ordered by version descending, so the row queryMap returns is the
				// highest version with version_type '1'.
				DataRow dataRow = getJdbcTemplate().queryMap(sql, new String[] { moduleId });
				// a module never published has no release to back up
				if (dataRow == null) {
					continue;
				}
				String version_id = dataRow.getString("version_id");

				exportModule(exportXMLFlag, exportDir, moduleId, 1, version_id);
				Element moduleElement = root.addElement("module");
				moduleElement.addAttribute("id", moduleId);

				long endTime = System.currentTimeMillis() - startTime;
				logger.info("导出模块编号[{}]结束，花费[{}]毫秒", moduleId, endTime);
			}

			long expEndTime = System.currentTimeMillis() - expStartTime;
			// The logged count is moduleIds.length, which also counts skipped modules.
			logger.info("共导出[{}]个模块，共花费[{}]毫秒", moduleIds.length, expEndTime);
		} else {
			logger.info("导出模块失败，失败原因：要导出的模块ID为null");
		}

	}

	/**
	 * Writes one module's export into a sub-folder of exportDir derived from its type chain and
	 * module_no. With exportXMLFlag "backup", every version row of the module is exported. Any
	 * other flag keeps only test rows (type '0') plus the rows at the highest formal version
	 * number.
	 */
	public static void exportModule(String exportXMLFlag, String exportDir, String moduleId, int version_type,
			String version_id) {
		String moduleDir = "";
		String moduleSql = "select t.module_type_id,t.module_no from t_base_module t where t.module_id=?";
		DataRow moduleRow = getJdbcTemplate().queryMap(moduleSql, new String[] { moduleId });
		// queryModuleType builds moduleDir child type first, for example "/c/b/a" for type c under
		// b under root a. With exportDir "/x/" and module_no "M1", this gives "/x//c/b/a/M1/" and
		// a templateDir of "/c/b/a/M1/". moduleId must match a T_BASE_MODULE row.
		moduleDir = queryModuleType(moduleRow.getString("module_type_id"), moduleDir);
		exportDir = exportDir + moduleDir + "/" + moduleRow.getString("module_no") + "/";
		String templateDir = moduleDir + "/" + moduleRow.getString("module_no") + "/";

		// 创建配置文件
		CreateModuleXML createModuleXML = new CreateModuleXML();
		createModuleXML.createXML(moduleId, exportDir);

		// 取得导出的版本数据
		List<String> argList = new ArrayList<String>();
		List<DataRow> dataList;
		if ("backup".equals(exportXMLFlag)) {
			String sql = "SELECT * FROM T_BASE_MODULE_VERSION WHERE MODULE_ID = ?";
			argList.add(moduleId);
			dataList = getJdbcTemplate().query(sql, argList.toArray());
		} else {
			String sql = "SELECT * FROM T_BASE_MODULE_VERSION WHERE MODULE_ID = ? AND (VERSION_TYPE = '0' OR VERSION = (SELECT MAX(VERSION) FROM T_BASE_MODULE_VERSION WHERE MODULE_ID = ? AND VERSION_TYPE = '1'))";
			argList.add(moduleId);
			argList.add(moduleId);
			dataList = getJdbcTemplate().query(sql, argList.toArray());
		}
		// Each version row runs the same five writers with the row's module_id, but with the
		// caller's version_type and version_id rather than values taken from the row.
		if (dataList != null) {
			for (DataRow dataRow : dataList) {

				String module_id = dataRow.getString("module_id");

				// 创建版本文件
				CreateVersionXML createVersionXML = new CreateVersionXML();
				createVersionXML.createXML(module_id, exportDir);

				// 创建模板文件
				CreateTemplateXML createTemplateXML = new CreateTemplateXML();
				createTemplateXML.createXML(module_id, exportDir, templateDir, version_type, version_id);

				// 创建知识文件
				CreateEventXML createEventXML = new CreateEventXML();
				createEventXML.createXML(module_id, exportDir, version_type, version_id);

				// 创建SQL文件
				CreateSqlXML createSqlXML = new CreateSqlXML();
				createSqlXML.createXML(module_id, exportDir, version_type, version_id);

				// 创建脚本文件
				CreateScriptXML createScriptXML = new CreateScriptXML();
				createScriptXML.createXML(module_id, exportDir, version_type, version_id);
			}
		}
	}

	/**
	 * 导出版本数据
	 * 
	 * @param versionElement
	 * @param exportDir
	 * @param versionData
	 */
	private static void exportVersion(Element versionElement, String exportDir, DataRow versionData) {

		// Writes versionData as <version_id>/version.xml under exportDir and records that relative
		// path and the version_type on versionElement. A null row writes nothing.
		if (versionData != null) {
			Document document = DocumentHelper.createDocument();
			Element root = document.addElement("data");
			// 生成节点
			createElement(root, versionData);

			String version_id = versionData.getString("version_id");
			int version_type = versionData.getInt("version_type");
			String path = version_id + "/version.xml";

			versionElement.addAttribute("version_type", version_type + "");
			versionElement.addAttribute("path", path);

			// 数据保存到文件
			path = FileHelper.normalize(exportDir + path);
			// The file is created only when absent, and XMLHelper.writeToXml then writes the
			// document to that path.
			if (!new File(path).exists()) {
				FileHelper.createNewFile(path);
			}
			XMLHelper.writeToXml(path, document);
		}
	}

	/**
	 * 导出模块类型数据
	 * 
	 * @param moduleTypeElement
	 * @param exportDir
	 * @param module_id
	 */
	private static void exportModuleType(Element moduleTypeElement, String exportDir, String module_id) {
		// 取得模块类型数据
		List<String> argList = new ArrayList<String>();
		// The nested select resolves the module's own type, so the file holds the type the module
		// belongs to, saved as module_type/<module_type_id>.xml.
		String sql = "SELECT * FROM T_BASE_MODULE_TYPE WHERE MODULE_TYPE_ID = (SELECT MODULE_TYPE_ID FROM T_BASE_MODULE WHERE MODULE_ID = ?)";
		argList.add(module_id);
		DataRow dataRow = getJdbcTemplate().queryMap(sql, argList.toArray());
		if (dataRow != null) {
			Document document = DocumentHelper.createDocument();
			Element root = document.addElement("data");
			// 生成节点
			createElement(root, dataRow);

			String id = dataRow.getString("module_type_id");
			String path = "module_type/" + id + ".xml";

			moduleTypeElement.addAttribute("path", path);

			// 数据保存到文件
			path = FileHelper.normalize(exportDir + path);
			if (!new File(path).exists()) {
				FileHelper.createNewFile(path);
			}
			XMLHelper.writeToXml(path, document);
		}

	}

	/**
	 * 导出模块类型数据(到父节点为根节点)
	 * 
	 * @param moduleTypeElement
	 * @param exportDir
	 * @param module_id
	 */
	private static void exportModuleTypeParent(Element moduleTypeElement, String exportDir, String module_id) {
		// 取得模块类型数据
		List<String> arg = new ArrayList<String>();
		// Unlike exportModuleType, the argument is matched directly against MODULE_TYPE_ID, so it
		// must hold a type id. The output goes to the same module_type/<id>.xml path.
		String sql_parent = "SELECT * FROM T_BASE_MODULE_TYPE WHERE MODULE_TYPE_ID = ?";
		arg.add(module_id);
		DataRow data = getJdbcTemplate().queryMap(sql_parent, arg.toArray());
		if (data != null) {
			Document document_parent = DocumentHelper.createDocument();
			Element root_parent = document_parent.addElement("data");
			createElement(root_parent, data);
			String id_parent = data.getString("module_type_id");
			String path_parent = "module_type/" + id_parent + ".xml";
			moduleTypeElement.addAttribute("path", path_parent);
			path_parent = FileHelper.normalize(exportDir + path_parent);
			if (!new File(path_parent).exists()) {
				FileHelper.createNewFile(path_parent);
			}
			XMLHelper.writeToXml(path_parent, document_parent);
		}

	}

	/**
	 * 导出模块数据
	 * 
	 * @param moduleElement
	 * @param exportDir
	 * @param module_id
	 */
	private static void exportModule(Element moduleElement, String exportDir, String module_id) {
		// 取得模块数据
		List<String> argList = new ArrayList<String>();
		// Writes the module row itself to module/<module_id>.xml and sets that relative path on
		// moduleElement. If no row is found, no file is written.
		String sql = "SELECT * FROM T_BASE_MODULE WHERE MODULE_ID = ?";
		argList.add(module_id);
		DataRow dataRow = getJdbcTemplate().queryMap(sql, argList.toArray());
		if (dataRow != null) {
			Document document = DocumentHelper.createDocument();
			Element root = document.addElement("data");
			// 生成节点
			createElement(root, dataRow);
			String path = "module/" + module_id + ".xml";

			moduleElement.addAttribute("path", path);

			// 数据保存到文件
			path = FileHelper.normalize(exportDir + path);
			if (!new File(path).exists()) {
				FileHelper.createNewFile(path);
			}
			XMLHelper.writeToXml(path, document);
		}
	}

	/**
	 * 导出模板数据
	 * 
	 * @param templatesElement
	 * @param exportDir
	 * @param version_type
	 * @param version_id
	 * @param module_id
	 */
	private static void exportTemplateXML(Element templatesElement, String exportDir, int version_type, String version_id,
			String module_id) {
		// 取得导出的模板数据
		List<String> argList = new ArrayList<String>();
		List<DataRow> dataList;
		// version_type 1 reads the released copies keyed by version_id, and any other value reads
		// the working table by module_id. Either way each row becomes
		// <version_id>/template/<template_id>.xml, with a template element added to
		// templatesElement.
		if (1 == version_type) {
			String sql = "SELECT * FROM T_BASE_MODULE_TEMPLATE_RELEASE WHERE VERSION_ID = ?";
			argList.add(version_id);
			dataList = getJdbcTemplate().query(sql, argList.toArray());
		} else {
			String sql = "select * FROM T_BASE_MODULE_TEMPLATE WHERE MODULE_ID = ?";
			argList.add(module_id);
			dataList = getJdbcTemplate().query(sql, argList.toArray());
		}
		for (DataRow dataRow : dataList) {
			Document document = DocumentHelper.createDocument();
			Element root = document.addElement("data");
			// 生成节点
			createElement(root, dataRow);
			String id = dataRow.getString("template_id");
			String path = version_id + "/template/" + id + ".xml";
			Element templateElement = templatesElement.addElement("template");
			templateElement.addAttribute("path", path);
			// 数据保存到文件
			path = FileHelper.normalize(exportDir + path);
			if (!new File(path).exists()) {
				FileHelper.createNewFile(path);
			}
			XMLHelper.writeToXml(path, document);
		}
	}

	/**
	 * 导出知识数据
	 * 
	 * @param eventsElement
	 * @param exportDir
	 * @param version_type
	 * @param version_id
	 * @param module_id
	 */
	private static void exportEventXML(Element eventsElement, String exportDir, int version_type, String version_id,
			String module_id) {
		// 取得导出的知识数据
		List<String> argList = new ArrayList<String>();
		List<DataRow> dataList;
		// Events follow the same split: released rows by version_id for type 1, working rows by
		// module_id otherwise. Each row is written to <version_id>/event/<event_id>.xml.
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
			Document document = DocumentHelper.createDocument();
			Element root = document.addElement("data");
			// 生成节点
			createElement(root, dataRow);
			String id = dataRow.getString("event_id");
			String path = version_id + "/event/" + id + ".xml";
			Element eventElement = eventsElement.addElement("event");
			eventElement.addAttribute("path", path);
			// 数据保存到文件
			path = FileHelper.normalize(exportDir + path);
			if (!new File(path).exists()) {
				FileHelper.createNewFile(path);
			}
			XMLHelper.writeToXml(path, document);
		}
	}

	/**
	 * 导出SQL数据
	 * 
	 * @param sqlsElement
	 * @param exportDir
	 * @param version_type
	 * @param version_id
	 * @param module_id
	 */
	private static void exportSQLXML(Element sqlsElement, String exportDir, int version_type, String version_id,
			String module_id) {
		// 取得导出的SQL数据
		List<String> argList = new ArrayList<String>();
		List<DataRow> dataList;
		// SQL rows use the same rule and are written to <version_id>/sql/<sql_id>.xml, one sql
		// element per row.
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
			Document document = DocumentHelper.createDocument();
			Element root = document.addElement("data");
			// 生成节点
			createElement(root, dataRow);
			String id = dataRow.getString("sql_id");
			String path = version_id + "/sql/" + id + ".xml";
			Element sqlElement = sqlsElement.addElement("sql");
			sqlElement.addAttribute("path", path);
			// 数据保存到文件
			path = FileHelper.normalize(exportDir + path);
			if (!new File(path).exists()) {
				FileHelper.createNewFile(path);
			}
			XMLHelper.writeToXml(path, document);
		}
	}

	/**
	 * 导出脚本数据
	 * 
	 * @param sqlsElement
	 * @param exportDir
	 * @param version_type
	 * @param version_id
	 * @param module_id
	 */
	private static void exportScriptXML(Element sqlsElement, String exportDir, int version_type, String version_id,
			String module_id) {
		// 取得导出的脚本数据
		List<String> argList = new ArrayList<String>();
		List<DataRow> dataList;
		// Scripts use the same rule and are written to <version_id>/script/<script_id>.xml, adding
		// a script element to the passed element.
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
			Document document = DocumentHelper.createDocument();
			Element root = document.addElement("data");
			// 生成节点
			createElement(root, dataRow);
			String id = dataRow.getString("script_id");
			String path = version_id + "/script/" + id + ".xml";
			Element sqlElement = sqlsElement.addElement("script");
			sqlElement.addAttribute("path", path);
			// 数据保存到文件
			path = FileHelper.normalize(exportDir + path);
			if (!new File(path).exists()) {
				FileHelper.createNewFile(path);
			}
			XMLHelper.writeToXml(path, document);
		}
	}

	/**
	 * 根据dataRow生成对应的节点
	 * 
	 * @param pElement
	 * @param dataRow
	 */
	private static void createElement(Element pElement, DataRow dataRow) {
		// Each column becomes a child element named after its key, holding the value URL-encoded
		// as UTF-8 inside CDATA; for example "a b&c" becomes "a+b%26c". A null or empty value
		// gives an empty CDATA section.
		Iterator<Map.Entry<String, Object>> iter = dataRow.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			String key = entry.getKey();
			Object obj = entry.getValue();
			String value = "";
			if (obj != null) {
				value = String.valueOf(obj);
				if (StringHelper.isNotEmpty(value)) {
					try {
						value = URLEncoder.encode(value, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						logger.error("", e);
					}
				}
			}
			Element element = pElement.addElement(key);
			element.addCDATA(value);
		}
	}

	/**
	 * 导出模块数据
	 * 
	 * @param version_type
	 *            模式 1：正式，0：测试
	 * @param exportDir
	 *            导出文件路径
	 * @param moduleId
	 *            导出模块guid
	 */
	public static void publishModule(int version_type, String exportDir, String moduleId) {
		// Uses the same folder layout as exportModule, but selects version rows by version_type
		// alone: 0 takes the test version, any other value takes the rows at the highest formal
		// version number. Each writer gets the row's own version_id, so the published files sit
		// under that id.
		String moduleDir = "";
		String moduleSql = "select t.module_type_id,t.module_no from t_base_module t where t.module_id=?";
		DataRow moduleRow = getJdbcTemplate().queryMap(moduleSql, new String[] { moduleId });
		moduleDir = queryModuleType(moduleRow.getString("module_type_id"), moduleDir);
		exportDir = exportDir + moduleDir + "/" + moduleRow.getString("module_no") + "/";
		String templateDir = moduleDir + "/" + moduleRow.getString("module_no") + "/";

		// 创建配置文件
		CreateModuleXML createModuleXML = new CreateModuleXML();
		createModuleXML.createXML(moduleId, exportDir);

		// 取得导出的版本数据
		List<String> argList = new ArrayList<String>();
		List<DataRow> dataList;
		if (version_type == 0) {// 测试版，只有一个版本
			String sql = "SELECT * FROM T_BASE_MODULE_VERSION WHERE MODULE_ID = ? AND VERSION_TYPE = '0' ";
			argList.add(moduleId);
			dataList = getJdbcTemplate().query(sql, argList.toArray());
		} else { // 正式版，取最新版本
			String sql = "SELECT * FROM T_BASE_MODULE_VERSION WHERE MODULE_ID = ? AND  VERSION = (SELECT MAX(VERSION) FROM T_BASE_MODULE_VERSION WHERE MODULE_ID = ? AND VERSION_TYPE = '1')";
			argList.add(moduleId);
			argList.add(moduleId);
			dataList = getJdbcTemplate().query(sql, argList.toArray());
		}

		if (dataList != null) {
			for (DataRow dataRow : dataList) {

				String module_id = dataRow.getString("module_id");
				String version_id = dataRow.getString("version_id");

				// 创建版本文件
				CreateVersionXML createVersionXML = new CreateVersionXML();
				createVersionXML.createXML(module_id, exportDir);

				// 创建模板文件
				CreateTemplateXML createTemplateXML = new CreateTemplateXML();
				createTemplateXML.createXML(module_id, exportDir, templateDir, version_type, version_id);

				// 创建知识文件
				CreateEventXML createEventXML = new CreateEventXML();
				createEventXML.createXML(module_id, exportDir, version_type, version_id);

				// 创建SQL文件
				CreateSqlXML createSqlXML = new CreateSqlXML();
				createSqlXML.createXML(module_id, exportDir, version_type, version_id);

				// 创建脚本文件
				CreateScriptXML createScriptXML = new CreateScriptXML();
				createScriptXML.createXML(module_id, exportDir, version_type, version_id);
			}
		}
	}

	/**
	 * 递归拼接模块类型目录，直到根类型(parent_id为0)
	 */
	private static String queryModuleType(String module_type_id, String dir) {
		// Appends this type's module_type_no and then climbs to the parent, so the path reads from
		// the given type up to the root. Starting from "", a type numbered "c" whose parent "b"
		// has parent_id "0" gives "/c/b". Every id in the chain must have a row.
		String sql = "select t.parent_id,t.module_type_no from t_base_module_type t where t.module_type_id=?";
		DataRow moduleRow = getJdbcTemplate().queryMap(sql, new String[] { module_type_id });
		dir = dir + "/" + moduleRow.getString("module_type_no");
		if (!"0".equals(moduleRow.getString("parent_id"))) {
			dir = queryModuleType(moduleRow.getString("parent_id"), dir);
		}
		return dir;
	}
}
