/*
 * Prepares template text for webpart rendering by parsing it as XML with dom4j. The template is
 * wrapped in a TKBS root, and each top-level child is walked recursively: every TK or TKBS element
 * gets a nodeId, a nodePid naming its nearest marked ancestor, and a prefix that carries that
 * parent id. Marked elements are recorded in the context as HTMLWebPartInfo, property children are
 * moved into the context as extension properties, and the elements are written back to text for
 * BootstrapTemplateParser's regex passes.
 */
package com.jalvirex.workplat.template.bootstraptemplate;

import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.base.util.XMLHelper;
import com.jalvirex.workplat.template.bootstraptemplate.config.HtmlWebpartConfig;
import com.jalvirex.workplat.template.bootstraptemplate.model.HTMLWebPartInfo;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 模板解析类
 */
public class BootstrapTemplateXMLParse{

	private static Logger logger = LoggerFactory.getLogger(BootstrapTemplateXMLParse.class);

	public static String parseHtml(BootstrapWebpartContext context, String template){
		if(StringHelper.isEmpty(template)){
			throw new RuntimeException("模板内容不能为空");
		}

		try{
			StringBuilder buffer = new StringBuilder();
			// The wrapper root declares the TKBS prefix so TKBS tags in the template can be
			// parsed.
			buffer.append("<TKBS:XML xmlns:TKBS=\"http://www.w3.org/TR/html4\">");
			buffer.append(template);
			buffer.append("</TKBS:XML>");

			StringBuilder parseResult = new StringBuilder();
			Document document = XMLHelper.getDocumentFromString(buffer.toString());
			if(null != document){
				Element rootElement = document.getRootElement();
				List<Element> childElementList = rootElement.elements();
				if(null != childElementList && childElementList.size() > 0){
					// Only child elements of the wrapper are serialized, so any top-level text
					// between elements does not reach the result.
					for(Element element : childElementList){
						element = readElement(context, element);
						parseResult.append(asXML(element));
					}
				}
			}

			return parseResult.toString();
		} catch(Exception ex){
			// Any failure gives an empty string without adding a context error, so parsing and
			// publishing then continue with empty content.
			logger.error("解析模板XML报错", ex);
			return "";
		}
	}

	private static String asXML(Element element){
		try{
			StringWriter out = new StringWriter();
			OutputFormat format = new OutputFormat();
			format.setSuppressDeclaration(true);
			// Writes empty elements as start and end tag pairs, so webparts leave this pass in the
			// paired form.
			format.setExpandEmptyElements(true);
			XMLWriter writer = new XMLWriter(out, format);
			writer.write(element);
			writer.flush();
			writer.close();
			return out.toString();

		} catch(IOException e){
			throw new RuntimeException("IOException while generating textual representation: " + e.getMessage());
		}

	}

