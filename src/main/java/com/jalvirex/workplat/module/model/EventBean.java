/*
 * Holds one event's settings as a serializable bean: its id, number, type, value and a flag
 * string, plus a map of SQLBean entries and one ScriptBean. The constructor fills the map and the
 * script slot, so a fresh bean returns an empty map and a non-null script until a setter replaces
 * them. ModulePageBean stores these beans under their event number.
 */
package com.jalvirex.workplat.module.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EventBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String event_id = null;// 交易主键
    private String event_no = null;// 交易代号
    private String event_type = null;// 请求类型
    private  String event_value=null;
    private String is_right = null;
    /**
     * Keys are chosen by whoever fills the map, and the getter hands out this same map, so puts
     * through it change the bean itself.
     */
    private Map<String, SQLBean> sqlMap;  //保存sql
    private ScriptBean scripBean = null;//脚本

    public EventBean() {
        sqlMap = new HashMap<String, SQLBean>();
        scripBean=new ScriptBean();
    }


    public String getEventId() {
        return this.event_id;
    }

    public void setEventId(String event_id) {
        this.event_id = event_id;
    }

    public String getIsRight() {
        return this.is_right;
    }

    public void setIsRight(String is_right) {
        this.is_right = is_right;
    }

    public String getEventNo() {
        return this.event_no;
    }

    public void setEventNo(String event_no) {
        this.event_no = event_no;
    }

    public String getEventType() {
        return this.event_type;
    }

    public void setEventType(String event_type) {
        this.event_type = event_type;
    }

    public String getEventValue() {
        return this.event_value;
    }

    public void setEventValue(String event_value) {
        this.event_value = event_value;
    }

    public Map<String, SQLBean> getSqlMap() {
        return sqlMap;
    }

    public void setSqlMap(Map<String, SQLBean> sqlMap) {
        this.sqlMap = sqlMap;
    }

    public ScriptBean getScripBean() {
        return scripBean;
    }

    /**
     * Accepts null, after which getScripBean returns null instead of the bean made by the
     * constructor.
     */
    public void setScripBean(ScriptBean scripBean) {
        this.scripBean = scripBean;
    }

}
