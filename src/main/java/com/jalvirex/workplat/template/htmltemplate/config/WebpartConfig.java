/*
 * Reads webpartConfig.xml once, when the class is first loaded, into a static registry of
 * WebpartModel entries keyed by lower-cased web part name, and serves lookups from it. Each child
 * element of the root becomes one entry. Its implementation class name is resolved against the
 * root's webpartDir, its view template is read from the class path under viewDir, and its
 * attributes children become a default property map. Load failures are only logged, which leaves
 * the registry empty or partly filled, so lookups then return null.
 */
package com.jalvirex.workplat.template.htmltemplate.config;

import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.XMLHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebpartConfig {

	private static Logger logger = LoggerFactory.getLogger(WebpartConfig.class);

	private static String CONFIG_FILE_NAME = "webpartConfig.xml";

	/**
	 * Written only by loadConfig during class initialization. A later element whose name matches
	 * an earlier one, ignoring case, replaces it.
	 */
	private static Map<String, WebpartModel> WEBPART_INFO = new HashMap<String, WebpartModel>();

	/**
	 * 加载配置文件
	 */
	static {
		loadConfig();
	}

	private WebpartConfig() {

	}

	@SuppressWarnings("unchecked")
	private static void loadConfig() {
		try {
			// 加载配置文件
			Document document = XMLHelper.getDocument(WebpartConfig.class, CONFIG_FILE_NAME);
			if (document != null) {
				Element rootElement = document.getRootElement();
				String webpartDir = rootElement.attributeValue("webpartDir", "");
				String viewFileDir = rootElement.attributeValue("viewDir", "");
				List<Element> webpartList = rootElement.elements();
				for (Element element : webpartList) {
					String name = element.attributeValue("name", "");
					String webpartImpl = element.attributeValue("webpartImpl", "");
					String viewName = element.attributeValue("viewName", "");
					String viewContent = "";

					if (StringHelper.isNotEmpty(viewName)) {
						viewContent = getDefaultView(viewFileDir, viewName);
					}

					WebpartModel webpartModel = new WebpartModel();
					webpartModel.setName(name);

					if (StringHelper.isNotEmpty(webpartImpl)) {
						webpartModel.setWebpartClass(getWebpartClass(webpartDir, webpartImpl));
					}
					webpartModel.setViewContent(viewContent);

					Element attributesElement = element.element("attributes");
					if (attributesElement != null) {
						List<Element> attributeElementList = attributesElement.elements();
						Map<String, String> attributeMap = new HashMap<String, String>();
						for (Element attributeElement : attributeElementList) {
							String attributeKey = attributeElement.attributeValue("key", "");
							String attributeValue = attributeElement.attributeValue("value", "");
							// Attributes whose key fails StringHelper.isNotEmpty are skipped. A
							// missing value attribute becomes "" through the attributeValue
							// default.
							if (StringHelper.isNotEmpty(attributeKey)) {
								attributeMap.put(attributeKey, attributeValue);
							}
						}
						webpartModel.setAttributes(attributeMap);
					}
					WEBPART_INFO.put(name.toLowerCase(), webpartModel);
				}
			} else {
				logger.error("读入配置文件[" + CONFIG_FILE_NAME + "]为空");
			}
		} catch (Exception ex) {
			logger.error("读入配置文件[" + CONFIG_FILE_NAME + "]出错", ex);
		}
	}

	public static WebpartModel getWebPartInfo(String webpartName) {
		// Lower-cases the name to match the keys stored by loadConfig. A null name throws
		// NullPointerException.
		return WEBPART_INFO.get(webpartName.toLowerCase());
	}

	public static Map<String, String> getWebpartDefaultProp(String webpartName) {
		WebpartModel webpartModel = getWebPartInfo(webpartName);
		if (webpartModel != null) {
			return webpartModel.getAttributes();
		}
		// Null means the name is unknown. A known entry without an attributes element returns
		// whatever the model holds by default.
		return null;
	}

	/**
	 * Builds a fully qualified class name. An implementation name with a dot after its first
	 * character is used as is, for example "a.b.Part". Otherwise it is prefixed with webpartDir,
	 * adding a dot only when the dir lacks a trailing one, so dir "x.y" or "x.y." with "Part" both
	 * give "x.y.Part". An empty dir leaves "Part" unchanged.
	 */
	private static String getWebpartClass(String webpartDir, String webpartImpl) {
		StringBuilder pathBuffer = new StringBuilder();
		if (webpartImpl.indexOf(".") > 0) {
			pathBuffer.append(webpartImpl);
		} else{
			if (StringHelper.isNotEmpty(webpartDir)) {
				if (webpartDir.endsWith(".")) {
					pathBuffer.append(webpartDir).append(webpartImpl);
				} else {
					pathBuffer.append(webpartDir).append(".").append(webpartImpl);
				}
			}else{
				pathBuffer.append(webpartImpl);
			}
		}
		return pathBuffer.toString();
	}

	/**
	 * Returns the template text read as UTF-8 with each line ended by CRLF, or "" when the
	 * resource is missing. For viewDir "views" and viewName "main.html" the path is
	 * "/views/main.html". On a read error the error is logged and the text gathered so far is
	 * returned.
	 */
	private static String getDefaultView(String viewFileDir, String viewName) {
		StringBuilder buffer = new StringBuilder();

		InputStream inStream = null;
		try {
			StringBuilder pathBuffer = new StringBuilder();
			// A viewName with "/" after its first character is a path from the class path root.
			if (viewName.indexOf("/") > 0) {
				pathBuffer.append("/").append(viewName);
			} else {
				if (!viewFileDir.startsWith("/")) {
					pathBuffer.append("/").append(viewFileDir);
				} else {
					pathBuffer.append(viewFileDir);
				}

				if (viewFileDir.endsWith("/")) {
					pathBuffer.append(viewName);
				} else {
					pathBuffer.append("/").append(viewName);
				}
			}
			// The leading slash makes getResourceAsStream resolve from the class path root instead
			// of this class's package.
			inStream = WebpartConfig.class.getResourceAsStream(pathBuffer.toString());
			if (inStream != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
				String lineStr = "";
                while ((lineStr = reader.readLine()) != null) {
                    buffer.append(lineStr + "\r\n");
                }
			}
		} catch (Exception ex) {
			logger.error("", ex);
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception ex) {

				}
			}
		}

		return buffer.toString();
	}
}
