/*
 * Turns a template into final markup in two steps: TemplateXMLParse first rewrites the XML and
 * records each platform tag in the WebpartContext, then the regex passes here replace each
 * remaining part tag with the text its PlatWebpartParser returns. parserXML works on the TK
 * namespace and parserHtmlXML on TKBS, and both strip CDATA markers at the end. Each pass matches
 * one namespace built from the part type plus a parent part id, so a call with an empty id reaches
 * only parts with no enclosing part. A failing part is logged, added to the context's error
 * messages and left out of the output, while the rest of the template is still rendered.
 */
package com.jalvirex.workplat.template.htmltemplate;

import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.ReflectHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.htmltemplate.config.WebpartConfig;
import com.jalvirex.workplat.template.htmltemplate.config.WebpartModel;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @internal
 * @public
 */
public class PlatTemplateParser {

	// 日志对象
	private static Logger logger = LoggerFactory.getLogger(PlatTemplateParser.class);
	// 默认配置项类别(TK表示普通的平台标签，TKBS表示bootstrap样式的标签)
	private static final String DEFAULT_WEBPART_TYPE = "TK";
	private static final String BOOTSTRAP_WEBPART_TYPE = "TKBS";

	/**
	 * <pre>
	 * 函数名称：parserXML
	 * 功能说明：解析XML模板
	 * 参数说明：@param context 上下文对象
	 * 参数说明：@param template 模板内容
	 * 函数返回值：String
	 * 抛出异常：
	 * </pre>
	 *
	 * @internal
	 * @public
	 */
	public static String parserXML(WebpartContext context, String template) {
		// 解析模板
		String result = TemplateXMLParse.parse(context, template);
		// 将部件进行解析
		result = parserTemplate(context, "", result);
		// 移除特殊标签<![CDATA[ ]]>
		result = result.replace("<![CDATA[", "");
		// Both markers are removed wherever they occur, including any literal "]]>" inside
		// rendered part output.
		result = result.replace("]]>", "");
		return result;
	}

	/**
	 * @method parserHtmlXML
	 * @description 解析模板内容
	 * @param context
	 * @param template
	 * @internal
	 * @public
	 */
	public static String parserHtmlXML(WebpartContext context, String template) {
		// 解析模板
		String result = TemplateXMLParse.parseHtml(context, template);
		// 将部件进行解析
		result = parserTemplate(context, BOOTSTRAP_WEBPART_TYPE, "", result);
		// 移除特殊标签<![CDATA[ ]]>
		result = result.replace("<![CDATA[", "");
		result = result.replace("]]>", "");
		return result;
	}

	/**
	 * @method parserTemplate
	 * @description 解析模板内容
	 * @param context
	 * @param parentWebpartId
	 * @param template
	 * @internal
	 * @return
	 * @public
	 */
	public static String parserTemplate(WebpartContext context, String parentWebpartId, String template) {
		// An empty parentWebpartId with the TK type gives the namespace "TK", which is how
		// parserXML reaches only top-level parts.
		return parserTemplate(context, DEFAULT_WEBPART_TYPE, parentWebpartId, template);
	}

	/**
	 * @method parserTemplate
	 * @description 解析模板内容
	 * @param context
	 * @param parseWebpartType
	 * @param parentWebpartId
	 * @param template
	 * @internal
	 * @return
	 * @public
	 */
	public static String parserTemplate(WebpartContext context, String parseWebpartType, String parentWebpartId, String template) {
		return parseWebpart(context, parseWebpartType, parentWebpartId, template);
	}

	/**
	 * 函数名称：parseWebpart 功能说明：解析部件 参数说明：@param context @param template @return
	 * 函数返回值：String 抛出异常：
	 *
	 * @internal
	 * @public
	 */
	private static String parseWebpart(WebpartContext context, String parseWebpartType, String parentWebpartId, String template) {
		// 解析部件格式为<tk:sp模式的，如<tk:grid />
		String result = parseWebpartType1(context, parseWebpartType, parentWebpartId, template);
		// 解析部件格式为<tk:sp模式的，如<tk:grid></tk:grid>
		result = parseWebpartType2(context, parseWebpartType, parentWebpartId, result);
		return result;
	}

