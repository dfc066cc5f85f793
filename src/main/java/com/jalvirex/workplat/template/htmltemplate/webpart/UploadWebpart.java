/*
 * Builds the model for an upload webpart in the same way as a textbox: flags for an enclosing
 * table or form, label defaults, registration as a formitem of the enclosing form, and layout
 * props moved from webpartProp into the model. It also defaults the id and serializes the
 * webpart's first extended property map, not webpartProp, as uploadJson.
 */
package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;
import com.jalvirex.workplat.template.htmltemplate.model.HTMLWebPartInfo;
import com.jalvirex.workplat.template.htmltemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传文件组件渲染规则
 *
 */
public class UploadWebpart extends PlatBaseWebpartParser {

    /**
     * 获得渲染模板需要使用到的模型数据
     *
     * @param context         HTML file tmeplate parser context object
     * @param template        the template context
     * @param webpartProp     the current webpart property
     * @return a map
     */
    public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {
        /************** 是否存在表格组件子元素的相关处理 **************/
        boolean isTable = false;
        boolean isForm = false;
        boolean isAddTd = true;

        String[] webpartNameList = {"table", "form"};
        String parentWebpartName = WebpartUtil.getParentWebpartName(context.getWebpartInfo(), getCurrWebpartId(),
                webpartNameList);
        // Only table and form are looked for here; the branches are exclusive, so at most one flag
        // is set.
        if (parentWebpartName.toLowerCase().equals("table")) {
            isTable = true;
        } else if (parentWebpartName.toLowerCase().equals("form")) {
            isForm = true;
        }

        // Any value other than "false", in any case, keeps isAddTd true, and the key is dropped
        // from the props either way.
        if (webpartProp.containsKey("isAddTd")) {
            String isAddTdStr = MapHelper.getString(webpartProp, "isAddTd");
            if ("false".equalsIgnoreCase(isAddTdStr)) {
                isAddTd = false;
            }

            webpartProp.remove("isAddTd");

        }

        String labelField = MapHelper.getString(webpartProp, "labelField");
        // Within a table, an empty labelField becomes "true" and is stored back, so the next step
        // adds a right-aligned labelStyle unless one is already present.
        if (isTable && StringHelper.isEmpty(labelField)) {
            labelField = "true";
            webpartProp.put("labelField", labelField);
        }

        if ("true".equalsIgnoreCase(labelField) && !webpartProp.containsKey("labelStyle")) {
            webpartProp.put("labelStyle", "text-align:right;");
        }

        String formWebpartId = "";
        // The form registration does not depend on isForm; it happens whenever this lookup yields
        // a non-empty webpart id.
        HTMLWebPartInfo parentWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo(), getCurrWebpartId(), "form");
        if (parentWebpartInfo != null) {
            formWebpartId = parentWebpartInfo.getWebpartId();
        }

        if (StringHelper.isNotEmpty(formWebpartId)) {
            context.setChildWebpartProp(formWebpartId, "formitem", getCurrWebpartId());
        }

        String tdStyle = MapHelper.getString(webpartProp, "tdStyle");
        webpartProp.remove("tdStyle");

        String colspan = MapHelper.getString(webpartProp, "colspan");
        webpartProp.remove("colspan");

        String id = MapHelper.getString(webpartProp, "id");
        if (StringHelper.isEmpty(id)) {
            // Current webpart id "4" gives the default id "upload_4", which is stored back in the
            // props and returned as uploadId.
            id = "upload_" + getCurrWebpartId();
            webpartProp.put("id", id);
        }

        /************** 返回添加的变量模型数据 **************/
        Map<String, Object> modelMap = new HashMap<String, Object>();

        Map<String, String> extPropMap = null;
        List<Map<String, String>> extPropList = context.getWebpartExtProperty(getCurrWebpartId());
        // Only the first extended property map is used; with a null or empty list, an empty map is
        // serialized instead, so uploadJson is never built from null.
        if (extPropList != null && extPropList.size() > 0) {
            extPropMap = extPropList.get(0);
        } else {
            extPropMap = new HashMap<String, String>();
        }

        String json = JsonHelper.getJSONString(extPropMap);

        modelMap.put("tdStyle", tdStyle);
        modelMap.put("isTable", isTable);
        modelMap.put("isForm", isForm);
        modelMap.put("colspan", colspan);
        modelMap.put("isAddTd", isAddTd);
        modelMap.put("uploadId", id);
        modelMap.put("uploadJson", json);

        return modelMap;
    }
}
