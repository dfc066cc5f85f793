/*
 * Builds the form webpart's model. It makes sure there is an id, generating one and writing it
 * back into webpartProp when none is given. It then adds the form property JSON that WebpartUtil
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
 * @Description: 解析表单
 */
public class FormWebpart extends PlatBootstrapWebpartParser{
	

    @Override
    public Map<String, Object> getModel(BootstrapWebpartContext context, String template,  Map<String,String> webpartProp) {
    	 String id = MapHelper.getString(webpartProp, "id");
	     // For example, webpart 4 without an id becomes form_4. The same value is returned in the
	     // model as id, so the template and webpartProp agree.
	     if(StringHelper.isEmpty(id)){
	         id = "form_"+this.getCurrWebpartId();
	         webpartProp.put("id", id);
	     }
		 String formPropJson = WebpartUtil.getFormPropJson(context, this.getCurrWebpartId());
         Map<String, Object> modelMap = new HashMap<String, Object>();
         modelMap.put("id",id);
         modelMap.put("formPropJson",formPropJson);
         return modelMap;
    }
    
    
}
