/*
 * Mutable state for one publish, shared by the XML pass, the tag renderers and
 * BootstrapTemplatePublish. BootstrapTemplateXMLParse fills the webpart info and
 * extension-property maps keyed by nodeId. Renderers can read those maps and store scope
 * attributes, variables and parent-child relations, and errors are gathered for the caller to
 * check.
 */
package com.jalvirex.workplat.template.bootstraptemplate;

import com.jalvirex.workplat.template.bootstraptemplate.model.HTMLWebPartInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 部件上下文，存储解析部件时所需的变量和参数
 */
public class BootstrapWebpartContext {

	private int catalogId = 0;
	private int articleId = 0;

	//部件范围变量
	private Map attributes = new HashMap();
	//错误信息
	private List errList = new ArrayList();
	//模板级变量
	private Map variables = new HashMap();
	//存储的key为父部件ID，value为子部件的类型和子部件ID的清单Map，例如：{nodePid, {部件类型：部件ID}}
	private Map<String, Object> childWebpartProp = new HashMap<String, Object>();
	/**
	 * Keyed by the owning webpart's nodeId; each property child adds one map to the list, in
	 * document order.
	 */
	private Map<String, List<Map<String, String>>> webpartExtPropertys = new HashMap<String, List<Map<String, String>>>();
	private Map<String, HTMLWebPartInfo> webpartInfo = new HashMap<String, HTMLWebPartInfo>();

	public int getCatalogId(){
		return catalogId;
	}

	public void setCatalogId(int catalogId){
		this.catalogId = catalogId;
	}

	public int getArticleId(){
		return articleId;
	}

	public void setArticleId(int articleId){
		this.articleId = articleId;
	}

	/**
	 * 设置一个范围变量
	 *
	 * @param name
	 * @param object
	 */
	public void setAttribute(String name, Object object){
		attributes.put(name, object);
	}

	/**
	 * 从范围类变量中获取变量值
	 *
	 * @param name
	 * @return
	 */
	public Object getAttribute(String name){
		return attributes.get(name);
	}

	/**
	 * 添加变量
	 *
	 * @param name
	 * @param value
	 */
	public void addVariable(String name, String value){
		variables.put(name, value);
	}

	/**
	 * 获取变量
	 *
	 * @param name
	 * @return
	 */
	public String getVariable(String name){
		String value = (String) variables.get(name);
		// A missing name reads as an empty string rather than null.
		return value == null ? "" : value;
	}

	/**
	 * 获取所有变量
	 *
	 * @return
	 */
	public Map getAllVariable(){
		// Returns the live map, so changes made by the caller change the context.
		return variables;
	}

	/**
	 * 添加错误信息
	 *
	 * @param msg
	 */
	public void addErrMsg(String msg){
		errList.add(msg);
	}

	/**
	 * 获取错误信息
	 * @return
	 */
	public String getErrMsg(){
		StringBuilder buffer = new StringBuilder();

		for(Iterator iter = errList.iterator(); iter.hasNext(); ){
			String msg = (String) iter.next();
			// Each message ends with CRLF, and an empty list gives an empty string, which
			// BootstrapTemplatePublish treats as success.
			buffer.append(msg + "\r\n");
		}

		return buffer.toString();
	}

	public Map<String, HTMLWebPartInfo> getWebpartInfo(){
		return webpartInfo;
	}

	/**
	 * 设置部件的父子关系
	 *
	 * @param key
	 * @param parentWebpartType
	 * @param currWebpartId
	 */
	public void setChildWebpartProp(String key, String parentWebpartType, String currWebpartId){
		// Two levels: key, then lower-cased type, then child ids in the order added; adding (p1,
		// Tab, c1) and then (p1, TAB, c2) gives {p1={tab=[c1, c2]}}.
		Map<String, Object> result = (Map<String, Object>) this.childWebpartProp.get(key);
		if(result == null){
			result = new HashMap<String, Object>();
			this.childWebpartProp.put(key, result);
		}

		List<String> childWebpartIdList = (List<String>) result.get(parentWebpartType.toLowerCase());
		if(null == childWebpartIdList){
			childWebpartIdList = new LinkedList<String>();
			result.put(parentWebpartType.toLowerCase(), childWebpartIdList);
		}

		childWebpartIdList.add(currWebpartId);
	}

	public Map<String, Object> getChildWebpartProp(String key){
		// Null when nothing has been registered under key.
		return (Map<String, Object>) this.childWebpartProp.get(key);
	}


	/**
	 * 获得部件的扩展属性
	 *
	 * @param key
	 * @return
	 */
	public List<Map<String, String>> getWebpartExtProperty(String key){
		return webpartExtPropertys.get(key);
	}

	/**
	 * 设置部件的扩展属性
	 *
	 * @param key 部件唯一标识
	 * @param webpartExtProperty 扩展属性
	 */
	public void setWebpartExtProperty(String key, Map<String, String> webpartExtProperty){
		List<Map<String, String>> propertyList = webpartExtPropertys.get(key);
		if(null == propertyList){
			propertyList = new ArrayList<Map<String, String>>();
		}

		propertyList.add(webpartExtProperty);
		webpartExtPropertys.put(key, propertyList);
	}

	public HTMLWebPartInfo getWebpartInfoValue(String key){
		return webpartInfo.get(key);
	}

	public void addWebpartInfo(String key, HTMLWebPartInfo webpartInfo){
		this.webpartInfo.put(key, webpartInfo);
	}

	/**
	 * 清楚所有数据
	 */
	public void clear(){
		// Every collection is emptied and then set to null, so any later call that touches one of
		// them throws NullPointerException.
		this.attributes.clear();
		this.attributes = null;

		this.errList.clear();
		this.errList = null;

		this.variables.clear();
		this.variables = null;

		this.childWebpartProp.clear();
		this.childWebpartProp = null;

		this.webpartExtPropertys.clear();
		this.webpartExtPropertys = null;

		this.webpartInfo.clear();
		this.webpartInfo = null;
	}
}
