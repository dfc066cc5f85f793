/*
 * Rewrites a template as XML before parts are rendered. The text is wrapped in a single TK or TKBS
 * root so several top-level elements parse as one dom4j document, and each child of that root is
 * walked recursively. Each element in the TK or TKBS namespace gets an eight-character nodeId cut
 * from StringUtil.getUUID(), the id of its nearest part ancestor as nodePid, and a new name
 * carrying that ancestor id in its prefix, which PlatTemplateParser later matches on. Each part's
 * merged properties go into the WebpartContext under its nodeId, property child elements are moved
 * from the tree into the context, and the tree is written back to text.
 */
package com.jalvirex.workplat.template.htmltemplate;

import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.base.util.XMLHelper;
import com.jalvirex.workplat.template.htmltemplate.config.WebpartConfig;
import com.jalvirex.workplat.template.htmltemplate.model.HTMLWebPartInfo;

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
 * XML格式模板解析类
 * 
 * 
 */
public class TemplateXMLParse {
	// 日志对象
	private static Logger logger = LoggerFactory.getLogger(TemplateXMLParse.class);

	/**
	 * <pre>
	 * 函数名称：parse
	 * 功能说明：解析XML模板
	 * 参数说明：@param context 上下文对象
	 * 参数说明：@param template 需要进行解析的模板内容
	 * 函数返回值：String 解析后的模板内容
	 * 抛出异常：
	 * </pre>
	 * 
	 * @internal
	 * @public
	 */
	public static String parse(WebpartContext context, String template) {
		// An empty template throws before parsing; every later failure, malformed XML included, is
		// logged and turns into an empty string.
		if (StringHelper.isEmpty(template)) {
			throw new RuntimeException("模板内容不能为空");
		}
		try {
			StringBuilder strBTmp = new StringBuilder();
			// Wrapping gives the fragment one root and binds the TK prefix, so template text can
			// use TK: tags without declaring it; the wrapper itself is never written out.
			strBTmp.append( "<TK:XML xmlns:TK=\"http://www.w3.org/TR/html4\">");
			strBTmp.append( template )  ;
			strBTmp.append( "</TK:XML>"  );
			StringBuilder result = new StringBuilder();
			// 根据模板内容获得Document的对象
			Document document =  XMLHelper.getDocumentFromString( strBTmp.toString() );
			// A null document gives an empty result, the same as a template with no elements.
			if (document != null) {
				// 获取xml的根节点
				Element rootElement = document.getRootElement();
				// 获得所用的子节点
				@SuppressWarnings("unchecked")
				List<Element> childElementList = rootElement.elements();
				// Only element children of the root are written, so text lying directly between
				// top-level elements is not carried over.
				if (childElementList != null && childElementList.size() > 0)
				{
					// 读取根节点子节点中包含的标签
					for (Element element : childElementList) {
						element = readElement(context, element);
						result.append(asXML(element));
					}
				}
			}
			return result.toString();
		} catch (Exception e) {
			logger.error("解析模板XML报错", e);
			return "";
		}
	}

	/**
	 * @method parseHtml
	 * @description 解析html模板，支持bootstrap样式的模板
	 * @param template
	 * @internal
	 * @return
	 * @public
	 */
	public static String parseHtml(WebpartContext context, String template) {
		if (StringHelper.isEmpty(template)) {
			throw new RuntimeException("模板内容不能为空");
		}
		try {
			StringBuilder strBTmp = new StringBuilder();
			// The TKBS wrapper binds that prefix in the same way parse does for TK; the rest of
			// the flow is the same.
			strBTmp.append( "<TKBS:XML xmlns:TKBS=\"http://www.w3.org/TR/html4\">");
			strBTmp.append( template )  ;
			strBTmp.append( "</TKBS:XML>"  );
			StringBuilder result = new StringBuilder();
			// 根据模板内容获得Document的对象
			Document document =  XMLHelper.getDocumentFromString( strBTmp.toString() );
			if (document != null) {
				// 获取xml的根节点
				Element rootElement = document.getRootElement();
				// 获得所用的子节点
				@SuppressWarnings("unchecked")
				List<Element> childElementList = rootElement.elements();
				if (childElementList != null && childElementList.size() > 0)
				{
					// 读取根节点子节点中包含的标签
					for (Element element : childElementList) {
						element = readElement(context, element);
						result.append(asXML(element));
					}
				}
			}
			return result.toString();
		} catch (Exception e) {
			logger.error("解析模板XML报错", e);
			return "";
		}
	}

