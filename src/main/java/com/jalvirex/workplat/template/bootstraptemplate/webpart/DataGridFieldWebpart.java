/*
 * Prepares a single datagrid column webpart in the default-model pass. It makes sure the column
 * has a field name and links itself to its enclosing datagrid as a fields child. When the column
 * carries extension properties, it is switched to a javascript, non-sortable column. Both returned
 * model maps are empty, so all of its effect goes through the mutated webpartProp and the context.
 */
package com.jalvirex.workplat.template.bootstraptemplate.webpart;

import com.jalvirex.workplat.template.bootstraptemplate.BootstrapWebpartContext;
import com.jalvirex.workplat.template.bootstraptemplate.PlatBootstrapWebpartParser;
import com.jalvirex.workplat.template.bootstraptemplate.model.HTMLWebPartInfo;
import com.jalvirex.workplat.template.bootstraptemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description: 可以动态定义 fields的column列
 */
public class DataGridFieldWebpart extends PlatBootstrapWebpartParser {

	@Override
    public Map<String, Object> getDefaultModel(BootstrapWebpartContext context, String template, Map<String,String> webpartProp) {
	    // A missing field key gets a generated name; for example, webpart id 7 yields field_7. An
	    // existing field key is kept even if its value is empty.
	    if(!webpartProp.containsKey("field")){
	    	webpartProp.put("field", "field_"+this.getCurrWebpartId());
	    }
	    Map<String, Object> modelMap = new HashMap<String, Object>();
        HTMLWebPartInfo fieldsWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo(), this.getCurrWebpartId(), "datagrid");
        if(fieldsWebpartInfo != null){
           String fieldsWebpartId = fieldsWebpartInfo.getWebpartId();
           // The dataType and allowSort overrides below apply only when a datagrid parent was
           // found; a column without one keeps its own settings.
           context.setChildWebpartProp(fieldsWebpartId, "fields", this.getCurrWebpartId());
           //有扩展属性时，该列的dataType=javascript，且不允许排序
           List<Map<String,String>> webpartExtPropList = context.getWebpartExtProperty(this.getCurrWebpartId());
           if(webpartExtPropList != null && webpartExtPropList.size() > 0){
           	 webpartProp.put("dataType", "javascript");
           	 webpartProp.put("allowSort", "false");
           }
        }
        return modelMap;
    }
	
    @Override
    public Map<String, Object> getModel(BootstrapWebpartContext context, String template,  Map<String,String> webpartProp) {
        Map<String, Object> modelMap = new HashMap<String, Object>();
        return modelMap;
    }
    
    
}
