/*
 * Tells the group template what kind of container encloses it. It sets six boolean flags, at most
 * one of them true, from the parent webpart name found among table, toolbar, datagrid, tabs,
 * splitter and treepanel.
 */
package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;
import com.jalvirex.workplat.template.htmltemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.Map;

public class GroupWebpart extends PlatBaseWebpartParser {

    public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {

        boolean isTable = false;
        boolean isToolBar = false;
        boolean isDataGrid = false;
        boolean isTabs = false;
        boolean isSplitter = false;
        boolean isTreePanel = false;

        String[] webpartNameList = new String[]{"table", "toolbar", "datagrid", "tabs", "splitter", "treepanel"};
        // The name is lower-cased before each comparison, so matching ignores case, but a null
        // name would throw here. If the name matches none of the six, every flag stays false.
        String parentWebpartName = WebpartUtil.getParentWebpartName(context.getWebpartInfo(), this.getCurrWebpartId(), webpartNameList);
        if (parentWebpartName.toLowerCase().equals("table")) {
            isTable = true;
        } else if (parentWebpartName.toLowerCase().equals("toolbar")) {
            isToolBar = true;
        } else if (parentWebpartName.toLowerCase().equals("datagrid")) {
            isDataGrid = true;
        } else if (parentWebpartName.toLowerCase().equals("tabs")) {
            isTabs = true;
        } else if (parentWebpartName.toLowerCase().equals("splitter")) {
            isSplitter = true;
        } else if (parentWebpartName.toLowerCase().equals("treepanel")) {
            isTreePanel = true;
        }

        // All six flags are always put in the model, so the template can test each one without a
        // missing-key case.
        Map<String, Object> modelMap = new HashMap<String, Object>();
        modelMap.put("isTable", isTable);
        modelMap.put("isToolBar", isToolBar);
        modelMap.put("isDataGrid", isDataGrid);
        modelMap.put("isTabs", isTabs);
        modelMap.put("isSplitter", isSplitter);
        modelMap.put("isTreePanel", isTreePanel);

        return modelMap;
    }
}
