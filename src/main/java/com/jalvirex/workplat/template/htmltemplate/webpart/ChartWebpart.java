/*
 * Builds a chart model from an id, which defaults to chart_ plus the webpart id, and from the
 * first extended property entry serialized as JSON.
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

public class ChartWebpart extends PlatBaseWebpartParser {

    public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {

        String id = MapHelper.getString(webpartProp, "id");
        // The generated id is not written back into webpartProp; only the model carries it.
        if (StringHelper.isEmpty(id)) {
            id = "chart_" + this.getCurrWebpartId();
        }

        String chartJson = "";
        List<Map<String, String>> extPropList = context.getWebpartExtProperty(this.getCurrWebpartId());
        // With no extended properties, chartJson stays the empty string rather than the JSON of an
        // empty map. Only the first entry is serialized.
        if (extPropList != null && extPropList.size() > 0) {
            Map<String, String> extProp = extPropList.get(0);
            chartJson = JsonHelper.getJSONString(extProp);
        }

        Map<String, Object> modelMap = new HashMap<String, Object>();
        modelMap.put("id", id);
        modelMap.put("chartJson", chartJson);

        return modelMap;
    }
}
