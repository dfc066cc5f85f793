/*
 * Typed view over a DynaModel for a request's signing setup: whether parameters are encrypted and
 * with which key, plus the signature type and key. Each value is stored under a fixed string key
 * through the inherited get and set.
 */
package com.jalvirex.workplat.model;

import com.jalvirex.base.domain.DynaModel;

public class RequestSignModel extends DynaModel {
	
	public static final String ISPARAMENCRYPT = "isParamEncrypt";
	
	public static final String PARAMENCRYPTKEY = "paramEncryptKey";
	
	public static final String SIGNTYPE = "signType";
	
	public static final String SIGNKEY = "signKey";
	
	public String getIsParamEncrypt(){
		return getString(ISPARAMENCRYPT);
	}
	
	public void setIsparamEncrypt(String isParamEncrypt){
		set(ISPARAMENCRYPT, isParamEncrypt);
	}
	
	public String getParamEncryptKey(){
		return getString(PARAMENCRYPTKEY);
	}
	
	public void setParamEncryptKey(String paramEncryptKey){
		set(PARAMENCRYPTKEY, paramEncryptKey);
	}
	
	public String getSignType(){
		return getString(SIGNTYPE);
	}
	
	public void setSignType(String signType){
		set(SIGNTYPE, signType);
	}
	
	public String getSignKey(){
		return getString(SIGNKEY);
	}
	
	public void setSignKey(String signKey){
		set(SIGNKEY, signKey);
	}

	/**
	 * Stores any other setting under a caller-chosen key in the same underlying store, so passing
	 * one of the four constant keys overwrites the typed value.
	 */
	public void setExtConfig(String key, String value) {
		set(key, value);
	}

	public String getExtConfig(String key) {
		return getString(key);
	}
}
