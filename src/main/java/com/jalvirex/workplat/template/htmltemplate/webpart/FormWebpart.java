/*
 * Gives the form an id, defaulting to form_ plus the webpart id, and adds the form's property JSON
 * built from the context.
 */
package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;
import com.jalvirex.workplat.template.htmltemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.Map;

public class FormWebpart extends PlatBaseWebpartParser {

    public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {

        String id = MapHelper.getString(webpartProp,"id");
        // For example, webpart id 9 without an id gives form_9 in both webpartProp and the model.
        if(StringHelper.isEmpty(id)){
            id = "form_"+this.getCurrWebpartId();
            webpartProp.put("id",id);
        }

        // The JSON is computed from the context for this webpart id, and webpartProp is not passed
        // to it.
        String formPropJson = WebpartUtil.getFormPropJson(context,this.getCurrWebpartId());

        Map<String , Object> modelMap = new HashMap< String , Object>();
        modelMap.put("id",id);
        modelMap.put("formPropJson",formPropJson);

        return modelMap;
    }
}
