/*
 * Builds the model for a page webpart: the pipe-separated "scripts" and "styles" properties become
 * blocks of script and stylesheet tags, and "isShowBodyStyle" becomes a boolean flag. The webpart
 * properties are read here but never changed.
 */
package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面webpart组件解析器
 */
public class PageWebpart extends PlatBaseWebpartParser {
    /**
     * 获得渲染模板需要使用到的模型数据
     *
     * @param context         HTML file tmeplate parser context object
     * @param template        the template context
     * @param webpartProp     the current webpart property
     * @return a map
     */
    public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {
        Map<String, Object> modelMap = new HashMap<String, Object>();
        boolean isShowBodyStyle = true;

        String showBodyStyle = MapHelper.getString(webpartProp, "isShowBodyStyle");
        // Only the text "false", in any case, turns the flag off; a missing, empty or other value
        // leaves it true.
        if ("false".equalsIgnoreCase(showBodyStyle)) {
            isShowBodyStyle = false;
        }


        StringBuilder scriptBuffer = new StringBuilder();
        String scripts = MapHelper.getString(webpartProp, "scripts");
        String[] temp = StringHelper.split(scripts, "|");
        for (int i = 0; i < temp.length; i++) {
            // Each path gets a literal ${ctxPath} prefix that is not resolved here, and each tag
            // ends with CRLF; "a.js|b.js" yields two script tags.
            scriptBuffer.append("<script type=\"text/javascript\"  src=\"${ctxPath}").append(temp[i]).
                    append("\"></script>").append("\r\n");
            // The key is rewritten on every pass with the text built so far, so it ends up holding
            // all the tags; it is set only when the split gives at least one piece.
            modelMap.put("scriptsContent", scriptBuffer.toString());
        }


        StringBuilder styleBuffer = new StringBuilder();
        String styles = MapHelper.getString(webpartProp, "styles");
        temp = StringHelper.split(styles, "|");
        for (int i = 0; i < temp.length; i++) {
            styleBuffer.append("<link rel=\"stylesheet\" href=\"${ctxPath}").append(temp[i]).append("\"/>")
                    .append("\r\n");
            modelMap.put("stylesConfig", styleBuffer.toString());
        }

        modelMap.put("isShowBodyStyle", isShowBodyStyle);

        return modelMap;
    }
}
