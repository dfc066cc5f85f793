package com.jalvirex.workplat.event.model;

import java.io.Serializable;

/**
 * 脚本对象
 */
public class ScriptModel implements Serializable{
	/**
	 * Same serialVersionUID value as DBModel; keep it unchanged while the serialized form stays
	 * compatible.
	 */
	private static final long serialVersionUID = 8629206651631472601L;
	
	private String scriptId;
	private String scriptValue;
	/**
	 * Names the datasource the script is tied to, matching the datasource field on DBModel.
	 */
	private String datasource;
	/**
	 * @return the datasource
	 */
	public String getDatasource() {
		return datasource;
	}
	/**
	 * @param datasource the datasource to set
	 */
	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}
	/**
	 * @return the scriptId
	 */
	public String getScriptId() {
		return scriptId;
	}
	/**
	 * @param scriptId the scriptId to set
	 */
	public void setScriptId(String scriptId) {
		this.scriptId = scriptId;
	}
	/**
	 * @return the scriptValue
	 */
	public String getScriptValue() {
		return scriptValue;
	}
	/**
	 * @param scriptValue the scriptValue to set
	 */
	public void setScriptValue(String scriptValue) {
		this.scriptValue = scriptValue;
	}


	
}
