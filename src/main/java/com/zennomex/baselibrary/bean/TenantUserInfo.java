package com.zennomex.baselibrary.bean;

import java.util.ArrayList;

/**
 * A person's employee entry in one tenant: its properties, among them the "unit" and "position"
 * lists whose values are tied by unit id.
 */
public class TenantUserInfo {
    private String tenantId;
    private String tenantName;
    private String employeeId;
    private String employeeNum;
    private int masterOrganization;
    private ArrayList<Property> propertyList;

    public String getTenantId() {
        return tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeNum() {
        return employeeNum;
    }

    public int getMasterOrganization() {
        return masterOrganization;
    }

    public ArrayList<Property> getPropertyList() {
        return propertyList;
    }

    /** The value of the "unit" property with this unit id, or null. */
    public PropertyValue getUnitByUnitId(String unitId) {
        for (Property property : propertyList) {
            if (!"unit".equals(property.getKey()) || property.getPropertyValues() == null)
                continue;
            for (PropertyValue value : property.getPropertyValues()) {
                if (value.getUnitId() != null && value.getUnitId().equals(unitId))
                    return value;
            }
        }
        return null;
    }

    /** One property: a single value, or for "unit" and "position" a list of values. */
    public static class Property {
        private String key;
        private String propertyKey;
        private String propertyType;
        private String propertyValue;
        private ArrayList<PropertyValue> propertyValues;

        public String getKey() {
            return key;
        }

        public String getPropertyKey() {
            return propertyKey;
        }

        public String getPropertyType() {
            return propertyType;
        }

        public String getPropertyValue() {
            return propertyValue;
        }

        public ArrayList<PropertyValue> getPropertyValues() {
            return propertyValues;
        }
    }

    /** A unit, or a position in the unit of unitId (primary 1 for the main one). */
    public static class PropertyValue {
        private String unitId;
        private String name;
        private int primary;

        public String getUnitId() {
            return unitId;
        }

        public String getName() {
            return name;
        }

        public int getPrimary() {
            return primary;
        }
    }
}
