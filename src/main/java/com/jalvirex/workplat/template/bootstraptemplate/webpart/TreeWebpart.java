/*
 * Prepares a tree webpart's data in getDefaultModel, while getModel contributes an empty map. It
 * fixes the tree id, links a child "treemenus" webpart as the context menu, renders any "toolbar"
 * and "treemenus" child markup found in the template, and adds the tree property JSON from
 * WebpartUtil. It also edits the webpart property map in place (id, contextMenu, url).
 */
package com.jalvirex.workplat.template.bootstraptemplate.webpart;

import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.bootstraptemplate.BootstrapWebpartContext;
import com.jalvirex.workplat.template.bootstraptemplate.PlatBootstrapWebpartParser;
import com.jalvirex.workplat.template.bootstraptemplate.model.HTMLWebPartInfo;
import com.jalvirex.workplat.template.bootstraptemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.Map;

public class TreeWebpart extends PlatBootstrapWebpartParser {

	@Override
	public Map<String, Object> getDefaultModel(BootstrapWebpartContext context, String template,Map<String, String> webpartProp) {
	    
	    String id = MapHelper.getString(webpartProp, "id");
	    // A missing id defaults to "tree" plus the webpart id, so webpart 12 gets "tree12". The
	    // default is written back so later users of the prop map see the same id.
	    if(StringHelper.isEmpty(id)) {
	        id = "tree"+getCurrWebpartId();
	        webpartProp.put("id", id);
	    }
	    
	    String treePanelId = "tree_panel_"+getCurrWebpartId();
	    boolean isMenu = false;
	    
	    HTMLWebPartInfo treeMenusWebpartInfo =WebpartUtil.getChildWebpartInfo(context.getWebpartInfo(), getCurrWebpartId(), "treemenus");
	    // With a treemenus child, contextMenu points at it by id selector: child id "menu1" gives
	    // "#menu1", and isMenu becomes true.
	    if(treeMenusWebpartInfo!=null) {
	        String treeMenuId = (String)treeMenusWebpartInfo.getWebpartProp().get("id");
	        webpartProp.put("contextMenu", "#"+treeMenuId);
	        isMenu = true;
	    }
	    
        Map<String,Object> modelMap = new HashMap<String,Object>();
        modelMap.put("id", id);
        modelMap.put("treePanelId", treePanelId);
        modelMap.put("isMenu", isMenu);
        
        // Child content is looked up only when there is template text. Each piece is added only if
        // non-empty, so the view must allow toolbarContent and treeMenuContent to be absent.
        if(StringHelper.isNotEmpty(template)) {
            String toolbarContent = getParserChildTemplateContent(context, getCurrWebpartId(), "toolbar", template);
            if(StringHelper.isNotEmpty(toolbarContent)) {
                modelMap.put("toolbarContent", toolbarContent);
            }
            
            String treeMenuContent = getParserChildTemplateContent(context, getCurrWebpartId(), "treemenus", template);
            if(StringHelper.isNotEmpty(treeMenuContent)) {
                modelMap.put("treeMenuContent", treeMenuContent);
            }
        }
        
        String treePropJson = WebpartUtil.getTreePropJson(context, getCurrWebpartId());
        modelMap.put("treePropJson", treePropJson);
        
        // url is removed only after treePropJson is built, so the shared prop map no longer
        // carries it once this method returns.
        webpartProp.remove("url");
        
		return modelMap;
	}

    @Override
    public Map<String, Object> getModel(BootstrapWebpartContext context, String template, Map<String, String> webpartProp) {
        
        
        Map<String,Object> modelMap = new HashMap<String,Object>();
        
        return modelMap;
    }

}
