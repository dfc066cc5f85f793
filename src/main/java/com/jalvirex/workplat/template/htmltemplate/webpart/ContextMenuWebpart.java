/*
 * Stores the context menu's property map on its webpart info in the context, then passes the
 * properties to the template as one string and the name as displayName.
 */
package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.base.util.MapHelper;
import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;
import com.jalvirex.workplat.template.htmltemplate.model.HTMLWebPartInfo;

import java.util.HashMap;
import java.util.Map;

public class ContextMenuWebpart extends PlatBaseWebpartParser {

	@Override
	public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {
		String name = MapHelper.getString(webpartProp, "name");
		
		// The result is used without a null check, so the current webpart must already be present
		// in the context's webpart info. setWebpartProp runs before getPropStr, so the stored
		// properties and the rendered string come from the same map.
		HTMLWebPartInfo webPartInfo = context.getWebpartInfoValue(this.getCurrWebpartId());
		webPartInfo.setWebpartProp(webpartProp);
		
		String propList = this.getPropStr(webpartProp);
		
		Map<String, Object> modelMap = new HashMap<String, Object>();
		modelMap.put("propList", propList);
		modelMap.put("displayName", name);
		return modelMap;
	}
}