	/**
	 * 将节点转换为XML字符串
	 * 
	 * @param element
	 *            需要输出的节点
	 * @internal
	 * @return
	 * @public
	 */
	private static String asXML(Element element) {
		try {
			StringWriter out = new StringWriter();
			// With empty elements expanded, a part without content is written as an open and close
			// tag pair rather than a self-closing tag.
			OutputFormat format = new OutputFormat();
			// 不输出XML声明
			format.setSuppressDeclaration(true);
			// 展开空元素
			format.setExpandEmptyElements(true);
			// 生成器
			XMLWriter writer = new XMLWriter(out, format);
			writer.write(element);
			writer.flush();
			writer.close();
			return out.toString();
		} catch (IOException e) {
			throw new RuntimeException("IOException while generating textual representation: " + e.getMessage());
		}
	}

	/**
	 * 函数名称：readElement 功能说明：读取标签节点 参数说明：@param context 上下文对象 参数说明：@param
	 * element 标签节点 参数说明：@return 函数返回值：Element 抛出异常：
	 * 
	 * @internal
	 * @public
	 */
	private static Element readElement(WebpartContext context, Element element) {
		// 处理节点，添加节点id等属性
		element = dealElement(element);
		// 获取当前节点的id，在Element转换过程中添加到属性列表中
		String nodeId = element.attributeValue("nodeId", "");
		// 记录部件的id
		String id = "";
		// 非空的话就添加到上下文对象中
		if (StringHelper.isNotEmpty(nodeId)) {
			// 部件父id
			String parentWebpartId = element.attributeValue("nodePid", "");
			// 部件下标
			String webpartIndex = element.attributeValue("nodeIndex", "");
			// 获取当前节点的名称
			String webpartName = element.getName();
			// 判断名称中含有":"，大于0则截取前缀，正常情况下标签都存在前缀namespace
			if (StringHelper.isNotEmpty(webpartName) && webpartName.indexOf(":") > 0) {
				// Drops the prefix that addNodeId built, e.g. "TKa1b2c3d4:column" becomes
				// "column", the name used for the config lookup and stored in lower case.
				webpartName = webpartName.substring(webpartName.indexOf(":") + 1);
			}
			// 部件对象
			HTMLWebPartInfo webpartInfo = new HTMLWebPartInfo();
			// 设置部件的id号
			webpartInfo.setWebpartId(nodeId);
			// 设置部件父id号
			webpartInfo.setParentWebpartId(parentWebpartId);
			// 设置下标
			webpartInfo.setWebpartIndex(webpartIndex);
			// 设置部件名称
			webpartInfo.setWebpartName(webpartName.toLowerCase());
			// 获得部件解析属性值对
			Map<String, String> webpartProp = getTagProp(element, webpartName);
			// 判断是否具备id号，不存在则创建id号
			if (!webpartProp.containsKey("id")) {
				// A generated id is the lower-case name plus nodeId, e.g. "grid_a1b2c3d4"; an id
				// written in the template is kept as it is.
				id = webpartName.toLowerCase() + "_" + nodeId;
				webpartProp.put("id", id);
			} else {
				id = webpartProp.get("id");
			}
			// 设置部件的属性
			webpartInfo.setWebpartProp(webpartProp);
			// 添加到上下文对象
			context.addWebpartInfo(nodeId, webpartInfo);
		}
		// 获取子节点
		@SuppressWarnings("unchecked")
		List<Element> childElements = element.elements();
		// Children are handled after this element's own nodeId is set, so findParentId in each
		// child part finds it.
		if (childElements.size() > 0) {
			// 如果子节点存在，其中一个节点是配置项则保存到上下文对象中
			// 节点下标
			int index = 0;
			for (Iterator<Element> iterator = childElements.iterator(); iterator.hasNext();) 
			{
				Element childElement = iterator.next();
				// nodeIndex counts every element child from 0, property elements included, so
				// children property and column give column index 1; it is set before recursion, so
				// a child part reads its own index, and top-level elements get none.
				childElement.addAttribute("nodeIndex", index++ + "");
				// 获取子节点名称
				String childWebpartName = childElement.getName();
				// A child named property, in any case once the prefix is stripped, is not a part:
				// its attributes over the property defaults are stored with tagId set to this
				// part's id, under this part's nodeId, and the element is removed from the output.
				// Any other child is processed recursively and changed in place; when the
				// enclosing element is not a part, nodeId and tagId are both empty.
				if (StringHelper.isNotEmpty(childWebpartName) && childWebpartName.indexOf(":") > 0) {
					childWebpartName = childWebpartName.substring(childWebpartName.indexOf(":") + 1);
				}
				// 判断是否是配置项对象，如果为配置项则直接保存到上下文对象中
				if ("property".equals(childWebpartName.toLowerCase())) {
					// 获得部件属性列表
					Map<String, String> webpartProp = getTagProp(childElement, childWebpartName);
					// 设置父id号
					webpartProp.put("tagId", id);
					// 具体哪个部件
					context.setWebpartExtProperty(nodeId, webpartProp);
					// 移除当前节点
					element.remove(childElement);
				} else {
					// 如果当前节点不是配置项则对其进行递归处理
					readElement(context, childElement);
				}
			}
		}
		return element;
	}

