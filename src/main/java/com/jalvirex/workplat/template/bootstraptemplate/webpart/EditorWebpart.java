/*
 * Builds the model for a rich-text editor webpart. It notes whether the editor sits inside a
 * table, reads and strips the isAddTd flag, and rewrites the id with an editor suffix. It then
 * serializes the remaining webpart properties to JSON. Because the new id is written back into
 * webpartProp before serialization, ueJson carries the suffixed id and no isAddTd key.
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
 *
 * @Description: 加载百度编辑组件
 */
public class EditorWebpart extends PlatBootstrapWebpartParser {
	
    @Override
    public Map<String, Object> getModel(BootstrapWebpartContext context, String template,  Map<String,String> webpartProp) {
    	boolean isTable=false;
    	boolean isAddTd=true;
    	String[] webpartNameList = new String[] {"table"};
    	// Only table is searched for. The result is lower-cased before comparison, so any other
    	// parent name leaves isTable false.
    	String parentWebpartName = WebpartUtil.getParentWebpartName(context.getWebpartInfo(), this.getCurrWebpartId(), webpartNameList);
    	if(parentWebpartName.toLowerCase().equals("table")){
    		isTable = true;
    	}
    	// isAddTd defaults to true, and only a case-insensitive false turns it off. The key is
    	// removed whenever present, so it never reaches ueJson.
    	if(webpartProp.containsKey("isAddTd")){
        	String isAddTdStr = MapHelper.getString(webpartProp, "isAddTd");
        	if("false".equalsIgnoreCase(isAddTdStr)){
        		isAddTd = false;
        	}
        	webpartProp.remove("isAddTd");
    	}
        String  webpartId = this.getCurrWebpartId();
		String  name = MapHelper.getString(webpartProp, "name");
        String  id   = MapHelper.getString(webpartProp, "id");
        // The id written into webpartProp always ends in "_editor_div". For example, id "a"
        // becomes "a_editor_div", and with no id and webpart 5 it becomes "editor_5_editor_div".
        // editorId in the model holds the same suffixed value in both cases.
        if(StringHelper.isEmpty(id)){
	      id = "editor_"+webpartId+"_editor_div";
	      webpartProp.put("id", id);
        }else{
        	id = id+"_editor_div";
        	webpartProp.put("id", id);
        }
        // editorPId is always built from the webpart id and ignores any id given in webpartProp.
        String editorPId =  "editor_"+webpartId;
        String json = JsonHelper.getJSONString(webpartProp);
        Map<String, Object> modelMap = new HashMap<String, Object>();
        modelMap.put("isTable", isTable);
        modelMap.put("isAddTd", isAddTd);
        modelMap.put("name", name);
        modelMap.put("editorPId", editorPId);
        modelMap.put("editorId",  id);
        modelMap.put("ueJson", json);
        return modelMap;
    }
}
