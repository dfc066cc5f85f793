package com.jalvirex.workplat.event.model;

import java.io.Serializable;
import java.util.List;

/**
 * sql对象
 */
public class DBModel implements Serializable{
	/**
	 * Same serialVersionUID value as ScriptModel; changing fields here without updating it breaks
	 * deserialization of stored instances.
	 */
	private static final long serialVersionUID = 8629206651631472601L;
	public static final int RESULT_TYPE_MAP=0;
	public static final int RESULT_TYPE_LIST=1;
	public static final int RESULT_TYPE_DBPAGE=2;
	
	private String sqlId;
	private int sqlType;
	private String sqlValue;
	/**
	 * Valid values are the RESULT_TYPE constants: 0 map, 1 list, 2 paged result; the inline note
	 * lists only the first two.
	 */
	private int resultType;//0:MAP 1:LIST
	private int resultAmount;
	private String datasource;
	private List<? extends ParameterModel> parameterList;
	private List<? extends ParameterModel> filterList;
	/**
	 * Expected to line up by position with valueList, one placeholder name per custom value.
	 */
	private List<String> paramNameList;//sql对应占位符名称
	private List<String> valueList;//对应的自定义参数
	
	/**
	 * @return the paramNameList
	 */
	public List<String> getParamNameList() {
		return paramNameList;
	}
	/**
	 * @param paramNameList the paramNameList to set
	 */
	public void setParamNameList(List<String> paramNameList) {
		this.paramNameList = paramNameList;
	}
	/**
	 * @return the valueList
	 */
	public List<String> getValueList() {
		return valueList;
	}
	/**
	 * 将valueList转换为对象数组
	 * @return
	 */
	public Object[] getValues(){
		// Throws NullPointerException if setValueList was never called, since valueList starts as
		// null.
		return valueList.toArray();
	}
	/**
	 * @param valueList the valueList to set
	 */
	public void setValueList(List<String> valueList) {
		this.valueList = valueList;
	}
	/**
	 * @return the sqlId
	 */
	public String getSqlId() {
		return sqlId;
	}
	/**
	 * @param sqlId the sqlId to set
	 */
	public void setSqlId(String sqlId) {
		this.sqlId = sqlId;
	}
	/**
	 * @return the sqlType
	 */
	public int getSqlType() {
		return sqlType;
	}
	/**
	 * @param sqlType the sqlType to set
	 */
	public void setSqlType(int sqlType) {
		this.sqlType = sqlType;
	}
	/**
	 * @return the sqlValue
	 */
	public String getSqlValue() {
		return sqlValue;
	}
	/**
	 * @param sqlValue the sqlValue to set
	 */
	public void setSqlValue(String sqlValue) {
		this.sqlValue = sqlValue;
	}
	/**
	 * @return the resultType
	 */
	public int getResultType() {
		return resultType;
	}
	/**
	 * @param resultType the resultType to set
	 */
	public void setResultType(int resultType) {
		this.resultType = resultType;
	}
	/**
	 * @return the resultAmount
	 */
	public int getResultAmount() {
		return resultAmount;
	}
	/**
	 * @param resultAmount
	 *            the resultAmount to set
	 */
	public void setResultAmount(int resultAmount) {
		this.resultAmount = resultAmount;
	}
	/**
	 * @return the datasource
	 */
	public String getDatasource() {
		return datasource;
	}
	/**
	 * @param datasource
	 *            the datasource to set
	 */
	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}

	/**
	 * @param parameterList
	 *            the parameterList to set
	 */
	public void setParameterList(List<? extends ParameterModel> parameterList) {
		// The list is stored by reference, so later changes by the caller show through this model.
		this.parameterList = parameterList;
	}
	/**
	 * @return the parameterList
	 */
	public List<? extends ParameterModel> getParameterList() {
		return parameterList;
	}
	/**
	 * @return the filterList
	 */
	public List<? extends ParameterModel> getFilterList() {
		return filterList;
	}
	/**
	 * @param filterList the filterList to set
	 */
	public void setFilterList(List<? extends ParameterModel> filterList) {
		this.filterList = filterList;
	}

}
