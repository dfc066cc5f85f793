/*
 * Inlines another template. It loads the file named by the src property, parses it with the
 * current context, and hands the result to the template as templateContent.
 */
package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.PlatTemplateParser;
import com.jalvirex.workplat.template.htmltemplate.PlatTemplatePublish;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;

import java.util.HashMap;
import java.util.Map;

public class IncludeWebpart extends PlatBaseWebpartParser {

	@Override
	public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {
		Map<String, Object> modelMap = new HashMap<String, Object>();
		String src = MapHelper.getString(webpartProp, "src");
		
		String templateContent = "";
		// An empty src or an empty loaded file gives an empty templateContent rather than an
		// error, and parsing is skipped when there is nothing to parse.
		if(StringHelper.isNotEmpty(src)){
			templateContent = PlatTemplatePublish.getFileTemplateContent(src);
			if(StringHelper.isNotEmpty(templateContent)){
				templateContent = PlatTemplateParser.parserXML(context, templateContent);
			}
		}
		
		modelMap.put("templateContent", templateContent);
		return modelMap;
	}

	
}
