/*
 * A serializable holder for one event script row. Every column is kept as a String that stays null
 * until set, and there are only plain getters and setters, so whatever fills it from a query is
 * responsible for any parsing or checking of its values.
 */
package com.jalvirex.workplat.module.model;

import java.io.Serializable;

/**
 * The script attached to an event (a row of T_BASE_MODULE_SCRIPT or its release table). When status is "1" the
 * script, which defines function handler(), runs instead of the event's SQL.
 */
public class ScriptBean implements Serializable {

    /**
     * A fixed stream identifier, so adding or removing members does not change it and break
     * reading of instances serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    private String module_id = null;// module id
    private String event_id = null;// event id
    private String script_type = null;// script type
    private String script_value = null;// JavaScript source
    /**
     * Held as text, so any numeric ordering needs a parse first; compared as strings, "10" sorts
     * before "9".
     */
    private String orderline = null;// order number, as text
    /**
     * Only the exact string "1" counts as active; null, "0" or " 1" do not.
     */
    private String status = null;// "1" = active
    private String create_by = null;
    /**
     * Dates are plain strings and no format is enforced here.
     */
    private String create_date = null;
    private String modified_by = null;
    private String modified_date = null;
    private String version_id = null;// release version id (release rows only)

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getScript_type() {
        return script_type;
    }

    public void setScript_type(String script_type) {
        this.script_type = script_type;
    }

    public String getScript_value() {
        return script_value;
    }

    public void setScript_value(String script_value) {
        this.script_value = script_value;
    }

    public String getOrderline() {
        return orderline;
    }

    public void setOrderline(String orderline) {
        this.orderline = orderline;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getModified_by() {
        return modified_by;
    }

    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    public String getModified_date() {
        return modified_date;
    }

    public void setModified_date(String modified_date) {
        this.modified_date = modified_date;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }
}
