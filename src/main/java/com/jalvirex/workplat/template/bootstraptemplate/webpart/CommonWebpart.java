/*
 * Parser for a plain static template webpart: getModel returns a new empty map and does not touch
 * the shared context, so it contributes no model values of its own.
 */
package com.jalvirex.workplat.template.bootstraptemplate.webpart;

import com.jalvirex.workplat.template.bootstraptemplate.BootstrapWebpartContext;
import com.jalvirex.workplat.template.bootstraptemplate.PlatBootstrapWebpartParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description: 普通的json2html模板，可以显示普通静态模板
 */
public class CommonWebpart extends PlatBootstrapWebpartParser {

    @Override
    public Map<String, Object> getModel(BootstrapWebpartContext context, String template, Map<String,String> webpartProp) {
        Map<String, Object> modelMap = new HashMap<String, Object>();
        return modelMap;
    }
}
