/*
 * Exports data dictionaries to XML files. For each dictionary id, exportDict writes <id>.xml with
 * its type, sort, value, value-exchange and SQL rows. exportDicts also writes an
 * export_dict_info.xml index listing the ids. backupDicts and exportDictType pick ids from
 * T_BASE_ENUM_TYPE, run exportDicts into a directory, zip it and then delete the directory.
 * exportModuleDicts instead collects dictionary numbers from a module's templates and exports
 * those without zipping. Every field value is URL-encoded as UTF-8 inside CDATA, and each query
 * builds a new JdbcTemplate on the platform data source.
 */
package com.jalvirex.workplat.util;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.JdbcTemplate;
import com.jalvirex.base.util.ConvertHelper;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.FileHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.XMLHelper;
import com.jalvirex.base.util.zip.ZipHelper;
import com.jalvirex.cache.sys.SysParameter;
import com.jalvirex.workplat.service.ModuleTemplateService;
import com.jalvirex.workplat.service.impl.ModuleTemplateServiceImpl;
import com.jalvirex.workplat.system.SysLibrary;
import com.jalvirex.workplat.template.htmltemplate.PlatTemplatePublish;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DictXMLexportManage{
	/**
	 * Group 1 captures the format value of a select element; in `dataType="select" name="x"
	 * format="DICT_A"` it is DICT_A. The bracketed part is a character class of whitespace, word
	 * characters, '=', '"', '*' and '+', so simple attributes between the two still match. format
	 * must follow dataType on the same line.
	 */
	private static final Pattern PATTERN = Pattern.compile("dataType=\"select\"\\s*[\\s*\\w+=\"\\w+\"\\s*]*\\s*format=\"(\\w+)\"");
	private static Logger logger = LoggerFactory.getLogger(DictXMLexportManage.class);
	/**
	 * 获取平台当前的数据源
	 * 
	 * @return
	 */
	private static JdbcTemplate getJdbcTemplate() {
		// An empty parameter falls back to the default data source; otherwise the named one is
		// used.
		String dataSourceId = SysParameter.getString("datasource_manage.plat");
		if (StringHelper.isEmpty(dataSourceId)) {
			return new JdbcTemplate();
		} else {
			return new JdbcTemplate(dataSourceId);
		}
	}

	/**
	 * 数据字典备份
	 */
	public static void backupDicts() {
		// currDate groups backups by day, and the time-stamped exportFileDir gives each run its
		// own folder and zip name.
		String currDate = DateHelper.formatDate(new Date(), "yyyyMMdd");
		String exportFileDir = "backup_dict_" + DateHelper.formatDate(new Date(), "yyyyMMddHHmmssSS");

		String backupDir = SysLibrary.getRootPath() + "/WEB-INF/plat_files/backup_file/" + "/dict/" + currDate + "/"
				+ exportFileDir + "/";
		String savePath = SysLibrary.getRootPath() + "/WEB-INF/plat_files/backup_file/" + "/dict/" + currDate + "/"
				+ exportFileDir + ".zip";
		// 查询字典数据
		String sql = "SELECT * FROM T_BASE_ENUM_TYPE ORDER BY UPDATE_TIME ASC";
		// Each string in this array is used as a dictionary id by exportDicts.
		String[] dicts = getJdbcTemplate().queryStringArray(sql);

		exportDicts(backupDir, dicts);

		if (!new File(savePath).exists()) {
			FileHelper.createNewFile(savePath);
		}

		// Files are written first, then zipped, and the folder is deleted only after compress
		// returns.
		ZipHelper.compress(backupDir, savePath);

		if (new File(backupDir).exists()) {
			FileHelper.deleteDirectory(backupDir);
		}
	}

	/**
	 * 执行导出 根据分类导出所有的字典
	 * @param exportDir
	 * @param savePath
	 * @param sort_id
	 */
	public static void exportDictType(String exportDir, String savePath,String sort_id) {
		// 查询字典数据
		String sql = "SELECT * FROM T_BASE_ENUM_TYPE WHERE SORT_ID = ?  ORDER BY UPDATE_TIME ASC";
		// sort_id is bound as a parameter, and only this sort's dictionaries are exported.
		String[] dicts = getJdbcTemplate().queryStringArray(sql,new String[]{sort_id});
		exportDicts(exportDir, dicts);
		
		if (!new File(savePath).exists()) {
			FileHelper.createNewFile(savePath);
		}

		ZipHelper.compress(exportDir, savePath);

		if (new File(exportDir).exists()) {
			FileHelper.deleteDirectory(exportDir);
		}
	}
	
	/**
	 * 执行导出
	 * 
	 * @param exportDir
	 * @param dictIdList
	 */
	public static void exportDicts(String exportDir, String[] dictIdList) {
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement("data");
		root.addAttribute("export_time", DateHelper.formatDate(new Date()));
		// A null list writes nothing at all. An empty array still writes an index with no dict
		// entries.
		if (dictIdList != null) {
			long expStartTime = System.currentTimeMillis();

			for (int i = 0; i < dictIdList.length; i++) {
				String dictId = dictIdList[i];
				long startTime = System.currentTimeMillis();
				logger.info("导出字典编号[{}]开始", dictId);
				// exportDict throws for an unknown id, which stops the loop before the index is
				// written. A partial export therefore has files but no export_dict_info.xml.
				exportDict(exportDir, dictId);
				// The import side reads these id attributes to locate each <id>.xml.
				Element moduleElement = root.addElement("dict");
				moduleElement.addAttribute("id", dictId);
				long endTime = System.currentTimeMillis() - startTime;
				logger.info("导出字典编号[{}]结束，花费[{}]毫秒", dictId, endTime);
			}

			long expEndTime = System.currentTimeMillis() - expStartTime;
			logger.info("共导出[{}]个字典，共花费[{}]毫秒", dictIdList.length, expEndTime);

			String path = "/export_dict_info.xml";
			path = FileHelper.normalize(exportDir + path);

			if (!new File(path).exists()) {
				FileHelper.createNewFile(path);
			}

			XMLHelper.writeToXml(path, document);
		}
	}

	/**
	 * 导出字典
	 * 
	 * @param exportDir
	 *            导出目录
	 * @param dictId
	 *            字典编号
	 */
	private static void exportDict(String exportDir, String dictId) {
		String path = exportDir + "/" + dictId + ".xml";

		Document document = DocumentHelper.createDocument();
		Element root = document.addElement("data");

		Element dictTypeElement = root.addElement("dict_type");
		List<String> argList = new ArrayList<String>();

		String sql = "SELECT * FROM T_BASE_ENUM_TYPE WHERE ENUM_ID = ?";
		argList.add(dictId);
		DataRow dictData = getJdbcTemplate().queryMap(sql, argList.toArray());
		if (dictData == null) {
			throw new RuntimeException("数据字典编号[" + dictId + "]在系统中不存在");
		}

		createElement(dictTypeElement, dictData);

		// 获取字典分类数据
		String sortId = dictData.getString("sort_id");
		Element dictSortElement = root.addElement("dict_sort");
		// If no sort row is found, dict_sort stays empty, and the import side then logs the file
		// as bad data and skips it.
		parseDictSort(dictSortElement, sortId);

		Element dictValueElement = root.addElement("dict_value_list");
		// root is passed so that dict_exchange_list is created as a sibling of dict_value_list.
		parseDictValue(root, dictValueElement, dictId);

		Element dictSQLElement = root.addElement("dict_sql");
		parseSQL(dictSQLElement, dictId);

		path = FileHelper.normalize(path);
		if (!new File(path).exists()) {
			FileHelper.createNewFile(path);
		}

		XMLHelper.writeToXml(path, document);
	}

	/**
	 * 查询出进行导出的字典分类
	 * @param pElement
	 * @param sortId
	 */
	private static void parseDictSort(Element pElement, String sortId) {
		List<String> argList = new ArrayList<String>();

		String sql = "SELECT * FROM T_BASE_ENUM_SORT where sort_id = ?";
		argList.add(sortId);
		DataRow dataRow = getJdbcTemplate().queryMap(sql, argList.toArray());

		if (dataRow != null) {
			createElement(pElement, dataRow);
		}
	}

	/**
	 * 拼装字典值
	 * @param rootElement
	 * @param dictValueElements
	 * @param dictId
	 */
	private static void parseDictValue(Element rootElement, Element dictValueElements, String dictId) {
		List<String> argList = new ArrayList<String>();
		String sql = "SELECT * FROM T_BASE_ENUM_VALUE WHERE ENUM_ID = ?";
		argList.add(dictId);
		List<DataRow> dataList = getJdbcTemplate().query(sql, argList.toArray());

		if (dataList != null) {
			// 所有字典值的转换放在同一个列表中，导入时只读取一个列表
			Element dictExchangesElement = rootElement.addElement("dict_exchange_list");
			for (DataRow dataRow : dataList) {
				Element dictValueElement = dictValueElements.addElement("dict_value");
				createElement(dictValueElement, dataRow);

				String itemId = dataRow.getString("item_id");

				// Runs one exchange query per value row; every result goes into the shared list.
				parseDictExchange(dictExchangesElement, itemId);
			}
		}
	}

	/**
	 * 拼装字典转换
	 * 
	 * @param pElement
	 * @param itemId
	 */
	private static void parseDictExchange(Element pElement, String itemId) {
		List<String> argList = new ArrayList<String>();
		String sql = "SELECT * FROM T_BASE_ENUM_EXCHANGE WHERE ITEM_ID = ?";
		argList.add(itemId);
		List<DataRow> dataList = getJdbcTemplate().query(sql, argList.toArray());

		if (dataList != null) {
			for (DataRow dataRow : dataList) {
				Element dictExchangeElement = pElement.addElement("dict_exchange");

				createElement(dictExchangeElement, dataRow);
			}
		}
	}

	/**************************************************************************
	 * 方法名称 : parseSQL 方法说明 : 拼装数据字段SQL 参数说明 :
	 * 
	 * @param pElement
	 * @param dictId
	 **************************************************************************/
	private static void parseSQL(Element pElement, String dictId) {
		List<String> argList = new ArrayList<String>();
		String sql = "SELECT * FROM T_BASE_ENUM_SQL WHERE ENUM_ID = ?";
		argList.add(dictId);
		// If no SQL row exists, dict_sql stays empty, and the import side skips it.
		DataRow dataRow = getJdbcTemplate().queryMap(sql, argList.toArray());

		if (dataRow != null) {
			createElement(pElement, dataRow);
		}
	}

	/**
	 * Each column becomes a child element named after its key, with the URL-encoded value in
	 * CDATA. For example, "a b" is written as "a+b" and decoded back on import. A null value is
	 * written as an empty CDATA, which import reads as "".
	 */
	private static void createElement(Element pElement, DataRow dataRow) {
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
	 * 
	 * 导出模块下全部字典
	 * 会将模块下的模版内容解析,从模版内容中找字典
	 * 字典目前固定存在select的标签的format属性中
	 * 如:<XXX dataType="select" format="DICT_ID_NO"
	 * @param exportDir
     * @param moduleIds
     */
    public static void exportModuleDicts(String exportDir, String[] moduleIds) {
        // A null or empty moduleIds array returns without doing anything.
        if (moduleIds != null && moduleIds.length > 0) {
        	Set<String> enumNoSet = new HashSet<String>();
	        for (String moduleId : moduleIds) {
	        	ModuleTemplateService moduleTemplateService = new ModuleTemplateServiceImpl();
	        	List<DataRow> moduleTemplateList = moduleTemplateService.getTemplateListByModuleId(moduleId);
	        	if (moduleTemplateList != null && !moduleTemplateList.isEmpty()) {
	        		for (DataRow moduleTemplate : moduleTemplateList) {
	        			//模版类型 0:在线模版，1:导入模版
	        			int fileType = moduleTemplate.getInt("file_type");
	        			String content;
	        			if (fileType == 0) {
	        				content = moduleTemplate.getString("content");
	        			} else {
	        				String templateUrl = moduleTemplate.getString("template_url");
	        				content = PlatTemplatePublish.getFileTemplateContent(templateUrl);
	        			}
	        			StringReader reader = null;
	        			BufferedReader bufferedReader = null;
	        			try {
	        				reader = new StringReader(content);
	        				bufferedReader = new BufferedReader(reader);
	        				String line;
	        				while ((line = bufferedReader.readLine()) != null) {
	        					Matcher matcher = PATTERN.matcher(line);
	        					// find is called once per line, so a line holding two select
	        					// elements contributes only the first format value.
	        					if (matcher.find()) {
	        						enumNoSet.add(matcher.group(1));
	        					}
	        				}
						} catch (IOException e) {
							logger.error("", e);
						} finally {
							if (bufferedReader != null) {
								try {
									bufferedReader.close();
								} catch (IOException e) {
									logger.error("", e);
								}
							}
							if (reader != null) {
								reader.close();
							}
						}
	        		}
	        	}
			}
	        // If no dictionary number is found across all templates, a CommonException with code 1
	        // is thrown.
	        if (enumNoSet.isEmpty()) {
	        	throw new CommonException(1, "此模块下未匹配到数据字典!");
	        }
	        logger.info("导出的数据字典为：{}", enumNoSet);
	        // The IN list has one placeholder per collected number, bound from the set. Numbers
	        // with no matching ENUM_NO are simply absent from the result.
	        String sql = "SELECT ENUM_ID FROM T_BASE_ENUM_TYPE WHERE ENUM_NO IN (" + ConvertHelper.createStr("?", enumNoSet.size(), ",") + ")";
	        String[] enumIds = getJdbcTemplate().queryStringArray(sql, enumNoSet.toArray());
	        exportDicts(exportDir, enumIds);
        }
	}
}
