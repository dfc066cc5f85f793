/*
 * Builds the toolbar webpart's view model. Its only entry, isIncludeGroup, tells the view whether
 * WebpartUtil finds a "group" webpart included under the current webpart in the context's webpart
 * info.
 */
package com.jalvirex.workplat.template.bootstraptemplate.webpart;

import com.jalvirex.workplat.template.bootstraptemplate.BootstrapWebpartContext;
import com.jalvirex.workplat.template.bootstraptemplate.PlatBootstrapWebpartParser;
import com.jalvirex.workplat.template.bootstraptemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.Map;

public class ToolbarWebpart extends PlatBootstrapWebpartParser {

	@Override
	public Map<String, Object> getModel(BootstrapWebpartContext context, String template, Map<String, String> webpartProp) {
        
        boolean isIncludeGroup =WebpartUtil.isIncludeWebpart(context.getWebpartInfo(), getCurrWebpartId(), "group");
        
        Map<String,Object> modelMap = new HashMap<String,Object>();
        modelMap.put("isIncludeGroup", isIncludeGroup);
        
		return modelMap;
	}

}
