/*
 * Expands custom webpart tags in template text into generated content. parserHtmlXML first runs
 * the template through BootstrapTemplateXMLParse, which gives each TK or TKBS tag a nodeId and
 * renames it so that its prefix carries the parent's id; it then renders the top-level TKBS tags
 * and strips CDATA markers. Each pass matches only tags whose prefix is the webpart type joined
 * with one parent id, so one call handles a single nesting level, with self-closing tags done
 * before paired ones. A BootstrapWebpartParser, created by reflection from the class configured
 * for the tag name, renders each tag, and failures are logged and collected in the context.
 */
package com.jalvirex.workplat.template.bootstraptemplate;

import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.ReflectHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.bootstraptemplate.config.HtmlWebpartConfig;
import com.jalvirex.workplat.template.bootstraptemplate.config.WebpartModel;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BootstrapTemplateParser {

	private static Logger logger = LoggerFactory.getLogger(BootstrapTemplateParser.class);
	private static final String DEFAULT_WEBPART_TYPE = "TK";
	private static final String BOOTSTRAP_WEBPART_TYPE = "TKBS";

	/**
	 * 解析内容模板
	 *
	 * @param context
	 * @param template
	 * @return
	 */
	public static String parserHtmlXML(BootstrapWebpartContext context, String template){
		//构造xml文档，添加一个命名空间
		String result = BootstrapTemplateXMLParse.parseHtml(context, template);
		//解析部件
		result = parserTemplate(context, BOOTSTRAP_WEBPART_TYPE, "", result);
		// CDATA markers are removed as plain text after all webparts are rendered, so their
		// content ends up unwrapped in the output.
		result = result.replace("<![CDATA[", "");
		result = result.replace("]]>", "");

		return result;
	}

	/**
	 * 解析模板
	 *
	 * @param context
	 * @param parentWebpartId
	 * @param template
	 * @return
	 */
	public static String parserTemplate(BootstrapWebpartContext context, String parentWebpartId, String template) {
		// Defaults the webpart type to TK, so the prefix matched is TK followed by
		// parentWebpartId, for example TKab12cd34 for the children of node ab12cd34.
		return parserTemplate(context, DEFAULT_WEBPART_TYPE,parentWebpartId,template);
	}

	/**
	 * 解析模板
	 *
	 * @param context
	 * @param parseWebpartType
	 * @param parentWebpartId
	 * @param template
	 * @return
	 */
	public static String parserTemplate(BootstrapWebpartContext context, String parseWebpartType,
										 String parentWebpartId, String template) {
		String result = "";

		//解析部件
		result = parseWebpart(context, parseWebpartType, parentWebpartId, template);

		return result;
	}

	/**
	 * 解析部件
	 *
	 * @param context
	 * @param parentWebpartId
	 * @param template
	 * @return
	 */
	private static String parseWebpart(BootstrapWebpartContext context, String parseWebpartType, String parentWebpartId, String template) {

		String result = template;
		//一次性解析非嵌套的自关闭部件
		result = parseWebpartType1(context, parseWebpartType, parentWebpartId, result);
		//一次性解析非嵌套的成结对部件
		result = parseWebpartType2(context, parseWebpartType, parentWebpartId, result);

		return result;
	}

	/**
	 * 自关闭单部件
	 *	<命名空间变量:部件名称[部件属性]/>
	 * @param context
	 * @param parseWebpartType
	 * @param parentWebpartId
	 * @param template
	 * @return
	 */
	private static String parseWebpartType1(BootstrapWebpartContext context, String parseWebpartType, String parentWebpartId, String template) {
		// <命名空间变量:部件名称[部件属性]/>
		String webpartNamespace = parseWebpartType + parentWebpartId;
		// Group 1 is the letters-only tag name and group 2 the attribute text before '/>'; for
		// example, <TKBS:menu nodeId="ab12cd34"/> with prefix TKBS gives the name menu and the
		// text nodeId="ab12cd34".
		Pattern pattern =  Pattern.compile("<" + webpartNamespace + ":([a-z]*)([^>]*?)/>", Pattern.CASE_INSENSITIVE);
		StringBuilder buffer = new StringBuilder();
		int begin = 0;
		Matcher matcher = pattern.matcher(template);
		while(matcher.find()){
			int start = matcher.start();
			int end = matcher.end();
			// Copies the unchanged text between the previous match and this one; begin then moves
			// past the match, so the tag itself is replaced by its rendered content.
			buffer.append(template.substring(begin, start));

			String webpartName = matcher.group(1).trim();
			String propStr = matcher.group(2).trim();
			String webpartStr = matcher.group(0).trim();
			Map<String, String> webpartProp = decodePropStr(propStr);
			// The renderer receives the nodeId attribute added in the XML pass, which is how it
			// finds that tag's recorded info in the context.
			String currWebpartId = MapHelper.getString(webpartProp, "nodeId");

			try{
				if(BOOTSTRAP_WEBPART_TYPE.equals(parseWebpartType)){
					buffer.append(getHtmlWebpartContent(context, currWebpartId, webpartName, ""));
				} else{
					buffer.append(getWebpartContent(context, currWebpartId, webpartName, ""));
				}
			} catch(Exception ex){
				String strMsg = "解析部件出错：[" + webpartStr + "]";
				logger.error(strMsg, ex);
				context.addErrMsg(strMsg);
			}

			begin = end;
		}
		// Appends the text after the last match; with no match the template comes back unchanged.
		buffer.append(template.substring(begin));

		return buffer.toString();
	}

	/**
	 * 成对配置的单部件
	 * <命名空间变量:部件名称[部件属性]></命名空间变量:部件名称>
	 * @param context
	 * @param parseWebpartType
	 * @param parentWebpartId
	 * @param template
	 * @return
	 */
	private static String parseWebpartType2(BootstrapWebpartContext context, String parseWebpartType, String parentWebpartId, String template) {
		// <命名空间变量:部件名称[部件属性]></命名空间变量:部件名称>
		String webpartNamespace = parseWebpartType + parentWebpartId;
		// The inner content is matched lazily, so the match ends at the first closing tag with the
		// same prefix; group 3 holds that inner content.
		Pattern pattern =  Pattern.compile("<" + webpartNamespace + ":([a-z]*)([^>]*?)>([\\s\\S]*?)</" + webpartNamespace + ":([a-z]*)>", Pattern.CASE_INSENSITIVE);
		StringBuilder buffer = new StringBuilder();
		int begin = 0;
		Matcher matcher = pattern.matcher(template);
		while(matcher.find()){
			int start = matcher.start();
			int end = matcher.end();
			buffer.append(template.substring(begin, start));

			String webpartName = matcher.group(1).trim();
			String propStr = matcher.group(2).trim();
			// Inner content is trimmed, so whitespace just inside the opening and closing tags is
			// not passed to the renderer.
			String webpartContent = matcher.group(3).trim();
			String webpartStr = matcher.group(0).trim();
			Map<String, String> webpartProp = decodePropStr(propStr);
			String currWebpartId = MapHelper.getString(webpartProp, "nodeId");

			try{
				if(BOOTSTRAP_WEBPART_TYPE.equals(parseWebpartType)){
					buffer.append(getHtmlWebpartContent(context, currWebpartId, webpartName, webpartContent));
				} else{
					buffer.append(getWebpartContent(context, currWebpartId, webpartName, webpartContent));
				}
			} catch(Exception ex){
				String strMsg = "解析部件出错：[" + webpartStr + "]";
				logger.error(strMsg, ex);
				context.addErrMsg(strMsg);
			}

			begin = end;
		}
		buffer.append(template.substring(begin));

		return buffer.toString();
	}

	/**
	 * 获取部件内容
	 *
	 * @param context
	 * @param webpartId
	 * @param webpartName
	 * @param webpartContent
	 * @return
	 */
	private static String getWebpartContent(BootstrapWebpartContext context, String webpartId, String webpartName, String webpartContent) {
		// An unknown name or an empty configured class falls back to the CommonWebpart in the
		// htmltemplate package; a null instance becomes a RuntimeException, which the calling pass
		// catches and records.
		WebpartModel webpartModel = HtmlWebpartConfig.getWebPartInfo(webpartName);

		String clazz = "";
		if(null != webpartModel){
			clazz = webpartModel.getWebpartClass();
		}

		BootstrapWebpartParser parser;
		if(StringHelper.isNotEmpty(clazz)){
			parser = (BootstrapWebpartParser) ReflectHelper.objectForName(clazz);
		} else{
			parser = (BootstrapWebpartParser) ReflectHelper.objectForName("com.jalvirex.workplat.template.htmltemplate.webpart.CommonWebpart");
		}

		if(null == parser){
			throw new RuntimeException("无法实例化具体的部件[" + webpartName + "]处理类[" + clazz + "]，不能解析此部件！");
		}

		return parser.parse(context, webpartId, webpartName, webpartContent);
	}

	/**
	 * 获取部件内容
	 *
	 * @param context
	 * @param webpartId
	 * @param webpartName
	 * @param webpartContent
	 * @return
	 */
	private static String getHtmlWebpartContent(BootstrapWebpartContext context, String webpartId, String webpartName, String webpartContent) {
		// Same lookup as getWebpartContent, except that the fallback is the CommonWebpart in the
		// bootstraptemplate package.
		WebpartModel webpartModel = HtmlWebpartConfig.getWebPartInfo(webpartName);

		String clazz = "";
		if(null != webpartModel){
			clazz = webpartModel.getWebpartClass();
		}

		BootstrapWebpartParser parser;
		if(StringHelper.isNotEmpty(clazz)){
			parser = (BootstrapWebpartParser) ReflectHelper.objectForName(clazz);
		} else{
			parser = (BootstrapWebpartParser) ReflectHelper.objectForName("com.jalvirex.workplat.template.bootstraptemplate.webpart.CommonWebpart");
		}

		if(null == parser){
			throw new RuntimeException("无法实例化具体的部件[" + webpartName + "]处理类[" + clazz + "]，不能解析此部件！");
		}

		return parser.parse(context, webpartId, webpartName, webpartContent);
	}

	/**
	 * 转换部件属性
	 * @param propStr
	 * @return
	 */
	private static Map<String, String> decodePropStr(String propStr) {
		Map<String, String> propMap = new HashMap<String, String>();
		// Names are letters only and values must be double-quoted; for example, nodeId="ab12"
		// class="x" yields {nodeId=ab12, class=x}, unquoted values are ignored, and a repeated
		// name keeps the last value.
		Pattern pattern = Pattern.compile("([a-z]*?)=\"([^\"]*?)\"", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(propStr);
		while (matcher.find()) {
			String name = matcher.group(1);
			String value = matcher.group(2);
			propMap.put(name, value);
		}

		return propMap;
	}
}
