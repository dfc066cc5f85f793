package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;
import com.jalvirex.workplat.template.htmltemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 工具栏组件渲染
 */
public class ToolbarWebpart extends PlatBaseWebpartParser {
    /**
     * 获得渲染模板需要使用到的模型数据
     *
     * @param context         HTML file tmeplate parser context object
     * @param template        the template context
     * @param webpartProp     the property of current webpart
     * @return a map
     */
    public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {
        // Tells the template whether this toolbar contains a "group" webpart, so it can lay out
        // grouped buttons.
        boolean isIncludeGroup = WebpartUtil.isIncludeWebpart(context.getWebpartInfo(), getCurrWebpartId(), "group");

        /************** 返回添加的变量模型数据 **************/
        Map<String, Object> modelMap = new HashMap<String, Object>();
        modelMap.put("isIncludeGroup", isIncludeGroup);

        return modelMap;
    }
}
