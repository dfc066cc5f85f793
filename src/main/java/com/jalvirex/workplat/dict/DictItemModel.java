package com.jalvirex.workplat.dict;

import java.util.ArrayList;
import java.util.List;

/**
 * One value of a dictionary with its platform mappings; serialised to JSON as item_name, item_value and
 * exchangeList.
 */
public class DictItemModel {

	private String item_name;

	private String item_value;

	/**
	 * The list starts empty, so a new item serialises exchangeList as []. setExchangeList(null)
	 * replaces it with null.
	 */
	private List<DictExchangeModel> exchangeList = new ArrayList<DictExchangeModel>();

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getItem_value() {
		return item_value;
	}

	public void setItem_value(String item_value) {
		this.item_value = item_value;
	}

	public List<DictExchangeModel> getExchangeList() {
		return exchangeList;
	}

	public void setExchangeList(List<DictExchangeModel> exchangeList) {
		this.exchangeList = exchangeList;
	}
}
