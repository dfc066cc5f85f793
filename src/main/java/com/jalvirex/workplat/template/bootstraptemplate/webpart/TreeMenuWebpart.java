/*
 * Links a tree-menu webpart to its enclosing tree. It asks WebpartUtil for the parent webpart
 * named "tree" and, when one exists, records the current webpart id under that parent's "clicks"
 * child property in the shared context. The model it returns is always empty.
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

/**
 * 树菜单部件
 */
public class TreeMenuWebpart extends PlatBootstrapWebpartParser {

    @Override
    public Map<String, Object> getModel(BootstrapWebpartContext context, String template, Map<String, String> webpartProp) {
        String parentWebpartId = "";
        HTMLWebPartInfo parentWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo(), getCurrWebpartId(), "tree");
        if(parentWebpartInfo!=null) {
            parentWebpartId = parentWebpartInfo.getWebpartId();
            
            
            Map<String,String> parentWebpartProp = parentWebpartInfo.getWebpartProp();
            if(parentWebpartProp!=null) {
                MapHelper.getString(parentWebpartProp, "id");
            }
            
        }
        
        // parentWebpartId stays empty when no tree parent is found, so a menu outside a tree
        // registers nothing and still renders with an empty model.
        if(StringHelper.isNotEmpty(parentWebpartId)) {
            
            context.setChildWebpartProp(parentWebpartId, "clicks", getCurrWebpartId());
            
        }
        
        Map<String,Object> modelMap = new HashMap<String,Object>();
        
        return modelMap;
    }

}
