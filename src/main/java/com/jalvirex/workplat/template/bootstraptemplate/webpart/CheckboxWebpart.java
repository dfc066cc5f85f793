/*
 * Registers a checkbox webpart as a formitem child of its enclosing form webpart, when one is
 * found, through the shared context. The returned model is always a new empty map, so the
 * checkbox's only effect is that registration.
 */
package com.jalvirex.workplat.template.bootstraptemplate.webpart;

import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.bootstraptemplate.BootstrapWebpartContext;
import com.jalvirex.workplat.template.bootstraptemplate.PlatBootstrapWebpartParser;
import com.jalvirex.workplat.template.bootstraptemplate.model.HTMLWebPartInfo;
import com.jalvirex.workplat.template.bootstraptemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description: 解析复选框
 * 如果父节点为form，注册为form的formitem
 */
public class CheckboxWebpart extends PlatBootstrapWebpartParser {

    @Override
    public Map<String, Object> getModel(BootstrapWebpartContext context, String template, Map<String,String> webpartProp) {
    	String formWebpartId   = "";
    	HTMLWebPartInfo parentWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo(), this.getCurrWebpartId(), "form");
    	if(parentWebpartInfo != null){
    		formWebpartId = parentWebpartInfo.getWebpartId();
    	}
    	// An absent form, or one with an empty id, skips registration and leaves no formitem entry
    	// for this checkbox in the context.
    	if(StringHelper.isNotEmpty(formWebpartId)){
    	    context.setChildWebpartProp(formWebpartId, "formitem", this.getCurrWebpartId());
    	}
        Map<String, Object> modelMap = new HashMap<String, Object>();
        return modelMap;
    }
}
