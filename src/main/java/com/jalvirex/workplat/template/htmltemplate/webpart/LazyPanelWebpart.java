/*
 * Gives a lazy panel an id, defaulting to lazypanel_ plus the webpart id, and passes its first
 * extended property entry to the template as JSON.
 */
package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LazyPanelWebpart extends PlatBaseWebpartParser {

    public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {

        String id = MapHelper.getString(webpartProp, "id");
        // The default id is written back into webpartProp and is also returned as lazypanelId. For
        // example, webpart id 4 gives lazypanel_4.
        if (StringHelper.isEmpty(id)) {
            id = "lazypanel_"+this.getCurrWebpartId();
            webpartProp.put("id",id);
        }

        Map<String, String> extPropMap;
        List<Map<String, String>> extPropList = context.getWebpartExtProperty(this.getCurrWebpartId());
        // Missing extended properties give the JSON of an empty map, not an empty string as in the
        // chart webpart. Only the first entry is used.
        if (extPropList != null && extPropList.size() > 0) {
            extPropMap = extPropList.get(0);
        } else {
            extPropMap = new HashMap<String, String>();
        }
        String json = JsonHelper.getJSONString(extPropMap);

        Map<String, Object> modelMap = new HashMap<String, Object>();
        modelMap.put("lazypanelId", id);
        modelMap.put("lazypanelJson", json);

        return modelMap;
    }

}
