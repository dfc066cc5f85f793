/*
 * Builds page-level model values: script tags from the scripts property, stylesheet links from the
 * styles property, and a flag for the body style. The body style is turned off only when
 * isShowBodyStyle is an explicit case-insensitive false.
 */
package com.jalvirex.workplat.template.bootstraptemplate.webpart;

import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.bootstraptemplate.BootstrapWebpartContext;
import com.jalvirex.workplat.template.bootstraptemplate.PlatBootstrapWebpartParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description: 解析页面，生成脚本和样式引用
 */
public class PageWebpart extends PlatBootstrapWebpartParser{
	

    @Override
    public Map<String, Object> getModel(BootstrapWebpartContext context, String template,  Map<String,String> webpartProp) {
    	Map<String, Object> modelMap = new HashMap<String, Object>();
    	
		boolean  isShowBodyStyle = true;
    	//false:不显示body style
    	String showBodyStyle = MapHelper.getString(webpartProp, "isShowBodyStyle");
    	if("false".equalsIgnoreCase(showBodyStyle)){
    		isShowBodyStyle = false;
    	}
    	
    	StringBuilder scriptBuffer = new StringBuilder();
    	String scripts = MapHelper.getString(webpartProp, "scripts");
    	// Each entry from splitting on the pipe becomes one tag whose path starts with the
    	// ${ctxPath} placeholder and ends with CRLF. scriptsContent is overwritten on every
    	// iteration with the cumulative text, so it ends up holding all the tags. It is absent
    	// when the split yields no entries, and stylesConfig below follows the same rule.
    	String[] temp = StringHelper.split(scripts, "|");
    	for(int i=0;i<temp.length;i++){
    		scriptBuffer.append("<script type=\"text/javascript\"  src=\"${ctxPath}").append(temp[i]).append("\"></script>").append("\r\n");
    		modelMap.put("scriptsContent",scriptBuffer.toString());
		}
    	StringBuilder styleBuffer = new StringBuilder();
    	String styles = MapHelper.getString(webpartProp, "styles");
    	temp = StringHelper.split(styles, "|");
    	for(int i=0;i<temp.length;i++){
    		styleBuffer.append("<link rel=\"stylesheet\" href=\"${ctxPath}").append(temp[i]).append("\"/>").append("\r\n");
    		modelMap.put("stylesConfig",styleBuffer.toString());
		}
    	modelMap.put("isShowBodyStyle",isShowBodyStyle);
    	return modelMap;
    }
    
    
}
