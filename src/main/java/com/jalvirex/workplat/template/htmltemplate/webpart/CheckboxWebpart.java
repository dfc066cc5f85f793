/*
 * Records a checkbox with its enclosing form by adding its webpart id under the form's formitem
 * child property in the shared context, then returns an empty model.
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
 * 表单checkbox 扩展
 *
 */
public class CheckboxWebpart extends PlatBaseWebpartParser {

    public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {

        String formWebpartId = "";
        // Only a form ancestor is searched. A checkbox outside any form, or under a form with an
        // empty id, is recorded nowhere and still renders.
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
