/*
 * Builds the rich-text editor webpart's model: whether it sits under a "table" parent, whether to
 * wrap it in a cell, its name and ids, and the JSON of its remaining properties for the editor
 * script.
 */
package com.jalvirex.workplat.template.bootstraptemplate.webpart;

import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.bootstraptemplate.BootstrapWebpartContext;
import com.jalvirex.workplat.template.bootstraptemplate.PlatBootstrapWebpartParser;
import com.jalvirex.workplat.template.bootstraptemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 多行输入部件
 */
public class UeditorWebpart extends PlatBootstrapWebpartParser {
	
	@Override
	public Map<String, Object> getModel(BootstrapWebpartContext context, String template, Map<String, String> webpartProp) {
	    
	    boolean isTable = false;
        
        boolean isAddTd = true;
        
        String[] webpartNameList = {"table"};
        String parentWebpartName = WebpartUtil.getParentWebpartName(context.getWebpartInfo(), getCurrWebpartId(), webpartNameList);
        
        if(parentWebpartName.toLowerCase().equals("table")) {
            //父部件是table
            isTable = true;
        }
        
        // isAddTd is true unless the property equals "false" in any case. The key is removed
        // either way, so it is left out of ueJson.
        if(webpartProp.containsKey("isAddTd")) {
            String isAddTdStr = MapHelper.getString(webpartProp, "isAddTd");
            
            if("false".equalsIgnoreCase(isAddTdStr)) {
                isAddTd = false;
            }
            
            webpartProp.remove("isAddTd");
        }
	    
	    String webpartId = getCurrWebpartId();
	    
		String name = MapHelper.getString(webpartProp, "name");
		
		String id = MapHelper.getString(webpartProp, "id");
		// The default id, such as "ueditor_7" for webpart 7, is stored before the JSON is built,
		// so ueJson always carries an id.
		if(StringHelper.isEmpty(id)) {
		    id = "ueditor_"+webpartId;
		    webpartProp.put("id", id);
		}
		
		// For webpart 7 this gives "ueditor_paren_7".
		String uePanelId = "ueditor_paren_"+webpartId;
		
		String json = JsonHelper.getJSONString(webpartProp);
		
		Map<String,Object> modelMap = new HashMap<String,Object>();
		modelMap.put("isTable", isTable);
		modelMap.put("isAddTd", isAddTd);
        modelMap.put("name", name);
        modelMap.put("uePanelId", uePanelId);
        modelMap.put("ueId", id);
        modelMap.put("ueJson", json);
        
		return modelMap;
	}

}
