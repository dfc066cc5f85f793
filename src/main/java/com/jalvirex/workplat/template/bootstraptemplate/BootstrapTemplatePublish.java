/*
 * Renders a template with a fresh context and writes the result to a file, defaulting a blank
 * encoding to UTF-8. Webpart errors collected during parsing abort the publish before anything is
 * written.
 */
package com.jalvirex.workplat.template.bootstraptemplate;

import com.jalvirex.base.util.FileHelper;
import com.jalvirex.base.util.StringHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 模板发布类
 */
public class BootstrapTemplatePublish {

	private static Logger logger = LoggerFactory.getLogger(BootstrapTemplatePublish.class);

	private BootstrapTemplatePublish(){
		super();
	}

	/**
	 * 模板内容发布
	 * @param path
	 * @param encoding
	 * @param templateContent
	 */
	public static void htmlPublish(String path, String encoding, String templateContent){
		//解析模板内容
		BootstrapWebpartContext context = new BootstrapWebpartContext();
		String result = BootstrapTemplateParser.parserHtmlXML(context, templateContent);

		//判断是否出错
		String errorMsg = context.getErrMsg();
		// The error text is read before clear() because clear() nulls the context's collections.
		context.clear();
		if(StringHelper.isNotEmpty(errorMsg)){
			throw new RuntimeException(errorMsg);
		}

		//编码判断
		if(StringHelper.isEmpty(encoding)){
			encoding = "UTF-8";
		}

		//写文件
		path = FileHelper.normalize(path);
		FileHelper.writeToFile(path, result, encoding);
	}
}
