package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;

import java.util.Map;

/**
 * 脚本组件解析器
 */
public class ScriptWebpart extends PlatBaseWebpartParser {

    /**
     * 获得渲染模板需要使用到的模型数据
     *
     * @param context         HTML file template parser context object
     * @param template        the template context
     * @param webpartProp     the current webpart property
     * @return a map
     */
    public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {
        // This parser returns null rather than an empty map, so any caller merging the model must
        // handle null.
        return null;
    }
}
