/*
 * Plain holder for one data-rights entry, with a getter and setter for each field and no checks or
 * conversion between them.
 */
package com.jalvirex.workplat.model;

import java.util.Set;

public class DataRightsModel {
	
	/**
	 * 数据类型
	 */
	private String dataType;
	
	/**
	 * 数据名称
	 */
	private String dataName;
	
	/**
	 * 数据字段标识
	 */
	private String fieldFlag;
	
	/**
	 * 0-查询类 1-增删改类 默认是查询类
	 */
	private int fieldType = 0;
	
	/**
	 * 数据有效值列表
	 */
	private Set<String> dataRightsList = null;
	
	/**
	 * 数据权限
	 */
	private String dataRightsValue;

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDataName() {
		return dataName;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	public String getFieldFlag() {
		return fieldFlag;
	}

	public void setFieldFlag(String fieldFlag) {
		this.fieldFlag = fieldFlag;
	}

	/**
	 * Stays 0, the query type, unless setFieldType is called; the setter accepts any int.
	 */
	public int getFieldType() {
		return fieldType;
	}

	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

	/**
	 * Returns null until setDataRightsList is called, because the field starts as null; the setter
	 * stores the given set itself, so later changes to that set show here.
	 */
	public Set<String> getDataRightsList() {
		return dataRightsList;
	}

	public void setDataRightsList(Set<String> dataRightsList) {
		this.dataRightsList = dataRightsList;
	}

	public String getDataRightsValue() {
		return dataRightsValue;
	}

	public void setDataRightsValue(String dataRightsValue) {
		this.dataRightsValue = dataRightsValue;
	}
	
}
