/*
 * Holds a dictionary's id, number and name, its dynamic and cache flags, and its DictItemModel
 * items.
 */
package com.jalvirex.workplat.dict;

import java.util.List;

public class DictModel {
	
	private String dict_id;
	
	private String dict_no;
	
	private String dict_name;
	
	/**
	 * Under JavaBean naming, isDynamic()/setDynamic and isCache()/setCache expose these flags as
	 * the properties dynamic and cache, not isDynamic and isCache.
	 */
	private boolean isDynamic;
	
	private boolean isCache;
	
	private List<DictItemModel> enum_list;

	
	public boolean isCache() {
		return isCache;
	}

	public void setCache(boolean isCache) {
		this.isCache = isCache;
	}

	public String getDict_id() {
		return dict_id;
	}

	public void setDict_id(String dict_id) {
		this.dict_id = dict_id;
	}

	public String getDict_no() {
		return dict_no;
	}

	public void setDict_no(String dict_no) {
		this.dict_no = dict_no;
	}

	public String getDict_name() {
		return dict_name;
	}

	public void setDict_name(String dict_name) {
		this.dict_name = dict_name;
	}

	public List<DictItemModel> getEnum_list() {
		return enum_list;
	}

	public void setEnum_list(List<DictItemModel> enum_list) {
		this.enum_list = enum_list;
	}

	public boolean isDynamic() {
		return isDynamic;
	}

	public void setDynamic(boolean isDynamic) {
		this.isDynamic = isDynamic;
	}
	
	
}