	private static Element readElement(BootstrapWebpartContext context, Element element){
		//处理部件，为可执行部件分配唯一标识
		element = dealElement(element);

		//获取部件的唯一标识
		String nodeId = element.attributeValue("nodeId", "");
		String id = "";
		if(StringHelper.isNotEmpty(nodeId)){
			//获取部件父节点的唯一标识
			String parentWebpartId = element.attributeValue("nodePid", "");
			//获取部件的顺序值
			String webpartIndex = element.attributeValue("nodeIndex", "");
			//获取部件名称
			String webpartName = element.getName();
			if(StringHelper.isNotEmpty(webpartName) && webpartName.indexOf(":") > 0){
				webpartName = webpartName.substring(webpartName.indexOf(":") + 1);
			}

			//生成部件信息
			HTMLWebPartInfo webpartInfo = new HTMLWebPartInfo();
			webpartInfo.setWebpartId(nodeId);
			webpartInfo.setParentWebpartId(parentWebpartId);
			webpartInfo.setWebpartIndex(webpartIndex);
			webpartInfo.setWebpartName(webpartName.toLowerCase());

			//解析部件属性
			Map<String, String> webpartProp = getTagProp(element, webpartName);
			//添加部件属性:id=部件名称_部件唯一标识
			if(!webpartProp.containsKey("id")){
				id = webpartName.toLowerCase() + "_" + nodeId;
				webpartProp.put("id", id);
			} else{
				id = webpartProp.get("id");
			}
			webpartInfo.setWebpartProp(webpartProp);

			//存储部件信息
			context.addWebpartInfo(nodeId, webpartInfo);
		}

		// For unmarked elements nodeId and id stay empty, so property children of a plain element
		// are stored under an empty key with an empty tagId.
		List childElements = element.elements();
		if(childElements.size() > 0){
			int index = 0;
			for(Iterator iterator = childElements.iterator(); iterator.hasNext(); ){
				Element childElement = (Element) iterator.next();
				//为每个子节点增加顺序值
				childElement.addAttribute("nodeIndex", index++ + "");
				//获取子部件名称
				String childWebpartName = childElement.getName();
				if(StringHelper.isNotEmpty(childWebpartName) && childWebpartName.indexOf(":") > 0){
					childWebpartName = childWebpartName.substring(childWebpartName.indexOf(":") + 1);
				}
				//property子节点作为当前部件的扩展属性，并从文档中移除
				if("property".equals(childWebpartName.toLowerCase())){
					Map<String, String> webpartProp = getTagProp(childElement, childWebpartName);
					webpartProp.put("tagId", id);
					context.setWebpartExtProperty(nodeId, webpartProp);
					element.remove(childElement);
				} else{
					// Recursion changes the child in place, so its return value is not needed.
					readElement(context, childElement);
				}
			}
		}

		return element;
	}

	private static Element dealElement(Element element){

		//获取部件的命名空间
		//TK开头的表示可执行部件，TKBS开头的表示bootstrap可执行部件
		if("TK".equals(element.getNamespacePrefix()) || "TKBS".equals(element.getNamespacePrefix())){
			//为可执行部件增加唯一标识
			addNodeId(element, "n");
		}

		return element;
	}

	private static Element addNodeId(Element element, String prefix){
		// The parent id is resolved before this element's own nodeId is set, walking up through
		// unmarked ancestors; top-level webparts get an empty nodePid.
		String pid = findParentId(element);
		String id = getNodeId();

		element.addAttribute("nodeId", id);
		element.addAttribute("nodePid", pid);
		// For example, TKBS:menu under node ab12cd34 is renamed with the prefix TKBSab12cd34,
		// which is the prefix BootstrapTemplateParser matches for that parent's children.
		element.setName(element.getNamespacePrefix() + pid + ":" + element.getName());

		return element;
	}

	/**
	 * 递归查询父节点标识
	 * @param element
	 * @return
	 */
	private static String findParentId(Element element){
		String parentId = "";

		Element parent = element.getParent();
		if(null != parent){
			parentId = parent.attributeValue("nodeId", "");
			if(StringHelper.isEmpty(parentId)){
				parentId = findParentId(parent);
			}
		}

		return parentId;
	}

	/**
	 * 获取节点属性
	 *
	 * @param element
	 * @param webpartName
	 * @return
	 */
	private static Map<String, String> getTagProp(Element element, String webpartName){
		if(StringHelper.isEmpty(webpartName)){
			webpartName = element.getName();
			if(StringHelper.isNotEmpty(webpartName) && webpartName.indexOf(":") > 0){
				webpartName = webpartName.substring(webpartName.indexOf(":") + 1);
			}
		}

		Map<String, String> webpartProp = new HashMap<String, String>();
		// Configured defaults go in first so attributes written on the element override them; the
		// internal node attributes are removed at the end.
		Map<String, String> defaultProp = HtmlWebpartConfig.getWebpartDefaultProp(webpartName);
		if(null != defaultProp){
			webpartProp.putAll(defaultProp);
		}

		List<Attribute> attrList = element.attributes();
		for(Attribute attr : attrList){
			webpartProp.put(attr.getName(), attr.getValue());
		}

		webpartProp.remove("nodeId");
		webpartProp.remove("nodePid");
		webpartProp.remove("nodeIndex");

		return webpartProp;
	}

	/**
	 * 获取唯一标识
	 *
	 * @return
	 */
	private static String getNodeId(){
		return StringUtil.getUUID().substring(0, 8);
	}

}
