/*
 * Flags which kind of container holds a group webpart, giving the template four booleans for
 * table, datagrid, tabs and groups parents. At most one flag is set, chosen by the lower-cased
 * name that WebpartUtil returns for the parent search. When the name matches none of the
 * candidates, every flag stays false.
 */
package com.jalvirex.workplat.template.bootstraptemplate.webpart;

import com.jalvirex.workplat.template.bootstraptemplate.BootstrapWebpartContext;
import com.jalvirex.workplat.template.bootstraptemplate.PlatBootstrapWebpartParser;
import com.jalvirex.workplat.template.bootstraptemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description: 生成默认的分区注册
 */
public class GroupWebpart extends PlatBootstrapWebpartParser {
	
    @Override
    public Map<String, Object> getModel(BootstrapWebpartContext context, String template,  Map<String,String> webpartProp) {
    	boolean isTable=false;
    	boolean isDataGrid=false;
    	boolean isTabs=false;
    	boolean isGroups=false;
    	String[] webpartNameList = new String[] {"table","datagrid","tabs","groups"};
    	// The candidate array limits what getParentWebpartName looks for. A returned name outside
    	// it falls through the whole else-if chain and leaves all four flags false.
    	String parentWebpartName = WebpartUtil.getParentWebpartName(context.getWebpartInfo(), this.getCurrWebpartId(), webpartNameList);
    	if(parentWebpartName.toLowerCase().equals("table")){
    		isTable = true;
    	}else if(parentWebpartName.toLowerCase().equals("datagrid")){
    		isDataGrid = true;
    	}else if(parentWebpartName.toLowerCase().equals("tabs")){
    		isTabs = true;
    	}else if(parentWebpartName.toLowerCase().equals("groups")){
    		isGroups = true;
    	}
        Map<String, Object> modelMap = new HashMap<String, Object>();
        modelMap.put("isTable", isTable);
        modelMap.put("isDataGrid", isDataGrid);
        modelMap.put("isTabs", isTabs);
        modelMap.put("isGroups", isGroups);
        return modelMap;
    }
    
}
