/*
 * Builds the template model for a button webpart. During the default-model pass it looks up an
 * enclosing container in a fixed order: datagrid, treegrid, tree, outlooktree, then form. It
 * registers this webpart's id as that container's toolbar child through the shared context, and
 * copies the eventNo from the first extension-property row into the model as rightsEventNo. The
 * regular model pass adds nothing.
 */
package com.jalvirex.workplat.template.bootstraptemplate.webpart;

import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.bootstraptemplate.BootstrapWebpartContext;
import com.jalvirex.workplat.template.bootstraptemplate.PlatBootstrapWebpartParser;
import com.jalvirex.workplat.template.bootstraptemplate.model.HTMLWebPartInfo;
import com.jalvirex.workplat.template.bootstraptemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description: 用来解析独立按钮表示
 * 1、如果父接点为datagrid,treegrid,tree等组件，让这些组件中的toolbar属性指定这个webpart 的id，表示这个些组件中的按钮都是这个标签
 * 2、默认从扩展属性中读取eventNo
 */
public class ButtonWebpart extends PlatBootstrapWebpartParser {

    @Override
    public Map<String, Object> getDefaultModel(BootstrapWebpartContext context,
                                               String template, Map<String,String> webpartProp) {
    	// The id stays empty until a container is found, and each later lookup runs only while it
    	// is still empty. A datagrid match therefore takes precedence over any treegrid, tree,
    	// outlooktree or form match.
    	String parentWebpartId    = "";
    	HTMLWebPartInfo parentWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo(), this.getCurrWebpartId(), "datagrid");
    	if(parentWebpartInfo != null){
    		parentWebpartId = parentWebpartInfo.getWebpartId();
    	}
    	// The test is on the id, not on the returned info object, so a match whose webpart id is
    	// empty also falls through to the next container kind.
    	if(StringHelper.isEmpty(parentWebpartId)){
    		parentWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo(), this.getCurrWebpartId(), "treegrid");
    		if(parentWebpartInfo != null){
    			parentWebpartId = parentWebpartInfo.getWebpartId();
    		}
    	}
    	
    	if(StringHelper.isEmpty(parentWebpartId)){
    		parentWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo(), this.getCurrWebpartId(), "tree");
    		if(parentWebpartInfo != null){
    			parentWebpartId = parentWebpartInfo.getWebpartId();
    		}
    	}
    	
    	if(StringHelper.isEmpty(parentWebpartId)){
    		parentWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo(), this.getCurrWebpartId(), "outlooktree");
    		if(parentWebpartInfo != null){
    			parentWebpartId = parentWebpartInfo.getWebpartId();
    		}
    	}
       
    	if(StringHelper.isEmpty(parentWebpartId)){
    		parentWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo(), this.getCurrWebpartId(), "form");
    		if(parentWebpartInfo != null){
    			parentWebpartId = parentWebpartInfo.getWebpartId();
    		}
    	}
        
        // When no container id is found, no toolbar link is written to the context for this
        // button.
        if(StringHelper.isNotEmpty(parentWebpartId)){
     	   context.setChildWebpartProp(parentWebpartId, "toolbar", this.getCurrWebpartId());
        }
       
       //默认从第一条扩展属性中取eventNo作为按钮eventNo
       String rightsEventNo  = "";
       List<Map<String,String>> extPropList = context.getWebpartExtProperty(this.getCurrWebpartId());
       // Only the first row is read and later rows are ignored. A null or empty list, or a first
       // row without the eventNo key, leaves rightsEventNo as the empty string.
       if(extPropList != null && extPropList.size() > 0){
    	   Map<String,String> extProp = extPropList.get(0);
    	   if(extProp.containsKey("eventNo")){
    		   rightsEventNo  = extProp.get("eventNo"); 
    	   }
       }
       
       Map<String, Object> modelMap = new HashMap<String, Object>();
       modelMap.put("rightsEventNo", rightsEventNo);
       return modelMap;
    }

    
    /**
     * Returns a fresh empty map, so this pass adds no model keys of its own.
     */
    @Override
    public Map<String, Object> getModel(BootstrapWebpartContext context, String template,  Map<String,String> webpartProp) {
        Map<String, Object> modelMap = new HashMap<String, Object>();
        return modelMap;
    }
    
}
