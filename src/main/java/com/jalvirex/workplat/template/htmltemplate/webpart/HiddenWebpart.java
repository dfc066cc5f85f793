/*
 * Records a hidden field with its enclosing form under the form's formitem child property in the
 * shared context, the same way checkboxes are recorded, and returns an empty model.
 */
package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;
import com.jalvirex.workplat.template.htmltemplate.model.HTMLWebPartInfo;
import com.jalvirex.workplat.template.htmltemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 *
 *  form hidden扩展
 */
public class HiddenWebpart extends PlatBaseWebpartParser {

	public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {
		
		String formWebpartId = "";
		// With no form ancestor, or when the form's webpart id is empty, nothing is recorded and
		// the hidden field still renders.
		HTMLWebPartInfo parentWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo() , this.getCurrWebpartId() , "form");
		if(parentWebpartInfo!=null){
			formWebpartId = parentWebpartInfo.getWebpartId();
		}
		
		if(StringHelper.isNotEmpty(formWebpartId)){
			context.setChildWebpartProp(formWebpartId,"formitem",this.getCurrWebpartId());
		}
		
		Map<String , Object> modelMap = new HashMap< String , Object>();

		return modelMap;
	}
}