	/**
	 * 函数名称：parseWebpartType1 功能说明：解析部件格式为<tk:sp模式的，如<tk:grid />
	 * 参数说明：@param context @param template @return 函数返回值：String 抛出异常：
	 *
	 * @internal
	 * @public
	 */
	@SuppressWarnings("deprecation")
	private static String parseWebpartType1(WebpartContext context, String parseWebpartType, String parentWebpartId, String template) {
		// The namespace is type plus parent id, e.g. "TK" + "" = "TK" for top-level parts, or "TK"
		// + "a1b2c3d4" = "TKa1b2c3d4" for children of the part whose nodeId is a1b2c3d4, matching
		// the names TemplateXMLParse gives elements.
		String webpartNamespace = parseWebpartType + parentWebpartId;
		// 用来解析模板内容，得到相应的配置项列表
		Pattern pattern = Pattern.compile("<" + webpartNamespace + ":([a-z]*)([^>]*?)/>", Pattern.CASE_INSENSITIVE);
		// 用来保存结果
		StringBuilder strB = new StringBuilder();
		// 临时保存begin和end的位置
		int begin = 0;
		// The name group takes letters only and ignores case; the attribute group cannot contain
		// '>', since it stops at the first one.
		Matcher matcher = pattern.matcher(template);
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			// Copies the text between the previous match and this one; begin then moves past the
			// match, so each source character is copied at most once.
			strB.append(template.substring(begin, start));
			// 获取配置项名称，如grid
			String webpartName = matcher.group(1).trim();
			// 获取属性字符串
			String propStr = matcher.group(2).trim();
			// 配置项字符串
			String webpartStr = matcher.group(0).trim();
			// 解析属性字符串
			Map<String, String> webpartProp = decodePropStr(propStr);
			// nodeId was written onto the tag by TemplateXMLParse and is the key under which that
			// part's info was stored in the context.
			String currWebpartId = MapHelper.getString(webpartProp, "nodeId");
			try {
				// 获得配置项
				strB.append(getWebpartContent(context, currWebpartId, webpartName, ""));
			} catch (Exception e) {
				// On failure nothing is appended, so the tag disappears from the output while the
				// message, quoting the whole tag, goes to the log and to the context.
				String strMsg = "解析部件出错：[" + webpartStr + "]";
				// 打印错误日志
				logger.error(strMsg, e);
				context.addErrMsg(strMsg);
			}
			begin = end;
		}
		// Appends the tail after the last match, or the whole template when nothing matched.
		strB.append(template.substring(begin));
		return strB.toString();
	}

	/**
	 * @method parseWebpartType2
	 * @description 解析部件格式为<tk:sp模式的，如<tk:grid>xxxxx</tk:grid>
	 * @param context
	 * @param template
	 * @return
	 * @internal
	 * @public
	 */
	@SuppressWarnings("deprecation")
	private static String parseWebpartType2(WebpartContext context, String parseWebpartType, String parentWebpartId, String template) {
		String webpartNamespace = parseWebpartType + parentWebpartId;
		// 用来解析模板内容，得到相应的配置项列表
		Pattern pattern = Pattern.compile("<" + webpartNamespace + ":([a-z]*)([^>]*?)>([\\s\\S]*?)</" + webpartNamespace + ":([a-z]*)>", Pattern.CASE_INSENSITIVE);
		// 用来保存结果
		StringBuilder strB = new StringBuilder();
		// 临时保存begin和end的位置
		int begin = 0;
		// The body is matched lazily and ends at the first closing tag of the same namespace; in
		// text from TemplateXMLParse a nested part carries its parent's id in its prefix, so it
		// cannot end the outer match early.
		Matcher matcher = pattern.matcher(template);
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			strB.append(template.substring(begin, start));
			// 获取配置项名称，如grid
			String webpartName = matcher.group(1).trim();
			// 获取属性字符串
			String propStr = matcher.group(2).trim();
			// 获取配置项内容
			String webpartContent = matcher.group(3).trim();
			// 配置项字符串
			String webpartStr = matcher.group(0).trim();
			// 解析属性字符串
			Map<String, String> webpartProp = decodePropStr(propStr);
			String currWebpartId = MapHelper.getString(webpartProp, "nodeId");
			try {
				// 获得配置项
				strB.append(getWebpartContent(context, currWebpartId, webpartName, webpartContent));
			} catch (Exception e) {
				String strMsg = "解析部件出错：[" + webpartStr + "]";
				// 打印错误日志
				logger.error(strMsg, e);
				context.addErrMsg(strMsg);
			}
			begin = end;
		}
		strB.append(template.substring(begin));
		return strB.toString();
	}

	/**
	 * Uses the parser class configured for the tag name in WebpartConfig and falls back to
	 * CommonWebpart when the name is unknown or has no class; the instance comes from
	 * ReflectHelper.objectForName, and a null instance becomes a RuntimeException that the calling
	 * pass catches and records.
	 */
	private static String getWebpartContent(WebpartContext context, String webpartId, String webpartName, String webpartContent) {
		// 获得标签对应的解析类
		WebpartModel webpartModel = WebpartConfig.getWebPartInfo(webpartName);
		String clazz = "";
		if (webpartModel != null) {
			clazz = webpartModel.getWebpartClass();
		}
		PlatWebpartParser webpart = null;
		if (StringHelper.isNotEmpty(clazz)) {
			webpart = ((PlatWebpartParser) ReflectHelper.objectForName(clazz));
		} else {
			webpart = ((PlatWebpartParser) ReflectHelper.objectForName("com.jalvirex.workplat.template.htmltemplate.webpart.CommonWebpart"));
		}
		if (webpart == null) {
			throw new RuntimeException("无法实例化具体的部件[" + webpartName + "]处理类[" + clazz + "]，不能解析此部件！");
		}
		// 获得配置项
		return webpart.parse(context, webpartId, webpartName, webpartContent);
	}

	/**
	 * 函数名称：decodePropStr 功能说明：解析属性字符串 参数说明：@param propStr @return 函数返回值：Map<String
	 * ,String> 抛出异常：
	 *
	 * @internal
	 * @public
	 */
	private static Map<String, String> decodePropStr(String propStr) {
		// 用来保存属性对象
		Map<String, String> propMap = new HashMap<String, String>();
		// 用来获得属性
		Pattern pattern = Pattern.compile("([a-z]*?)=\"([^\"]*?)\"", Pattern.CASE_INSENSITIVE);
		// Only double-quoted name="value" pairs are read, and the name is letters only, so
		// data-id="7" yields the key id; a repeated name keeps its last value.
		Matcher matcher = pattern.matcher(propStr);
		while (matcher.find()) {
			String name = matcher.group(1);
			String value = matcher.group(2);
			propMap.put(name, value);
		}
		return propMap;
	}
}
