/*
 * Builds the model for a textbox webpart from its enclosing table, form or tree, and fills in
 * label defaults. It registers the textbox with its enclosing form and, under a tree, with that
 * tree as a toolbar. The layout props isAddTd, tdStyle and colspan are moved from webpartProp into
 * the model, so later users of the prop map no longer see them.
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
 * 文本元素解析器
 */
public class TextboxWebpart extends PlatBaseWebpartParser {
    /**
     * 获得渲染模板需要使用到的模型数据
     *
     * @param context         HTML file template parser context object
     * @param template        the template context
     * @param webpartProp     the current webpart property
     * @return a map
     */
    public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {

        /************** 是否存在表格组件子元素的相关处理 **************/
        boolean isTable = false;
        boolean isForm = false;
        boolean isTree = false;

        boolean isAddTd = true;

        String[] webpartNameList = {"table", "form", "tree"};
        String parentWebpartName = WebpartUtil.getParentWebpartName(context.getWebpartInfo(), getCurrWebpartId(),
                webpartNameList);
        // The branches are exclusive, so at most one of isTable, isForm and isTree is set,
        // matching the single name returned for the listed types.
        if (parentWebpartName.toLowerCase().equals("table")) {
            isTable = true;
        } else if (parentWebpartName.toLowerCase().equals("form")) {
            isForm = true;
        } else if (parentWebpartName.toLowerCase().equals("tree")) {
            isTree = true;
        }


        // isAddTd stays true unless the prop is "false" in any case; the key is removed whenever
        // it is present, whatever its value.
        if (webpartProp.containsKey("isAddTd")) {
            String isAddTdStr = MapHelper.getString(webpartProp, "isAddTd");
            if ("false".equalsIgnoreCase(isAddTdStr)) {
                isAddTd = false;
            }

            webpartProp.remove("isAddTd");

        }

        String labelField = MapHelper.getString(webpartProp, "labelField");
        // Inside a table, an empty labelField defaults to "true" and is written back, which then
        // triggers the right-aligned label style below.
        if (isTable && StringHelper.isEmpty(labelField)) {
            labelField = "true";
            webpartProp.put("labelField", labelField);
        }

        // A labelStyle key that is already present is kept as is, even when its value is empty.
        if ("true".equalsIgnoreCase(labelField) && !webpartProp.containsKey("labelStyle")) {
            webpartProp.put("labelStyle", "text-align:right;");
        }

        String formWebpartId = "";
        // This form lookup is separate from the flags above and runs in every case; the textbox is
        // registered as a formitem only when it yields a non-empty id.
        HTMLWebPartInfo parentWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo(), getCurrWebpartId(), "form");
        if (parentWebpartInfo != null) {
            formWebpartId = parentWebpartInfo.getWebpartId();
        }

        if (StringHelper.isNotEmpty(formWebpartId)) {
            context.setChildWebpartProp(formWebpartId, "formitem", getCurrWebpartId());
        }

        // isTree is not put in the model; it only decides whether the textbox is registered as a
        // toolbar of the tree.
        if (isTree) {
            String treeWebpartId = "";
            parentWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo(), getCurrWebpartId(), "tree");
            if (parentWebpartInfo != null) {
                treeWebpartId = parentWebpartInfo.getWebpartId();
            }

            if (StringHelper.isNotEmpty(treeWebpartId)) {
                context.setChildWebpartProp(treeWebpartId, "toolbar", getCurrWebpartId());
            }
        }


        String tdStyle = MapHelper.getString(webpartProp, "tdStyle");
        webpartProp.remove("tdStyle");

        String colspan = MapHelper.getString(webpartProp, "colspan");
        webpartProp.remove("colspan");

        /************** 返回添加的变量模型数据 **************/
        Map<String, Object> modelMap = new HashMap<String, Object>();
        modelMap.put("tdStyle", tdStyle);
        modelMap.put("isTable", isTable);
        modelMap.put("isForm", isForm);
        modelMap.put("colspan", colspan);
        modelMap.put("isAddTd", isAddTd);


        return modelMap;
    }
}
