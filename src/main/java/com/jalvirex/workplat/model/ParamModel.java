/*
 * Bundles one servlet call's request and response with two string maps of parameters, system and
 * business, and any uploaded file items. Lookups read a map only when it is present and holds the
 * key, so a missing map or key yields an empty string or 0 rather than an exception. The session
 * and servlet context are reached through the stored request. clear empties and drops the maps and
 * file list, after which every lookup falls back to its default.
 */
package com.jalvirex.workplat.model;

import com.jalvirex.base.util.ConvertHelper;
import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.FileItem;

@SuppressWarnings("unchecked")
public class ParamModel {

	private HttpServletRequest request = null;
	
	private HttpServletResponse response = null;
	
	private Map<String, String> systemParameter = null;
	
	private Map<String, String>  businessParameter = null;
	
	private List<FileItem> fileItemList = null;
	
	
	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	/**
	 * Needs setRequest first. The servlet getSession() returns the current session or creates one
	 * when none exists.
	 */
	public HttpSession getSession() {
		return getRequest().getSession();
	}
	
	public ServletContext getApplication(){
		return getSession().getServletContext();
	}
	
	public Map<String, String> getSystemParameter() {
		return systemParameter;
	}

	public void setSystemParameter(Map<String, String> systemParameter) {
		this.systemParameter = systemParameter;
	}

	public Map<String, String> getBusinessParameter() {
		return businessParameter;
	}

	public void setBusinessParameter(Map<String, String> businessParameter) {
		this.businessParameter = businessParameter;
	}


	public List<FileItem> getFileItemList() {
		return fileItemList;
	}

	public void setFileItemList(List<FileItem> fileItemList) {
		this.fileItemList = fileItemList;
	}

	public String getSysVersionId() {
		return getSysParamater("_version_id");
	}
	
	public String getSysCatalogId() {
		return getSysParamater("_catalog_id");
	}
	
	public String getSysEventNo() {
		return getSysParamater("_event_no");
	}
	
	public String getModule_id(){
		return getSysParamater("_module_id");
	}
	
	/**
	 * Returns "" when the system map is null or lacks the key, otherwise the value read by
	 * MapHelper.getString; the four system getters above share this fallback.
	 */
	public String getSysParamater(String key) {
		String sysParam = "";
		if (systemParameter != null && systemParameter.containsKey(key)) {
			sysParam = MapHelper.getString(systemParameter, key);
		}
		return sysParam;
	}
	
	/**
	 * Splits the business value on commas. An absent or empty value gives null rather than an
	 * empty array: "a,b" gives two items, while "" gives null.
	 */
	public String[] getStrParameters(String fieldName){
		String[] str = null;
		String value = getStrParameter(fieldName);
		if(StringHelper.isNotEmpty(value)){
			str = StringHelper.split(value, ",");
		}
		return str;
	}
	
	public String getStrParameter(String key){
		String str = "";
		if(businessParameter != null && businessParameter.containsKey(key)){
			str = MapHelper.getString(businessParameter, key);
		}
		return str;
	}
	
	/**
	 * Returns 0 for a missing map or key, so a stored 0 and an absent key look the same; the
	 * two-argument form tells them apart.
	 */
	public int getIntParameter(String key){
		int i = 0;
		if(businessParameter != null && businessParameter.containsKey(key)){
			i = MapHelper.getInt(businessParameter, key);
		}
		return i;
	}
	
	/**
	 * Reads the value as a string first and returns defaultValue when it is empty, so a missing
	 * key with default 10 gives 10. A non-empty value goes through ConvertHelper.strToInt.
	 */
	public int getIntParameter(String name, int defaultValue) {
        String value = this.getStrParameter( name );
        if (StringHelper.isEmpty( value )) {
            return defaultValue;
        } else {
            return ConvertHelper.strToInt( value );
        }
    }
	
	/**
	 * Empties the maps and list in place before nulling the fields, so any other holder of the
	 * same map or list sees it emptied. The request and response are kept.
	 */
	public void clear(){
		if (systemParameter != null) {
			systemParameter.clear();
			systemParameter = null;
		}
		if (businessParameter != null) {
			businessParameter.clear();
			businessParameter = null;
		}
		if (fileItemList != null) {
			fileItemList.clear();
			fileItemList = null;
		}
	}
}
