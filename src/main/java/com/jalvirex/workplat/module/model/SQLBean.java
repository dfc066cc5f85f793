/*
 * Carries one SQL entry as plain text fields: its ids, type, result settings, order, state, data
 * source, statement text and audit stamps. It has no constructor and no logic, so every field
 * starts null and each getter returns exactly what its setter last received. EventBean keeps these
 * beans in its SQL map.
 */
package com.jalvirex.workplat.module.model;

import java.io.Serializable;

/**
 * Serializable so it can be written along with an EventBean's SQL map; the fixed serialVersionUID
 * keeps the stream id the same when fields are added.
 */
public class SQLBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sql_id = null;// SQL主键
    private String sql_type = null;// SQL类型
    private String result_type = null;// 返回类型
    /**
     * Held as a String, so a String comparison puts "10" before "9"; numeric order needs the value
     * parsed first.
     */
    private String orderline = null;// 排序号
    /**
     * This and create_date are kept as text with no format check, so whatever pattern the caller
     * uses is stored as given.
     */
    private String modified_date = null;
    private String create_by = null;
    private String state = null;
    private String event_id = null;// 交易主键
    /**
     * Also text: a count such as "20" must be parsed by the reader, and a null or non-numeric
     * value is not rejected here.
     */
    private String result_number = null;// 返回记录数
    private String create_date = null;
    private String module_id = null;// 业务模块ID
    private String sql_value = null;
    private String modified_by = null;
    private String sql_no = null;
    /**
     * Set only through setDatasource and null otherwise, which readers must handle.
     */
    private String datasource = null ;

    public String getSql_id() {
        return sql_id;
    }

    public void setSql_id(String sql_id) {
        this.sql_id = sql_id;
    }

    public String getSql_type() {
        return sql_type;
    }

    public void setSql_type(String sql_type) {
        this.sql_type = sql_type;
    }

    public String getResult_type() {
        return result_type;
    }

    public void setResult_type(String result_type) {
        this.result_type = result_type;
    }

    public String getOrderline() {
        return orderline;
    }

    public void setOrderline(String orderline) {
        this.orderline = orderline;
    }

    public String getModified_date() {
        return modified_date;
    }

    public void setModified_date(String modified_date) {
        this.modified_date = modified_date;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getResult_number() {
        return result_number;
    }

    public void setResult_number(String result_number) {
        this.result_number = result_number;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getSql_value() {
        return sql_value;
    }

    public void setSql_value(String sql_value) {
        this.sql_value = sql_value;
    }

    public String getModified_by() {
        return modified_by;
    }

    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    public String getSql_no() {
        return sql_no;
    }

    public void setSql_no(String sql_no) {
        this.sql_no = sql_no;
    }

	public String getDatasource() {
		return datasource;
	}

	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}
}
