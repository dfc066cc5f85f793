/*
 * Forces the panel id to dataGridPanel_ plus the webpart id, replacing any given id, and passes
 * all properties to the template as one string.
 */
package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;

import java.util.HashMap;
import java.util.Map;

public class DataGridPanelWebpart extends PlatBaseWebpartParser {

    public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {

        // The id is always overwritten. For example, webpart id 3 gives dataGridPanel_3 even when
        // the markup set another id, and that id is then part of propList.
        String id = "dataGridPanel_"+this.getCurrWebpartId();
        webpartProp.remove("id");
        webpartProp.put("id",id);

        String propList = this.getPropStr(webpartProp);
        Map<String , Object> modelMap = new HashMap< String , Object>();
        modelMap.put("propList",propList);

        return modelMap;
    }
}
