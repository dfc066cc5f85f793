/*
 * Holds one exchange row of a dictionary item, a change_plat and change_value pair that
 * DictManage.getDictItemModel fills from T_BASE_ENUM_EXCHANGE.
 */
package com.jalvirex.workplat.dict;

public class DictExchangeModel {

	private String change_plat;
	
	private String change_value;

	public String getChange_plat() {
		return change_plat;
	}

	public void setChange_plat(String change_plat) {
		this.change_plat = change_plat;
	}

	public String getChange_value() {
		return change_value;
	}

	public void setChange_value(String change_value) {
		this.change_value = change_value;
	}
	
	
	
}
