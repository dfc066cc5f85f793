/*
 * Parser for a fieldset webpart: getModel returns a new empty map, so it adds no model keys and
 * registers nothing with the shared context.
 */
package com.jalvirex.workplat.template.bootstraptemplate.webpart;

import com.jalvirex.workplat.template.bootstraptemplate.BootstrapWebpartContext;
import com.jalvirex.workplat.template.bootstraptemplate.PlatBootstrapWebpartParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description: 生成默认的分区注册
 */
public class FieldsetWebpart extends PlatBootstrapWebpartParser {
	
    @Override
    public Map<String, Object> getModel(BootstrapWebpartContext context, String template,  Map<String,String> webpartProp) {
        Map<String, Object> modelMap = new HashMap<String, Object>();
        return modelMap;
    }
    
}
