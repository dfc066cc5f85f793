/*
 * Assembles a datagrid. The default-model pass renders the grid's toolbar and fields child
 * templates and builds its property JSON from the context. The regular pass sets the grid id and a
 * panel id. The child keys toolbar and fields are the same names that button and column webparts
 * record themselves under.
 */
package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;
import com.jalvirex.workplat.template.htmltemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.Map;

public class DataGridWebpart extends PlatBaseWebpartParser {

    public Map<String,Object> getDefaultModel(WebpartContext context, String template, Map<String, String> webpartProp) {

        Map<String,Object> model = new HashMap<String,Object>();

        // With an empty template, no child content is rendered. Each content key is added only
        // when its rendered text is non-empty, so templates see the key missing rather than empty.
        if(StringHelper.isNotEmpty(template)){
            String toolbarContent = this.getParserChildTemplateContent(context,this.getCurrWebpartId(),"toolbar",template);
            if(StringHelper.isNotEmpty(toolbarContent)){
                model.put("toolbarContent",toolbarContent);
            }

            String fieldsContent = this.getParserChildTemplateContent(context,this.getCurrWebpartId(),"fields",template);
            if(StringHelper.isNotEmpty(fieldsContent)){
                model.put("fieldsContent",fieldsContent);
            }
        }

        // dataGridPropJson is always set, whether or not a template was given.
        String dataGridPropJson = WebpartUtil.getDataGridPropJson(context,this.getCurrWebpartId());
        model.put("dataGridPropJson",dataGridPropJson);

        return model;
    }


    public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {

        Map<String, Object> modelMap = new HashMap<String,Object>();

        String id = MapHelper.getString(webpartProp,"id");
        // For example, webpart id 5 without an id gives datagrid_5, which is written back into
        // webpartProp. The panel id is datarid_panel_5 whatever the id property holds.
        if(StringHelper.isEmpty(id)){
            id = "datagrid_"+this.getCurrWebpartId();
            webpartProp.put("id",id);
        }

        String dataGridPanelId = "datarid_panel_"+this.getCurrWebpartId();

        modelMap.put("dataGridPanelId",dataGridPanelId);

        modelMap.put("id",id);

        return modelMap;
    }
}
