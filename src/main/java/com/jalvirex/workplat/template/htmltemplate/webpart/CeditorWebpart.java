/*
 * Prepares a ceditor model. It checks whether the editor sits in a table, fills default label
 * settings and an id into the property map, and serializes the map to JSON. colspan and the
 * isAddTd flag go to the template separately. The map is edited in place, so the order of the
 * edits decides what ends up in the JSON.
 */
package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;
import com.jalvirex.workplat.template.htmltemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.Map;

public class CeditorWebpart extends PlatBaseWebpartParser {

    public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {

        boolean isTable = false;
        boolean isAddTd = true;

        String[] webpartNameList = new String[]{"table", "form"};
        // Only table and form parents are searched, and a form parent leaves isTable false. The
        // name is lower-cased with no null check, so this code needs a non-null result.
        String parentWebpartName = WebpartUtil.getParentWebpartName(context.getWebpartInfo(), this.getCurrWebpartId(), webpartNameList);
        //父控件是 table 类型 则默认显示标签
        if (parentWebpartName.toLowerCase().equals("table")) {
            isTable = true;
        }
        // isAddTd defaults to true and is turned off only by the text false, in any case. The key
        // is then removed so it does not reach the JSON.
        if (webpartProp.containsKey("isAddTd")) {
            String isAddTdStr = MapHelper.getString(webpartProp, "isAddTd");
            if ("false".equalsIgnoreCase(isAddTdStr)) {
                isAddTd = false;
            }
            webpartProp.remove("isAddTd");
        }

        String labelField = MapHelper.getString(webpartProp, "labelField");
        // Inside a table, an empty labelField becomes true. labelStyle defaults to right alignment
        // only when labelField is true and no labelStyle key exists, so an explicit empty
        // labelStyle is kept.
        if (isTable && StringHelper.isEmpty(labelField)) {
            labelField = "true";
            webpartProp.put("labelField", labelField);
        }
        if ("true".equalsIgnoreCase(labelField) && !webpartProp.containsKey("labelStyle")) {
            webpartProp.put("labelStyle", "text-align:right;");
        }

        String webpartId = this.getCurrWebpartId();

        String id = MapHelper.getString(webpartProp, "id");
        // For example, webpart id 7 with no id gives ceditor_7. It is written back before
        // serializing, so it also appears in ceJson.
        if (StringHelper.isEmpty(id)) {
            id = "ceditor_" + webpartId;
            webpartProp.put("id", id);
        }

        String cePanelId = "ceditor_paren_" + webpartId;

        String json = JsonHelper.getJSONString(webpartProp);

        // colspan is removed only after serialization, so it stays inside ceJson while also being
        // passed separately.
        String colspan = MapHelper.getString(webpartProp, "colspan");
        webpartProp.remove("colspan");

        Map<String, Object> modelMap = new HashMap<String, Object>();
        modelMap.put("cePanelId", cePanelId);
        modelMap.put("ceId", id);
        modelMap.put("ceJson", json);
        modelMap.put("colspan", colspan);
        modelMap.put("isAddTd", isAddTd);

        return modelMap;
    }
}
