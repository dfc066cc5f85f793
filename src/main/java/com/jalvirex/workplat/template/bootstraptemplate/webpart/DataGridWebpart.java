/*
 * Builds the model for a datagrid webpart in two passes. The default pass turns the child webparts
 * registered under its toolbar and fields slots into content strings; ButtonWebpart and
 * DataGridFieldWebpart fill those slots through the context. It also adds the datagrid property
 * JSON. The regular pass makes sure the grid has an id and supplies the ids for the grid and its
 * panel.
 */
package com.jalvirex.workplat.template.bootstraptemplate.webpart;

import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.bootstraptemplate.BootstrapWebpartContext;
import com.jalvirex.workplat.template.bootstraptemplate.PlatBootstrapWebpartParser;
import com.jalvirex.workplat.template.bootstraptemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description: 解析datagrid 列表
 */
public class DataGridWebpart extends PlatBootstrapWebpartParser {

    @Override
    public Map<String, Object> getDefaultModel(BootstrapWebpartContext context,
                                        String template, Map<String,String> webpartProp) {
    	Map<String, Object> model = new HashMap<String, Object>();

        // With an empty template, both child-content lookups are skipped and only dataGridPropJson
        // is added.
        if(StringHelper.isNotEmpty(template)){
         	String toolbarContent = getParserChildTemplateContent(context,this.getCurrWebpartId(),"toolbar",template);
         	// Empty content leaves the key out of the model rather than setting it to an empty
         	// string.
         	if(StringHelper.isNotEmpty(toolbarContent)){
                model.put("toolbarContent",toolbarContent);
            }
         	
         	String fieldsContent = getParserChildTemplateContent(context,this.getCurrWebpartId(),"fields",template);
         	if(StringHelper.isNotEmpty(fieldsContent)){
                model.put("fieldsContent",fieldsContent);
            }
         	
        }

        String dataGridPropJson = WebpartUtil.getDataGridPropJson(context, this.getCurrWebpartId());
        model.put("dataGridPropJson", dataGridPropJson);
        return model;
    }
    
    @Override
    public Map<String, Object> getModel(BootstrapWebpartContext context, String template,  Map<String,String> webpartProp) {
        Map<String, Object> modelMap = new HashMap<String, Object>();
        String id = MapHelper.getString(webpartProp, "id");
        // An id already given in webpartProp is kept as is. Otherwise one is generated and written
        // back; for example, webpart 3 gets datagrid_3.
        if(StringHelper.isEmpty(id)){
            id = "datagrid_"+this.getCurrWebpartId();
            webpartProp.put("id", id);
        }
        String dataGridPanelId = "datarid_panel_"+this.getCurrWebpartId();
        modelMap.put("dataGridPanelId", dataGridPanelId);
        modelMap.put("id", id);
        return modelMap;
    }
}
