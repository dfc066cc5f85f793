/*
 * Builds the model for a tree webpart in getDefaultModel, while the getModel override returns an
 * empty map. getDefaultModel fills in a default id and links a treemenus child as the context
 * menu. It renders toolbar and treemenus children from the template, adds the tree config JSON and
 * finally drops url from the props.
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
 * 树形组件解析器
 */
public class TreeWebpart extends PlatBaseWebpartParser {
    /**
     * 获得渲染模板需要使用到的模型数据
     *
     * @param context         HTML file template parser context object
     * @param template        the template context
     * @param webpartProp     the current webpart property
     * @return a map
     */
    public Map<String, Object> getDefaultModel(WebpartContext context, String template,
                                               Map<String, String> webpartProp) {
        /************** 获得树形组件相关属性的设置 **************/
        // 获得当前树形的ID属性
        String id = MapHelper.getString(webpartProp,"id");
        // The default id has no separator: current webpart id "7" gives "tree7", while the panel
        // id below becomes "tree_panel_7".
        if(StringHelper.isEmpty(id)){
            id = "tree" + getCurrWebpartId();
            webpartProp.put("id",id);
        }


        /************** 对树形组件相关元素(Panel和TreeMenus)的处理  **************/
        String treePanelId = "tree_panel_" + getCurrWebpartId();

        boolean isMenu = false;

        HTMLWebPartInfo treeMenusWebpartInfo = WebpartUtil.getChildWebpartInfo(context.getWebpartInfo(), getCurrWebpartId(), "treemenus");
        if(treeMenusWebpartInfo != null){
            // The child's id is read as is, and contextMenu becomes a selector such as "#menu1";
            // isMenu records that a treemenus child exists.
            String treeMenuId = (String)treeMenusWebpartInfo.getWebpartProp().get("id");
            webpartProp.put("contextMenu","#"+treeMenuId);
            isMenu = true;
        }

        /************** 构建返回添加的变量模型数据 **************/
        Map<String, Object> modelMap = new HashMap<String, Object>();
        modelMap.put("id", id);
        modelMap.put("treePanelId", treePanelId);
        modelMap.put("isMenu", isMenu);

        /************** 对树形组件子元素相关内容的处理 **************/
        if (StringHelper.isNotEmpty(template)) {
            // Child content is parsed only when a template was passed, and each key is added only
            // when its content is non-empty, so the template must allow either key to be missing.
            String toolbarContent = getParserChildTemplateContent(context, getCurrWebpartId(), "toolbar", template);
            if (StringHelper.isNotEmpty(toolbarContent)) {
                modelMap.put("toolbarContent", toolbarContent);
            }

            // 同时树形菜单的字元素内容设置到模型模板中
            String treeMenuContent = getParserChildTemplateContent(context, getCurrWebpartId(), "treemenus", template);
            if (StringHelper.isNotEmpty(treeMenuContent)) {
                modelMap.put("treeMenuContent", treeMenuContent);
            }

        }

        /************** 对树形组件对应的配置序列化进行处理 **************/
        String treePropJson = WebpartUtil.getTreePropJson(context, getCurrWebpartId());
        // url is removed from webpartProp only after this point, so every step above, including
        // child parsing and this JSON call, runs with url still present.
        modelMap.put("treePropJson", treePropJson);

        // 将URL属性从其中删除
        webpartProp.remove("url");

        return modelMap;
    }

    @Override
    public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {
        /************** 返回添加的变量模型数据 **************/
        Map<String, Object> modelMap = new HashMap<String, Object>();

        return modelMap;
    }
}
