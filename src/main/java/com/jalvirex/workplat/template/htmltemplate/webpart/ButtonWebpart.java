/*
 * Builds the template model for a toolbar button. The default-model pass looks for an enclosing
 * container by trying the types datagrid, treegrid, tree, outlooktree and form in that order. If
 * one is found, it records the button's webpart id under that container's toolbar child property
 * in the shared WebpartContext. It also reads an eventNo from the button's first extended property
 * entry and passes it on as rightsEventNo. The regular model pass adds nothing.
 */
package com.jalvirex.workplat.template.htmltemplate.webpart;

import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.htmltemplate.PlatBaseWebpartParser;
import com.jalvirex.workplat.template.htmltemplate.WebpartContext;
import com.jalvirex.workplat.template.htmltemplate.model.HTMLWebPartInfo;
import com.jalvirex.workplat.template.htmltemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工具条Button扩展
 *
 */
public class ButtonWebpart extends PlatBaseWebpartParser {

    /**
     * The search stops at the first type that gives a non-empty webpart id. For example, when both
     * a tree and a form ancestor are found, the button is recorded with the tree.
     */
    public Map<String, Object> getDefaultModel(WebpartContext context, String template, Map<String, String> webpartProp) {

        String parentWebpartId = "";
        HTMLWebPartInfo parentWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo() , this.getCurrWebpartId() , "datagrid");
        if(parentWebpartInfo!=null){
            parentWebpartId = parentWebpartInfo.getWebpartId();
        }

        // Each later lookup runs only while the id is still empty, so a container found with an
        // empty webpart id also lets the next type be tried.
        if(StringHelper.isEmpty(parentWebpartId)){
            parentWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo() , this.getCurrWebpartId() , "treegrid");
            if(parentWebpartInfo!=null){
                parentWebpartId = parentWebpartInfo.getWebpartId();
            }
        }

        if(StringHelper.isEmpty(parentWebpartId)){
            parentWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo() , this.getCurrWebpartId() , "tree");
            if(parentWebpartInfo!=null){
                parentWebpartId = parentWebpartInfo.getWebpartId();
            }
        }

        if(StringHelper.isEmpty(parentWebpartId)){
            parentWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo() , this.getCurrWebpartId() , "outlooktree");
            if(parentWebpartInfo!=null){
                parentWebpartId = parentWebpartInfo.getWebpartId();
            }
        }

        if(StringHelper.isEmpty(parentWebpartId)){
            parentWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo() , this.getCurrWebpartId() , "form");
            if(parentWebpartInfo!=null){
                parentWebpartId = parentWebpartInfo.getWebpartId();
            }
        }

        // If no container type matched, the button is recorded nowhere and rendering still goes
        // on.
        if(StringHelper.isNotEmpty(parentWebpartId)){
            context.setChildWebpartProp(parentWebpartId,"toolbar",this.getCurrWebpartId());
        }

        String rightsEventNo = "";
        // Only the first extended property entry is read. A null or empty list, or an entry
        // without eventNo, leaves rightsEventNo as the empty string, and the key is still put in
        // the model.
        List<Map<String,String>> extPropList = context.getWebpartExtProperty(this.getCurrWebpartId());
        if(extPropList!=null && extPropList.size()>0){
            Map<String,String> extProp = extPropList.get(0);
            if(extProp.containsKey("eventNo")){
                rightsEventNo = extProp.get("eventNo");
            }
        }

        Map<String , Object> modelMap = new HashMap< String , Object>();
        modelMap.put("rightsEventNo",rightsEventNo);
        return modelMap;
    }

    /**
     * Returns an empty model, because all of this webpart's work happens in getDefaultModel.
     */
    public Map<String, Object> getModel(WebpartContext context, String template, Map<String, String> webpartProp) {

        Map<String , Object> modelMap = new HashMap<String , Object>();

        return modelMap;
    }
}
