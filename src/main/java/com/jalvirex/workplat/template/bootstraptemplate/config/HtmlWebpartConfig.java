/*
 * Loads webpart definitions from htmlWebpartConfig.xml once, in the static initializer, into a
 * static map keyed by lowercased name. Each child of the root element supplies a name, an
 * implementation class resolved against the root's webpartDir, a view template read from a
 * resource under the root's viewDir, and optional key/value default attributes. Lookups lowercase
 * the requested name, so they ignore case. Load failures are only logged, which leaves the map
 * empty or partly filled, and lookups then return null.
 */
package com.jalvirex.workplat.template.bootstraptemplate.config;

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

/**
 * <p>
 * 描述:部件配置管理
 * </p>
 */
public class HtmlWebpartConfig {
	private static Logger logger = LoggerFactory.getLogger(HtmlWebpartConfig.class);
	private static String CONFIG_FILE_NAME = "htmlWebpartConfig.xml";
	/**
	 * Filled only by loadConfig, which the static block calls.
	 */
	private static Map<String,WebpartModel> WEBPART_INFO =new HashMap<String,WebpartModel>();// 部件对象信息
	
	static{
		loadConfig();
	}

	private HtmlWebpartConfig() {
	} 
	
	/**
	 * <p>
	 * 描述:读入配置信息
	 * </p>
	 */
	private static void loadConfig() {
		try {
			Document document = XMLHelper.getDocument(HtmlWebpartConfig.class, CONFIG_FILE_NAME);
			if(document != null) {
			  Element rootElement = document.getRootElement();
			  String webpartDir = rootElement.attributeValue("webpartDir", "");
			  String viewFileDir = rootElement.attributeValue("viewDir", "");

			  // elements() returns every child element whatever its tag name, so each child of the
			  // root is treated as a webpart definition.
			  List<Element> webpartList = rootElement.elements(); 
			  for (Element element : webpartList) {
					String name = element.attributeValue("name", "");
					String webpartImpl = element.attributeValue("webpartImpl", "");
					String viewName = element.attributeValue("viewName", ""); 

					String viewContent= "";
					if(StringHelper.isNotEmpty(viewName)) {
						viewContent = getDefaultView(viewFileDir, viewName);
					}
					WebpartModel webpartModel = new WebpartModel();
					webpartModel.setName(name);
					if(StringHelper.isNotEmpty(webpartImpl)) {
						webpartModel.setWebpartClass(getWebpartClass(webpartDir, webpartImpl));
					}
					webpartModel.setViewContent(viewContent);
					Element attributesElement = element.element("attributes");
					if(attributesElement != null) {
						List<Element> attributeElementList = attributesElement.elements();
						Map<String,String> attributeMap = new HashMap<String, String>();
						for (Element attributeElement : attributeElementList) {
							String attributeKey = attributeElement.attributeValue("key", "");
							String attributeValue = attributeElement.attributeValue("value", "");
							// Attributes with an empty key are skipped; for a repeated key, the
							// last value wins.
							if(StringHelper.isNotEmpty(attributeKey)) {
								attributeMap.put(attributeKey, attributeValue);
							}
						}
						webpartModel.setAttributes(attributeMap);
					}
				// A missing name gives the key ""; names that differ only in case collide, and the
				// later entry replaces the earlier one.
				WEBPART_INFO.put(name.toLowerCase(), webpartModel);
			  }
			}
			else {
				logger.error("读入配置文件["+CONFIG_FILE_NAME+"]为空");
			}
		}
		catch (Exception ex) {
			// An exception part way through stops the loop, and entries already put stay in the
			// map.
			logger.error("读入配置文件["+CONFIG_FILE_NAME+"]出错",ex);
		}
	}

	/**
	 * <p>
	 * 描述: 取得部件信息
	 * </p>
	 */
	public static WebpartModel getWebPartInfo(String webpartName) {
		// A null webpartName throws NullPointerException here.
		return WEBPART_INFO.get(webpartName.toLowerCase());
	}
	
	/**
	 * <p>
	 * 描述: 取得部件默认属性值
	 * </p>
	 */
	public static Map<String,String> getWebpartDefaultProp(String webpartName) {
		 // Returns the model's own attribute map; returns null for an unknown name.
		 WebpartModel webpartModel =getWebPartInfo(webpartName);
		 if(webpartModel != null) {
			return webpartModel.getAttributes();
		 }
		 return null;
	}
	
	/**
	 * <p>
	 * 描述:部件对象全路径
	 * </p>
	 */
	private static String getWebpartClass(String webpartDir,String webpartImpl) {
		// Example: impl GridPart with dir com.x.web gives com.x.web.GridPart, and dir com.x. gives
		// com.x.GridPart; an impl with a dot after its first character is used as is.
		StringBuilder pathBuffer = new StringBuilder();
		if(webpartImpl.indexOf(".") > 0 ) {
			pathBuffer.append(webpartImpl);
		}
		else if(StringHelper.isNotEmpty(webpartDir)) {
			if(webpartDir.endsWith("."))
			  pathBuffer.append(webpartDir).append(webpartImpl);
			else {
			  pathBuffer.append(webpartDir).append(".").append(webpartImpl);
			}
		}
		else {
			pathBuffer.append(webpartImpl);
		}
		return pathBuffer.toString();
	}
	
    /**
     * <p>
     * 描述: 读取部件默认模板
     * </p>
     */
    private static String getDefaultView(String viewFileDir,String viewName) {
        StringBuilder buffer = new StringBuilder();
        InputStream inStream = null;
        try {
            StringBuilder pathBuffer = new StringBuilder();
            // Example: viewName views/grid.html gives /views/grid.html and ignores viewDir, while
            // viewDir tpl with grid.html gives /tpl/grid.html; a slash at index 0 of viewName does
            // not count.
            if(viewName.indexOf("/") > 0) {
              pathBuffer.append("/").append(viewName);
            }
            else {
              if(!viewFileDir.startsWith("/")) {
            	  pathBuffer.append("/").append(viewFileDir);
              }
              else {
            	  pathBuffer.append(viewFileDir);
              }
              if(viewFileDir.endsWith("/"))
            	pathBuffer.append(viewName);
              else
            	pathBuffer.append("/").append(viewName);
            }
            // The path always starts with "/", so Class.getResourceAsStream resolves it from the
            // classpath root; if the resource is absent, the stream is null and the view is "".
            inStream = HtmlWebpartConfig.class.getResourceAsStream(pathBuffer.toString());
            if(inStream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream,"UTF-8"));
                String lineStr = "";
                while ((lineStr = reader.readLine()) != null) {
                  // Each line is re-terminated with \r\n, so the result always ends with one,
                  // whatever line endings the file had.
                  buffer.append(lineStr+"\r\n");
                }
            }
        }
        catch (Exception ex) {
            // On a read error, the lines read so far are still returned.
            logger.error("",ex);
        }
        finally {
            if (inStream != null) {
                try {
                    inStream.close();
                }
                catch (Exception ex) {
                }
            }
        }
        return buffer.toString();
    }

}
