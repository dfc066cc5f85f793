/* Replaces the missing framework class com.jalvirex.base.mybatis.v2.model.SqlInfo: one rendered MyBatis-dialect
   statement (SQL with ? placeholders, the bound values in order, its kind and data source) ready to be executed. */
package com.jalvirex.base.mybatis.v2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SqlInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    // executable SQL with ? placeholders
    private String sql = "";

    // values for the placeholders, in order
    private List<Object> valueList = new ArrayList<Object>();

    // statement kind in upper case: SELECT, INSERT, UPDATE, DELETE
    private String sqlType = "";

    // 0 = one row, 1 = list, 2 = page
    private int resultType = 0;

    // row limit of a list query, 0 = no limit
    private int resultAmount = 0;

    // data source id the statement runs on, "" = default
    private String dataSourceId = "";

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public List<Object> getValueList() {
        return valueList;
    }

    public void setValueList(List<Object> valueList) {
        this.valueList = (valueList == null) ? new ArrayList<Object>() : valueList;
    }

    public Object[] getValues() {
        return valueList.toArray();
    }

    public String getSqlType() {
        return sqlType;
    }

    public void setSqlType(String sqlType) {
        this.sqlType = sqlType;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public int getResultAmount() {
        return resultAmount;
    }

    public void setResultAmount(int resultAmount) {
        this.resultAmount = resultAmount;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(String dataSourceId) {
        this.dataSourceId = (dataSourceId == null) ? "" : dataSourceId;
    }
}
