/*
 * Returns a new empty HashMap as the template model on every call, adding no computed values and
 * leaving the context and property map unchanged.
 */
package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;

import java.util.HashMap;
import java.util.Map;

public class CommonWebpart extends PlatBaseWebpartParser {

	@Override
	public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {
		Map<String, Object> modelMap = new HashMap<String, Object>();
		return modelMap;
	}

}
