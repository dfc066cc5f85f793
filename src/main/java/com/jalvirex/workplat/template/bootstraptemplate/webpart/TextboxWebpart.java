/*
 * Builds the model for a textbox webpart and adjusts its properties for its container. It
 * classifies the parent as table, form or tree, and defaults label settings when inside a table.
 * It registers the textbox as a form's formitem and, under a tree, as the tree's toolbar. Finally
 * it moves tdStyle, colspan and isAddTd out of webpartProp and into the model.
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
 *
 * @Description: 文本框表示
 * 1、如果父节点是form，注册为form的formitem
 * 2、如果父节点是tree，注册为tree的toolbar
 */
public class TextboxWebpart extends PlatBootstrapWebpartParser {

    @Override
    public Map<String, Object> getModel(BootstrapWebpartContext context, String template,  Map<String,String> webpartProp) {
        boolean isTable=false;
        boolean isForm=false;
        boolean isTree=false;
        boolean isAddTd=true;
        String[] webpartNameList = new String[] {"table","form","tree"};
        // At most one of isTable, isForm and isTree is set, based on the lower-cased parent name;
        // any other name leaves all three false.
        String parentWebpartName = WebpartUtil.getParentWebpartName(context.getWebpartInfo(), this.getCurrWebpartId(), webpartNameList);
        if(parentWebpartName.toLowerCase().equals("table")){
            isTable = true;
        }else if(parentWebpartName.toLowerCase().equals("form")){
            isForm = true;
        }else if(parentWebpartName.toLowerCase().equals("tree")){
            isTree = true;
        }

    	// As in EditorWebpart, only an explicit false disables isAddTd, and the key is stripped
    	// once present.
    	if(webpartProp.containsKey("isAddTd")){
        	String isAddTdStr = MapHelper.getString(webpartProp, "isAddTd");
        	if("false".equalsIgnoreCase(isAddTdStr)){
                isAddTd = false;
        	}
        	webpartProp.remove("isAddTd");
    	}

        //在table中默认 labelField="true"
    	String labelField=MapHelper.getString(webpartProp, "labelField");
    	// Inside a table, an explicit labelField, even false, is kept; only an empty value is
    	// defaulted to true.
    	if(isTable && StringHelper.isEmpty(labelField)){
    		labelField = "true";
    		webpartProp.put("labelField", labelField);
    	}

    	// labelStyle defaults to right-aligned only when labels are on and no labelStyle key
    	// exists. Outside a table, labelField must be set to true explicitly to get this default.
    	if("true".equalsIgnoreCase(labelField) && !webpartProp.containsKey("labelStyle")){
    		webpartProp.put("labelStyle", "text-align:right;");
    	}

    	//父节点为form时，注册为form的formitem
    	String formWebpartId   = "";
    	// The form lookup runs regardless of isForm, so a form found here registers the textbox
    	// even when the parent-name check picked table.
    	HTMLWebPartInfo parentWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo(), this.getCurrWebpartId(), "form");
    	if(parentWebpartInfo != null){
    		formWebpartId = parentWebpartInfo.getWebpartId();
    	}
    	if(StringHelper.isNotEmpty(formWebpartId)){
    	    context.setChildWebpartProp(formWebpartId, "formitem", this.getCurrWebpartId());
    	}

    	// The tree toolbar link is made only when the parent-name check picked tree.
    	if(isTree){
    		String treeWebpartId="";
    		parentWebpartInfo = WebpartUtil.getParentWebpartInfo(context.getWebpartInfo(), this.getCurrWebpartId(), "tree");
        	if(parentWebpartInfo != null){
        		treeWebpartId = parentWebpartInfo.getWebpartId();
        	}
        	if(StringHelper.isNotEmpty(treeWebpartId)){
            	context.setChildWebpartProp(treeWebpartId, "toolbar", this.getCurrWebpartId());
        	}
    	}

    	//td 样式，从组件属性中取出交给模板
    	String tdStyle = MapHelper.getString(webpartProp, "tdStyle");
    	// tdStyle and colspan are read and then removed from webpartProp, so they reach the
    	// template only through the model.
    	webpartProp.remove("tdStyle");

    	//td 换行规则
    	String colspan = MapHelper.getString(webpartProp, "colspan");
    	webpartProp.remove("colspan");
        Map<String, Object> modelMap = new HashMap<String, Object>();
        modelMap.put("tdStyle", tdStyle);
        modelMap.put("isTable", isTable);
        modelMap.put("isForm", isForm);
        modelMap.put("colspan", colspan);
        modelMap.put("isAddTd", isAddTd);
        return modelMap;
    }
}
