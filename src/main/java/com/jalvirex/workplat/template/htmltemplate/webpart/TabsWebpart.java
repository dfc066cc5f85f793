package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;
import com.jalvirex.workplat.template.htmltemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 标签组件解析器
 */
public class TabsWebpart extends PlatBaseWebpartParser {

    /**
     * 获得渲染模板需要使用到的模型数据
     *
     * @param context         HTML file template parser context object
     * @param template        the template context
     * @param webpartProp     the current webpart property
     * @return a map
     */
    public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {
        // Builds the tabs model, making sure the tabs element has an id before the tab
        // configuration is serialized.
        String id = MapHelper.getString(webpartProp, "id");

        if (StringHelper.isEmpty(id)) {
            // A generated id such as "tab_7" is written back into webpartProp so later rendering
            // of this webpart uses the same id.
            id = "tab_" + getCurrWebpartId();
            webpartProp.put("id", id);
        }

        // The JSON is built from the context by webpart id, not from the local webpartProp map.
        String tabsPropJson = WebpartUtil.getTabsPropJson(context, getCurrWebpartId());

        /************** 返回添加的变量模型数据 **************/
        Map<String, Object> modelMap = new HashMap<String, Object>();
        modelMap.put("id", id);
        modelMap.put("tabsPropJson", tabsPropJson);


        return modelMap;
    }
}
