/*
 * Links a tree menu webpart to the enclosing tree or, failing that, the enclosing outlooktree. It
 * sets the menu's onclick prop to a handler name built from the parent's id prop. It then
 * registers the menu under the parent's clicks. The returned model is always empty, so all effects
 * come from these changes to webpartProp and the context.
 */
package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;
import com.jalvirex.workplat.template.htmltemplate.model.HTMLWebPartInfo;
import com.jalvirex.workplat.template.htmltemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 树形菜单组件解析器
 */
public class TreeMenuWebpart extends PlatBaseWebpartParser {
    /**
     * 获得渲染模板需要使用到的模型数据
     *
     * @param context         HTML file template parser context object
     * @param template        the template context
     * @param webpartProp     the current webpart property
     * @return a map
     */
    public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {
        String parentWebpartId = "";
        HTMLWebPartInfo parentWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo(),
                getCurrWebpartId(), "tree");
        if (parentWebpartInfo != null) {
            parentWebpartId = parentWebpartInfo.getWebpartId();
            Map<String, String> parentWebpartProp = parentWebpartInfo.getWebpartProp();
            if (parentWebpartProp != null) {
                String id = MapHelper.getString(parentWebpartProp, "id");
                // For a parent whose id prop is "tree5", the menu gets onclick "tree5_rightClick".
                webpartProp.put("onclick", id + "_rightClick");

            }
        }

        // The outlooktree lookup runs when no tree was found or the found tree's webpart id was
        // empty, and it then overwrites any onclick set above.
        if (StringHelper.isEmpty(parentWebpartId)) {
            parentWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo(), getCurrWebpartId(),
                    "outlooktree");
            if (parentWebpartInfo != null) {
                parentWebpartId = parentWebpartInfo.getWebpartId();
                Map<String, String> parentWebpartProp = parentWebpartInfo.getWebpartProp();
                if (parentWebpartProp != null) {
                    String id = MapHelper.getString(parentWebpartProp, "id");
                    webpartProp.put("onclick", id + "_rightClick");

                }
            }
        }

        // The parent, whether tree or outlooktree, learns about this menu only through this call.
        if (StringHelper.isNotEmpty(parentWebpartId)) {
            context.setChildWebpartProp(parentWebpartId, "clicks", getCurrWebpartId());
        }


        /************** 返回添加的变量模型数据 **************/
        Map<String, Object> modelMap = new HashMap<String, Object>();


        return modelMap;
    }
}
