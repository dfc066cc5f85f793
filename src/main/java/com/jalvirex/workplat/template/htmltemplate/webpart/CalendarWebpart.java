/*
 * Copies a calendar's name and isTrade properties into its template model and takes name out of
 * the property map.
 */
package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.base.util.MapHelper;
import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;

import java.util.HashMap;
import java.util.Map;

public class CalendarWebpart extends PlatBaseWebpartParser {

	public Map<String, Object> getModel(WebpartContext context ,
			String template, Map<String, String> webpartProp) {
		
		// name is removed from the shared property map once read, so later code that walks or
		// serializes webpartProp no longer sees it, while isTrade stays in the map.
		String name = MapHelper.getString(webpartProp, "name");
		webpartProp.remove("name");
		
		String isTrade = MapHelper.getString(webpartProp, "isTrade");
		
		Map<String , Object> modelMap = new HashMap<String , Object>();
		modelMap.put("name", name);
		modelMap.put("isTrade", isTrade);
		
		return modelMap;
	}

}
