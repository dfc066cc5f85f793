/*
 * Prepares one datagrid column. It makes sure there is a field name, records the column under its
 * enclosing datagrid's fields child property, and marks columns that have extended properties as
 * javascript-typed and unsortable. All of this happens in getDefaultModel, and both methods return
 * empty models.
 */
package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;
import com.jalvirex.workplat.template.htmltemplate.model.HTMLWebPartInfo;
import com.jalvirex.workplat.template.htmltemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GRID 字段属性扩展
 *
 */
public class DataGridFieldWebpart extends PlatBaseWebpartParser {

    public Map<String, Object> getDefaultModel(WebpartContext context, String template, Map<String, String> webpartProp) {

        // For example, webpart id 12 without a field key gets field_12. An existing field key is
        // kept even when its value is empty.
        if(!webpartProp.containsKey("field")){
            webpartProp.put("field" , "field_"+ this.getCurrWebpartId());
        }

        Map<String, Object> modelMap = new HashMap<String, Object>();
        HTMLWebPartInfo fieldsWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo() , this.getCurrWebpartId() , "datagrid");
        if(fieldsWebpartInfo!=null){
            String fieldsWebpartId = fieldsWebpartInfo.getWebpartId();
            context.setChildWebpartProp(fieldsWebpartId,"fields",this.getCurrWebpartId());
            // Any extended property entry sets dataType to javascript and allowSort to false,
            // overwriting values from the markup. A column with no datagrid ancestor is not
            // recorded and these properties stay as they were.
            List<Map<String,String>> webpartExtPropList = context.getWebpartExtProperty(this.getCurrWebpartId());
            if(webpartExtPropList!=null && webpartExtPropList.size()>0){
                webpartProp.put("dataType","javascript");
                webpartProp.put("allowSort","false");
            }
        }

        return modelMap;
    }

    public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {

        Map<String, Object> modelMap = new HashMap<String, Object>();

        return modelMap;
    }
}
