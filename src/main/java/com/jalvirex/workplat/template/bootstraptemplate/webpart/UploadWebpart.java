/*
 * Builds the upload webpart's model for placement in a table, a form or neither. It sets layout
 * flags from the parent name WebpartUtil reports among table and form, and fills in label
 * properties. It also registers itself with an enclosing form and moves tdStyle and colspan from
 * the prop map into the model. Its script JSON comes from the first extended property map in the
 * context, not from the webpart properties.
 */
package com.jalvirex.workplat.template.bootstraptemplate.webpart;

import com.jalvirex.base.util.JsonHelper;
import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.bootstraptemplate.BootstrapWebpartContext;
import com.jalvirex.workplat.template.bootstraptemplate.PlatBootstrapWebpartParser;
import com.jalvirex.workplat.template.bootstraptemplate.model.HTMLWebPartInfo;
import com.jalvirex.workplat.template.bootstraptemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传组件
 *
 */
public class UploadWebpart extends PlatBootstrapWebpartParser {

    @Override
    public Map<String, Object> getModel(BootstrapWebpartContext context, String template, Map<String, String> webpartProp) {
        
        boolean isTable = false;
        boolean isForm = false;
        boolean isAddTd = true;
        
        String[] webpartNameList = {"table","form"};
        String parentWebpartName = WebpartUtil.getParentWebpartName(context.getWebpartInfo(), getCurrWebpartId(), webpartNameList);
        
        // At most one of isTable and isForm becomes true; any other parent name leaves both false.
        if(parentWebpartName.toLowerCase().equals("table")) {
            //父部件是table
            isTable = true;
        }else if(parentWebpartName.toLowerCase().equals("form")) {
            //父部件是form
            isForm = true;
        }
        
        if(webpartProp.containsKey("isAddTd")) {
            String isAddTdStr = MapHelper.getString(webpartProp, "isAddTd");
            
            if("false".equalsIgnoreCase(isAddTdStr)) {
                isAddTd = false;
            }
            
            webpartProp.remove("isAddTd");
        }
        
        String labelField = MapHelper.getString(webpartProp, "labelField");
        // Inside a table, an empty labelField becomes "true". For example, an upload in a table
        // with no labelField gets labelField "true" and then, by the next check, labelStyle
        // "text-align:right;" unless a labelStyle was already given.
        if(isTable && StringHelper.isEmpty(labelField)) {
            labelField = "true";
            webpartProp.put("labelField", labelField);
        }
        
        if("true".equalsIgnoreCase(labelField) && !webpartProp.containsKey("labelStyle")) {
            webpartProp.put("labelStyle", "text-align:right;");
        }
        
        String formWebpartId = "";
        HTMLWebPartInfo parentWebpartInfo =WebpartUtil.getParentWebpartInfo(context.getWebpartInfo(), getCurrWebpartId(), "form");
        if(parentWebpartInfo!=null) {
            formWebpartId = parentWebpartInfo.getWebpartId();
        }

        // With a form parent, the current id is recorded under the form's "formitem" child
        // property in the context; without one, nothing is registered.
        if(StringHelper.isNotEmpty(formWebpartId)) {
            context.setChildWebpartProp(formWebpartId, "formitem", getCurrWebpartId());
        }
        
        // tdStyle and colspan are read, then removed from the prop map, so only the model carries
        // them.
        String tdStyle = MapHelper.getString(webpartProp, "tdStyle");
        webpartProp.remove("tdStyle");
        
        String colspan = MapHelper.getString(webpartProp, "colspan");
        webpartProp.remove("colspan");
        
        String id = MapHelper.getString(webpartProp, "id");
        if(StringHelper.isEmpty(id)) {
            id = "upload_"+getCurrWebpartId();
            webpartProp.put("id", id);
        }

        Map<String, Object> modelMap = new HashMap<String, Object>();
        
        List<Map<String,String>> extPropList = context.getWebpartExtProperty(getCurrWebpartId());
        
        Map<String,String> extPropMap = null;
        // Only the first extended property map is used. With none, an empty map is serialised, so
        // uploadJson never draws on webpartProp.
        if(extPropList!=null && extPropList.size() > 0) {
            extPropMap = extPropList.get(0);
        }else {
            extPropMap = new HashMap<String,String>();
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
