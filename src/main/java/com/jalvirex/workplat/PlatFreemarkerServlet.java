/*
 * Extends the FreeMarker servlet so that every page sees the context path and all configuration
 * items. The items are copied once, when the class loads, into a map keyed by template-friendly
 * names. Each request gets "ctxPath" and "configuration" attributes while its template path is
 * resolved. The FreeMarker configuration also gains a shared "permission" directive.
 */
package com.jalvirex.workplat;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.freemarker.tag.PermissionDirective;

import freemarker.ext.servlet.FreemarkerServlet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/** 
 * <p>Title: 加载系统的模板路劲Servlet</p>
 * 
 */
public class PlatFreemarkerServlet extends FreemarkerServlet {

	private static final long serialVersionUID = 1L;
	/**
	 * This map is filled only by the static block, so configuration changed after class load is
	 * not reflected.
	 */
	private static Map<String,String> CONFIG_MAP=new HashMap<String,String>();
	
	static{
		Map configMap = Configuration.getItems();
        if(configMap != null){
            Iterator<Map.Entry<String,String>> iter = configMap.entrySet().iterator();
            while(iter.hasNext()){
                Map.Entry<String,String> entry = iter.next();
                String key = entry.getKey().trim();
                String value = (String)entry.getValue();
                // "publish.showArticleUrl" becomes "publish_showArticleUrl", a plain template
                // identifier. Two keys that differ only by "." versus "_" collide, and the one
                // iterated later wins.
                key = StringHelper.replace(key, ".", "_");
                CONFIG_MAP.put(key, value);
            }
        }
	}
	
	@Override
	protected String requestUrlToTemplatePath(HttpServletRequest request) throws ServletException {		
		// FreemarkerServlet calls this hook for every request before rendering, so the attributes
		// are in place for the template.
		request.setAttribute("ctxPath", request.getContextPath());
        request.setAttribute("configuration",CONFIG_MAP);

		return super.requestUrlToTemplatePath(request);
	}
	
	protected freemarker.template.Configuration createConfiguration() {
        freemarker.template.Configuration cfg=super.createConfiguration();
        // Registered as a shared variable, so every template built from this configuration can
        // call "permission".
        cfg.setSharedVariable("permission", new PermissionDirective());
        return cfg;
    }
}
