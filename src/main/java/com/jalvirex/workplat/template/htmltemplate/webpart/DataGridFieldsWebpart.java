/*
 * Returns a new empty model on every call and leaves the context and property map unchanged, so
 * the fields container adds no computed template values.
 */
package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;

import java.util.HashMap;
import java.util.Map;

public class DataGridFieldsWebpart extends PlatBaseWebpartParser {

	@Override
	public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {
		Map<String, Object> modelMap = new HashMap<String, Object>();
		return modelMap;
	}

}
