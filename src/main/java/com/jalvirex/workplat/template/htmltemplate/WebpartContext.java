/*
 * Holds state shared while rendering web parts: a catalog id and an article id, free attributes,
 * string variables, collected error messages, and three web part registries. The registries are
 * child ids grouped by parent type, lists of extra property maps, and HTMLWebPartInfo by key.
 * Callers fill it through the add and set methods and read it back through the getters. The map
 * getters hand out the live collections. clear() must be the last call, because it empties and
 * then nulls every collection.
 */
package com.jalvirex.workplat.template.htmltemplate;

import com.jalvirex.workplat.template.htmltemplate.model.HTMLWebPartInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class WebpartContext {
	/**
	 * Both ids stay 0 until set.
	 */
	private int catalogId = 0;
	
	private int articleId = 0;
	
	private Map attributes = new HashMap();
	
	private List errList = new ArrayList();
	
	private Map variables = new HashMap();
	
	private Map<String,Object> childWebpartProp = new HashMap<String,Object>();
		
	/**
	 * Each key maps to the property maps added for it by setWebpartExtProperty, in call order.
	 */
	private Map<String,List<Map<String,String>>> webpartExtPropertys = new HashMap<String,List<Map<String,String>>>();
	
	private Map<String,HTMLWebPartInfo> webpartInfo = new HashMap<String,HTMLWebPartInfo>();
	

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public int getArticleId() {
		return articleId;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	public void setAttribute(String name,Object object){
		attributes.put(name,object);
	}

	public Object getAttribute(String name){
		return attributes.get(name);
	}

	public void addVariable(String name,String value){
		variables.put(name,value);
	}

	/**
	 * Returns "" rather than null, both for an unknown name and for a name stored with a null
	 * value.
	 */
	public String getVariable(String name){
		String value = (String)variables.get(name);
		return value == null ? "" : value;
	}
	
	public Map getAllVariable(){
		return variables;
	}
	
	public void addErrMsg(String msg){
		errList.add(msg);
	}

	/**
	 * Joins every message in insertion order and ends each with CRLF, so "a" then "b" gives
	 * "a\r\nb\r\n", and an empty list gives "".
	 */
	public String getErrMsg(){
		StringBuilder buffer = new StringBuilder();
		Iterator iter = errList.iterator();
		while (iter.hasNext()) {
			String msg = (String) iter.next();
			buffer.append(msg + "\r\n");
		}
		return buffer.toString();
	}
	
	public Map<String,HTMLWebPartInfo> getWebpartInfo() {
		return webpartInfo;
	}
	
	/**
	 * Builds a two-level index: key, then the lower-cased parent type, then a list of child ids in
	 * call order, keeping duplicates. For example, ("k","Tab","w1") then ("k","TAB","w2") yields k
	 * -> {tab=[w1,w2]}. A null parentWebpartType throws NullPointerException.
	 */
	@SuppressWarnings("unchecked")
	public void setChildWebpartProp(String key,String parentWebpartType,String currWebpartId){
		Map<String,Object> result = (Map<String,Object>)childWebpartProp.get(key);
		if(result == null){
			result = new HashMap<String,Object>();
			childWebpartProp.put(key, result);
		}
		@SuppressWarnings("unchecked")
		List<String> childWebpartIdList = (List<String>)result.get(parentWebpartType.toLowerCase());
		if(childWebpartIdList == null){
			childWebpartIdList = new LinkedList<String>();
			result.put(parentWebpartType.toLowerCase(), childWebpartIdList);
		}
		childWebpartIdList.add(currWebpartId);
	}
	
	@SuppressWarnings("unchecked")
	public Map<String,Object> getChildWebpartProp(String key){
		return (Map<String,Object>)childWebpartProp.get(key);
	}
	
	public List<Map<String,String>> getWebpartExtProperty(String key){
		return webpartExtPropertys.get(key);
	}
	
	/**
	 * Appends to the key's list and creates the list on first use. Putting back an existing list
	 * only replaces it with itself.
	 */
	public void setWebpartExtProperty(String key,Map<String,String> webpartExtProperty){
		List<Map<String,String>> propertyList = webpartExtPropertys.get(key);
		if(propertyList == null){
			propertyList = new ArrayList<Map<String,String>>();
		}
		propertyList.add(webpartExtProperty);
		webpartExtPropertys.put(key, propertyList);
	}
	
	public HTMLWebPartInfo getWebpartInfoValue(String key){
		return webpartInfo.get(key);
	}
	
	public void addWebpartInfo(String key,HTMLWebPartInfo htmlWebPartInfo){
		webpartInfo.put(key, htmlWebPartInfo);
	}
	
	/**
	 * Each collection is emptied before its field is nulled, so a caller still holding a map
	 * returned by a getter sees it empty. Any later call on this context throws
	 * NullPointerException.
	 */
	public void clear(){
		attributes.clear();
		attributes = null;
		errList.clear();
		errList = null;
		variables.clear();
		variables = null;
		childWebpartProp.clear();
		childWebpartProp = null;
		webpartExtPropertys.clear();
		webpartExtPropertys = null;
		webpartInfo.clear();
		webpartInfo = null;
	}
}
