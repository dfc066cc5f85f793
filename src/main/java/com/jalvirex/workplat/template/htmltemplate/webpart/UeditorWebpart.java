/*
 * Builds the model for an editor webpart: its name, a default id when none is set, a panel id, and
 * the whole prop map serialized to JSON.
 */
package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑器组件解析器
 *
 */
public class UeditorWebpart extends PlatBaseWebpartParser {
    /**
     * 获得渲染模板需要使用到的模型数据
     *
     * @param context         HTML file template parser context object
     * @param template        the template context
     * @param webpartProp     the current webpart property
     * @return a map
     */
    public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {
        String webpartId = getCurrWebpartId();

        // name is copied to the model unchanged and may be empty, because no default is supplied.
        String name = MapHelper.getString(webpartProp, "name");
        String id = MapHelper.getString(webpartProp, "id");
        // The default id is written back before serialization, so ueJson always carries an id;
        // webpart id "3" gives "ueditor_3" and panel id "ueditor_paren_3".
        if (StringHelper.isEmpty(id)) {
            id = "ueditor_" + webpartId;
            webpartProp.put("id", id);
        }

        String uePanelId = "ueditor_paren_" + webpartId;

        // Every prop in the map, not only name and id, goes into ueJson.
        String json = JsonHelper.getJSONString(webpartProp);

        /************** 返回添加的变量模型数据 **************/
        Map<String, Object> modelMap = new HashMap<String, Object>();
        modelMap.put("name", name);
        modelMap.put("uePanelId", uePanelId);
        modelMap.put("ueId", id);
        modelMap.put("ueJson", json);

        return modelMap;
    }
}
