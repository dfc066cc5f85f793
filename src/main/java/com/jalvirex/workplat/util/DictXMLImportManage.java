/*
 * Imports data dictionaries from a zip archive. importDict unzips the archive into a timestamped
 * folder. parseImportDictXML reads the index export_dict_info.xml and, for each listed id,
 * parseDictXML loads <id>.xml. parseElement then upserts the sort, type, values, exchanges and SQL
 * rows through updateData, using one transaction per dictionary file. Field values come from the
 * child elements of each XML section and are URL-decoded as UTF-8.
 */
package com.jalvirex.workplat.util;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.jdbc.session.Session;
import com.jalvirex.base.jdbc.session.SessionFactory;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.FileHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.XMLHelper;
import com.jalvirex.base.util.zip.ZipHelper;
import com.jalvirex.cache.sys.SysParameter;
import com.jalvirex.workplat.system.SysLibrary;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DictXMLImportManage {
	private static Logger logger = LoggerFactory.getLogger(DictXMLImportManage.class);

	/**
	 * 获取平台当前的数据源
	 * 
	 * @return
	 */
	private static Session getSession() {
		// An empty parameter falls back to the factory's default session; otherwise the named data
		// source is used.
		String dataSourceId = SysParameter.getString("datasource_manage.plat");
		if (StringHelper.isEmpty(dataSourceId)) {
			return SessionFactory.getSession();
		} else {
			return SessionFactory.getSession(dataSourceId);
		}
	}

	/**
	 * 导入字典
	 * 
	 * @param dict_type
	 *            字典类型
	 * @param dict_sort
	 *            字典分类Id
	 * @param filePath
	 *            导入路径，相对路径
	 */
	public static void importDict(String dict_type, String dict_sort, String filePath) {
		// The time-stamped name gives imports started at different moments separate extract
		// folders.
		String importFileName = "import_dict_" + DateHelper.formatDate(new Date(), "yyyyMMddHHmmssSS");

		// 导入的文件路径
		String source = SysLibrary.getRootPath() + filePath;
		// filePath is taken relative to the web root and normalised before the existence check.
		source = FileHelper.normalize(source);
		if (!FileHelper.exists(source)) {
			throw new RuntimeException("要导入的文件地址[" + filePath + "]不存在");
		}

		// 解压路径
		String target = SysLibrary.getRootPath() + "/WEB-INF/plat_files/export_file/" + "/dict/" + importFileName
				+ "/";
		target = FileHelper.normalize(target);

		// After unzipping, target must hold export_dict_info.xml at its top level for the next
		// step.
		ZipHelper.decompress(source, target);

		// 解析导入的文档
		parseImportDictXML(dict_type, dict_sort, target);

	}

	/**
	 * 导入字典前，读入总文件
	 * 
	 * @param xmlDir
	 */
	private static void parseImportDictXML(String dict_type, String dict_sort, String xmlDir) {
		String xmlFile = xmlDir + "export_dict_info.xml";
		xmlFile = FileHelper.normalize(xmlFile);
		
		// A missing index file throws to the caller. Errors inside the try below are only logged,
		// so the caller returns normally.
		if (!FileHelper.exists(xmlFile)) {
			throw new RuntimeException("导入文件地址[" + xmlFile + "]不存在");
		}

		try {
			Document document = XMLHelper.getDocument(xmlFile);
			if (document == null) {
				throw new RuntimeException("导入文件地址[" + xmlFile + "]失败");
			}

			Element rootElement = document.getRootElement();
			List<Element> moduleElementList = rootElement.elements("dict");
			// A missing <id>.xml throws from parseDictXML into the catch below, which ends the
			// loop. Other errors for a file are caught inside parseDictXML, and the loop moves on
			// to the next id.
			for (Element moduleElement : moduleElementList) {
				String dictId = moduleElement.attributeValue("id", "");

				String moduleXmlPath = xmlDir + "/" + dictId + ".xml";
				moduleXmlPath = FileHelper.normalize(moduleXmlPath);
				parseDictXML(dict_type, dict_sort, moduleXmlPath);
			}
		} catch (Exception ex) {
			logger.error("", ex);
			return;
		}
	}

	/**
	 * 导入字典时，解析模块的xml文档，并导入到原表中
	 * 
	 * @param dict_type
	 *            导入字典的类型
	 * @param dict_sort
	 *            导入字典的分类
	 * @param xmlPath
	 */
	private static void parseDictXML(String dict_type, String dict_sort, String xmlPath) {
		if (!FileHelper.exists(xmlPath)) {
			throw new RuntimeException("导入文件地址[" + xmlPath + "]不存在");
		}

		try {
			Document document = XMLHelper.getDocument(xmlPath);
			if (document == null) {
				throw new RuntimeException("导入文件地址[" + xmlPath + "]失败");
			}

			Element rootElement = document.getRootElement();
			parseElement(dict_type, dict_sort, xmlPath, rootElement);
		} catch (Exception ex) {
			logger.error("", ex);
		}
	}

	private static void parseElement(String dict_type, String dict_sort, String xmlDir, Element rootElement) {
		Session session = null;
		try {
			Element dictSortElement = rootElement.element("dict_sort");
			// readElementsToData throws when dict_sort is absent. It returns null only when the
			// element exists but has no children, which leads to the error log below.
			DataRow dictSortData = readElementsToData(dictSortElement);
			if (dictSortData != null) {
				String sort_id = dictSortData.getString("sort_id");
				// A dict_type of "1" imports every file, and "2" imports only files whose sort_id
				// equals dict_sort. Any other value imports nothing and opens no session.
				if ("1".equals(dict_type) || ("2".equals(dict_type) && sort_id.equals(dict_sort))) {

					long startTime = System.currentTimeMillis();
					String dictId = "";

					session = getSession();
					session.beginTrans();

					// 更新字典类别
					if (dictSortData != null) {
						// A blank orderline is given the current time in milliseconds.
						if (StringHelper.isEmpty(dictSortData.getString("orderline"))) {
							dictSortData.set("orderline", System.currentTimeMillis());
						}
						updateData(session, "T_BASE_ENUM_SORT", "sort_id", dictSortData);
					}

					// 更改字典类型
					Element dictTypeElement = rootElement.element("dict_type");
					// An absent dict_type element throws, which rolls back this dictionary.
					DataRow dictTypeData = readElementsToData(dictTypeElement);
					if (dictTypeData != null) {
						dictId = dictTypeData.getString("enum_id");
						logger.info("导入数据字典编号[{}]开始", dictId);
						updateData(session, "T_BASE_ENUM_TYPE", "enum_id", dictTypeData);
					}

					// 导入字典值
					Element dictValueElement = rootElement.element("dict_value_list");
					// dict_value_list is required. If it is absent, the call fails and the whole
					// dictionary rolls back. The exchange list, by contrast, is checked for null
					// first.
					List<DataRow> dictValueList = readElementsToList(dictValueElement, "dict_value");
					for (DataRow dataRow : dictValueList) {
						if (StringHelper.isEmpty(dataRow.getString("orderline"))) {
							dataRow.set("orderline", System.currentTimeMillis());
						}
						updateData(session, "T_BASE_ENUM_VALUE", "item_id", dataRow);
					}

					// 导入本地转换值
					Element dictExchangeElement = rootElement.element("dict_exchange_list");
					if (dictExchangeElement != null) {
						List<DataRow> dictExchangeList = readElementsToList(dictExchangeElement, "dict_exchange");

						for (DataRow dataRow : dictExchangeList) {
							updateData(session, "T_BASE_ENUM_EXCHANGE", "exchange_id", dataRow);
						}
					}

					// 导入字典SQL
					Element dictSQLElement = rootElement.element("dict_sql");
					// An absent dict_sql element throws. An empty one yields null and is skipped.
					DataRow dictSQLData = readElementsToData(dictSQLElement);
					if (dictSQLData != null && dictSQLData.size() > 0) {
						// 判断本地是否存在，存在更新，不存在插入
						updateData(session, "T_BASE_ENUM_SQL", "sql_id", dictSQLData);
					}
					// Commit happens only after all sections are written; any exception before
					// this point rolls everything back in the catch.
					session.commitTrans();

					long endTime = System.currentTimeMillis() - startTime;
					logger.info("导入数据字典编号[{}]结束，共花费[{}]毫秒", dictId, endTime);
				}
			} else {
				logger.error("数据字典" + xmlDir + "数据不正确");
			}
		} catch (Exception ex) {
			if (session != null) {
				session.rollbackTrans();
			}
			logger.error("", ex);
			return;
		} finally {
			// The finally block closes the session on every path, including after a rollback.
			if (session != null) {
				session.close();
				session = null;
			}
		}
	}

	/**
	 * 更新或插入，如果id存在则更新，不存在则插入
	 * 
	 * @param tableName
	 * @param idField
	 * @param dataRow
	 */
	private static void updateData(Session session, String tableName, String idField, DataRow dataRow) {
		// The row is upserted by its id column. For example, item_id "A1" already present leads to
		// an update of that row; otherwise a new row is inserted. A blank id aborts the whole
		// dictionary's transaction.
		String id = dataRow.getString(idField);
		if (StringHelper.isEmpty(id)) {
			throw new RuntimeException("导出数据不完整，编号为空");
		}

		// Table and column names are spliced into the SQL text and only the id is bound. The
		// callers pass fixed table and column names.
		String sql = "SELECT 1 FROM " + tableName + " WHERE " + idField + " = ?";
		String existsFlag = session.queryString(sql,new Object[]{id});
		if (StringHelper.isNotEmpty(existsFlag) && "1".equals(existsFlag)) {
			session.update(tableName, dataRow, idField, id);
		} else {
			session.insert(tableName, dataRow);
		}
	}

	/**
	 * Builds one row per child with the given name, in document order.
	 */
	private static List<DataRow> readElementsToList(Element rootElement, String childElementName) throws Exception {
		List<DataRow> dataList = new ArrayList<DataRow>();

		List<Element> elements = rootElement.elements(childElementName);
		for (Element element : elements) {
			DataRow dataRow = readElementsToData(element);

			dataList.add(dataRow);
		}

		return dataList;
	}

	/**
	 * Turns each child element into a DataRow field keyed by tag name, holding its trimmed text
	 * URL-decoded as UTF-8. For example, <enum_id>A%2B1</enum_id> becomes "A+1", and blank text
	 * becomes "". Returns null for an element without children and throws for a null element.
	 */
	private static DataRow readElementsToData(Element rootElement) throws Exception {
		DataRow dataRow = null;
		if (rootElement != null) {
			List<Element> elementList = rootElement.elements();
			if (elementList != null && elementList.size() > 0) {
				dataRow = new DataRow();
				for (Element element : elementList) {
					String id = element.getName();
					String value = element.getTextTrim();
					if (StringHelper.isNotEmpty(value)) {
						try {
							value = URLDecoder.decode(value, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							logger.error("", e);
						}
					} else {
						value = "";
					}
					dataRow.set(id, value);
				}
			}
			return dataRow;
		} else {
			throw new RuntimeException("转化文件数据失败，失败原因：文件地址为空");
		}
	}
}
