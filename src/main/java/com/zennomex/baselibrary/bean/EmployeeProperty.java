/*
 * Row model built through setters for the employee detail list. Only type, propertyKey and
 * propertyValue have getters, so key, propertyType, tenantId and unitId can be set but not read
 * back through this class.
 */
package com.zennomex.baselibrary.bean;

/**
 * One row of the employee detail: a label and value, or a separator (type 1).
 */
public class EmployeeProperty {
    /**
     * Defaults to 0, so a row counts as a label-value row unless setType(1) is called.
     */
    private int type;
    private String key;
    private String propertyKey;
    private String propertyValue;
    private String propertyType;
    private String tenantId;
    private String unitId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPropertyKey() {
        return propertyKey;
    }

    public void setPropertyKey(String propertyKey) {
        this.propertyKey = propertyKey;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}
