/*
 * Shared helpers for module configuration loaders. A module number and version map to a directory
 * under the web root, an XML file there is parsed to its root element, and an element's children
 * flatten into a DataRow of name to trimmed text. A static map also records version ids against
 * version strings for subclasses.
 */
package com.jalvirex.workplat.module.config;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.FileHelper;
import com.jalvirex.base.util.XMLHelper;
import com.jalvirex.web.system.Application;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

public abstract class ModuleConfig {
	
	/**
	 * 用于保存可以访问的所有版本号
	 */
	protected static Map<String, String> VERSION_INFO =  new HashMap<String, String>();
	
	/**
	 * 设置可发布的版本号
	 * @param versionId 版本号对应的ID值
	 * @param version 版本号
	 */
	protected static void setVersionInfo(String versionId, String version){
		VERSION_INFO.put(versionId,  version);
	}
	
	/**
	 * 获得可发布的版本号
	 * @param versionId 版本号对应的ID值
	 * @return 版本号
	 */
	protected static String getVersionInfo(String versionId){
		return VERSION_INFO.get(versionId);
	}
	
	protected static Element getRootElement(String configDir, String xml){
		// configDir begins with a slash, so it is appended straight onto the root path, and the
		// joined path then passes through FileHelper.normalize before the file is opened.
		String configPath = Application.getRootPath() + configDir + "/" + xml;
		configPath = FileHelper.normalize(configPath);
		File file = new File(configPath);
		if (false == file.exists()) {
			//配置文件不存在时未做处理
		}
		
		Document document = XMLHelper.getDocument(file);
		Element rootElement = document.getRootElement();
		return rootElement;
	}
	
	@SuppressWarnings("unchecked")
	protected static DataRow elementsToMap(Element element){
		// Reads only the direct children, taking each child's trimmed text, so <event_no> 12
		// </event_no> gives event_no mapped to "12".
		List<Element> propList = element.elements();
		DataRow dataRow = new DataRow();
		
		for (Element propElement : propList) {
			String name = propElement.getName();
			String value = propElement.getTextTrim();
			dataRow.put(name, value);
		}
		return dataRow;
	}
	
	/**
	 * For module M01 and version 1.0 this yields /WEB-INF/plat_files/modules/M01/1.0, with no
	 * trailing slash.
	 */
	protected static String getConfigDir(String moduleNo, String version){
		StringBuilder buffer = new StringBuilder();
		buffer.append("/WEB-INF/plat_files/modules/");
		buffer.append(moduleNo).append("/");
		buffer.append(version);
		return buffer.toString();
	}
}
