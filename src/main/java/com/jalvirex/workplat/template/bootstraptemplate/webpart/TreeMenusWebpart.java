/*
 * Supplies no view data for the tree-menus webpart: getModel returns a new, empty map on each
 * call, so nothing from this class reaches the view.
 */
package com.jalvirex.workplat.template.bootstraptemplate.webpart;

import com.jalvirex.workplat.template.bootstraptemplate.BootstrapWebpartContext;
import com.jalvirex.workplat.template.bootstraptemplate.PlatBootstrapWebpartParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 树菜单
 */
public class TreeMenusWebpart extends PlatBootstrapWebpartParser {

    @Override
    public Map<String, Object> getModel(BootstrapWebpartContext context, String template, Map<String, String> webpartProp) {
        
        Map<String,Object> modelMap = new HashMap<String,Object>();
        
        return modelMap;
    }

}
