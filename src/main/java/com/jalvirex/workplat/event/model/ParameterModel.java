package com.jalvirex.workplat.event.model;

import java.io.Serializable;

/**
 * Common shape for SQL parameter and filter entries: a target field, an int valueType and the
 * value as a string.
 */
public abstract class ParameterModel implements Serializable {
    private static final long serialVersionUID = 2814692827676833563L;

    private String field;
    /**
     * Tells how valueObject is to be interpreted; its codes are set and read elsewhere, not here.
     */
    private int valueType;
    /**
     * Always held as a string regardless of valueType; any conversion is left to the consumer.
     */
    private String valueObject;


    /**
     * @return the field
     */
    public String getField() {
        return field;
    }

    /**
     * @param field
     *            the field to set
     */
    public void setField(String field) {
        this.field = field;
    }

    /**
     * @return the valueType
     */
    public int getValueType() {
        return valueType;
    }

    /**
     * @param valueType
     *            the valueType to set
     */
    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    /**
     * @return the valueObject
     */
    public String getValueObject() {
        return valueObject;
    }

    /**
     * @param valueObject
     *            the valueObject to set
     */
    public void setValueObject(String valueObject) {
        this.valueObject = valueObject;
    }


}
