/*
 * Parser for a table webpart: getModel returns a new empty map and adds no model keys. Child
 * parsers such as GroupWebpart, EditorWebpart and TextboxWebpart detect a table parent on their
 * own.
 */
package com.jalvirex.workplat.template.bootstraptemplate.webpart;

import com.jalvirex.workplat.template.bootstraptemplate.BootstrapWebpartContext;
import com.jalvirex.workplat.template.bootstraptemplate.PlatBootstrapWebpartParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description: 生成默认的table接点的的tr标记
 */

public class TableWebpart extends PlatBootstrapWebpartParser {
	
    @Override
    public Map<String, Object> getModel(BootstrapWebpartContext context, String template,  Map<String,String> webpartProp) {
       Map<String, Object> modelMap = new HashMap<String, Object>();
       return modelMap;
    }
    
}