	/**
	 * 函数名称：dealElement 功能说明：处理节点，添加节点id 参数说明：@param element @return 函数返回值：Element
	 * 抛出异常：
	 * 
	 * @internal
	 * @public
	 */
	private static Element dealElement(Element element) {
		// Only elements whose namespace prefix is TK or TKBS become parts; plain HTML elements
		// pass through unchanged, though their children are still walked.
		if ("TK".equals(element.getNamespacePrefix())
				|| "TKBS".equals( element.getNamespacePrefix() ) )
		{
			element = addNodeId(element, "n");
		}
		return element;
	}

	/**
	 * 函数名称：addNodeId 功能说明：添加节点id，每个标签对应唯一的id 参数说明：@param element @return
	 * 函数返回值：Element 抛出异常：
	 * 
	 * @internal
	 * @public
	 */
	private static Element addNodeId(Element element, String prefix) {
		// 父节点id
		String pid = findParentId(element);
		// 当前节点id
		String id = getNodeId();
		element.addAttribute("nodeId", id);
		// The ids stay on the element and are serialized, which is where PlatTemplateParser reads
		// nodeId back; the new name puts the parent id before the colon, so a top-level grid stays
		// "TK:grid" while a column inside part a1b2c3d4 becomes "TKa1b2c3d4:column".
		element.addAttribute("nodePid", pid);
		// 设置名称为前缀+父id+":"+tagName
		element.setName(element.getNamespacePrefix() + pid + ":" + element.getName());
		return element;
	}

	/**
	 * 函数名称：findParentId 功能说明：获取节点的父id 参数说明：@param element @return 函数返回值：String
	 * 抛出异常：
	 * 
	 * @internal
	 * @public
	 */
	private static String findParentId(Element element) {
		// 父id
		String parentId = "";
		// 获得父节点
		Element parent = (Element) element.getParent();
		// 判断父节点是否为空
		if (parent != null) {
			// 从父节点属性列表中查找父节点id
			parentId = parent.attributeValue("nodeId", "");
			// 父节点id为空的话，递归遍历父节点，查找父节点父id号
			if (StringHelper.isEmpty(parentId)) {
				// Ancestors without a nodeId, such as plain HTML or the wrapper root, are skipped,
				// so a part inside a div inside a grid still gets the grid's id; past the root the
				// parent is null and the result is empty.
				parentId = findParentId(parent);
			}
		}
		return parentId;
	}

	/**
	 * 函数名称：getTagProp 功能说明：获取配置项属性对象 参数说明：@param element @param webpartName
	 * 参数说明：@return 函数返回值：Map<String,String> 抛出异常：
	 * 
	 * @internal
	 * @public
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, String> getTagProp(Element element, String webpartName) {
		if (StringHelper.isEmpty(webpartName)) {
			// 获得节点的名称
			webpartName = element.getName();
			if (StringHelper.isNotEmpty(webpartName) && webpartName.indexOf(":") > 0) {
				webpartName = webpartName.substring(webpartName.indexOf(":") + 1);
			}
		}
		Map<String, String> webpartProp = new HashMap<String, String>();
		// 获得默认的属性
		Map<String, String> defaultProp = WebpartConfig.getWebpartDefaultProp(webpartName);
		// Defaults from WebpartConfig go in first, and any attribute of the same name on the
		// element overwrites them.
		if (defaultProp != null) {
			webpartProp.putAll(defaultProp);
		}
		// 获得元素属性列表，覆写属性
		List<Attribute> attrList = element.attributes();
		for (Attribute attr : attrList) {
			String name = attr.getName();
			String value = attr.getValue();
			webpartProp.put(name, value);
		}
		// The bookkeeping attributes added by this class are kept out of the part's properties,
		// though they remain on the element itself.
		webpartProp.remove("nodeId");
		webpartProp.remove("nodePid");
		webpartProp.remove("nodeIndex");
		return webpartProp;
	}

	/**
	 * 函数名称：getNodeId 功能说明：生成节点id 参数说明：@return 函数返回值：String 抛出异常：
	 * 
	 * @internal
	 * @public
	 */
	private static String getNodeId() {
		// 获得UUID
		String id = StringUtil.getUUID();
		// 截取前8位
		return id.substring(0, 8);
	}
}
