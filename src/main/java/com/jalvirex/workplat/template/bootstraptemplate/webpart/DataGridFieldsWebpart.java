/*
 * Parser for the container that groups datagrid columns. getModel adds no keys and returns a fresh
 * empty map, while DataGridFieldWebpart links each column directly to the enclosing datagrid.
 */
package com.jalvirex.workplat.template.bootstraptemplate.webpart;

import com.jalvirex.workplat.template.bootstraptemplate.BootstrapWebpartContext;
import com.jalvirex.workplat.template.bootstraptemplate.PlatBootstrapWebpartParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description: 可以动态定义 fields的column列
 */
public class DataGridFieldsWebpart extends PlatBootstrapWebpartParser {
	
    @Override
    public Map<String, Object> getModel(BootstrapWebpartContext context, String template,  Map<String,String> webpartProp) {
        Map<String, Object> modelMap = new HashMap<String, Object>();
        return modelMap;
    }
    
}
