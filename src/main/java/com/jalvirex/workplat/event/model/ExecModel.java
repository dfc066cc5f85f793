/*
 * Abstract base for event execution models. It holds an event type, an optional ParamModel and the
 * names of a dictionary enum's name and value fields. Each subclass supplies setModelList to fill
 * its own fields from an event's JSON value. Getters return null or 0 until the matching setter is
 * called.
 */
package com.jalvirex.workplat.event.model;

import com.jalvirex.workplat.model.ParamModel;

import java.io.Serializable;

public abstract class ExecModel implements Serializable{

    private static final long serialVersionUID = 3904461168947971231L;

    private int eventType;

    private ParamModel paramModel=null;
    /**
     * 字典枚举的名称字段与值字段
     */
    private String enum_name_field;
    private String enum_value_field;
    /**
     * Subclasses parse eventValue here; BusExecModel and FunctionExecModel throw a
     * RuntimeException when the array is null or empty.
     */
    public abstract void setModelList(String eventValue);

    /**
     * @return the eventType
     */
    public int getEventType() {
        return eventType;
    }

    /**
     * @param eventType
     *            the eventType to set
     */
    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * @return the paramModel
     */
    public ParamModel getParamModel() {
        return paramModel;
    }

    /**
     * @param paramModel
     *            the paramModel to set
     */
    public void setParamModel(ParamModel paramModel) {
        this.paramModel = paramModel;
    }

    public String getEnum_name_field() {
        return enum_name_field;
    }

    public void setEnum_name_field(String enum_name_field) {
        this.enum_name_field = enum_name_field;
    }

    public String getEnum_value_field() {
        return enum_value_field;
    }

    public void setEnum_value_field(String enum_value_field) {
        this.enum_value_field = enum_value_field;
    }
}
