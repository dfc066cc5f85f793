/*
 * Builds the tabs webpart's model. It makes sure there is an id, generating one and writing it
 * back into webpartProp when none is given. It then adds the tabs property JSON that WebpartUtil
 * builds from the context for this webpart.
 */
package com.jalvirex.workplat.template.bootstraptemplate.webpart;

import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.bootstraptemplate.BootstrapWebpartContext;
import com.jalvirex.workplat.template.bootstraptemplate.PlatBootstrapWebpartParser;
import com.jalvirex.workplat.template.bootstraptemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description: 解析选项卡
 */
public class TabsWebpart extends PlatBootstrapWebpartParser{
	

    @Override
    public Map<String, Object> getModel(BootstrapWebpartContext context, String template,  Map<String,String> webpartProp) {
        String id = MapHelper.getString(webpartProp, "id");
	    // For example, webpart 9 with no id gets tab_9. A non-empty id that was given passes
	    // through unchanged and is also returned in the model.
	    if(StringHelper.isEmpty(id)){
	        id = "tab_"+this.getCurrWebpartId();
	        webpartProp.put("id", id);
	    }
        
		String tabsPropJson = WebpartUtil.getTabsPropJson(context, this.getCurrWebpartId());
        Map<String, Object> modelMap = new HashMap<String, Object>();
	    modelMap.put("id",id);
	    modelMap.put("tabsPropJson",tabsPropJson);
        return modelMap;
    }
    
    
}
