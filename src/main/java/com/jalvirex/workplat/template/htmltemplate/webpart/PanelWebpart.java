package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 面板组件解析器
 */
public class PanelWebpart extends PlatBaseWebpartParser {
    /**
     * 获得渲染模板需要使用到的模型数据
     *
     * @param context         HTML file tmeplate parser context object
     * @param template        the template context
     * @param webpartProp     the current webpart property
     * @return a map
     */
    public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {
        // The panel model carries only the property string from getPropStr, exposed to the
        // template as "propList".
        Map<String, Object> modelMap = new HashMap<String, Object>();
        modelMap.put("propList", getPropStr(webpartProp));
        return modelMap;
    }
}
