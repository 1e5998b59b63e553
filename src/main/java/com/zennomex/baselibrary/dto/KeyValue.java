package com.zennomex.baselibrary.dto;

/**
 * A key with up to two values, sent as JSON.
 */
public class KeyValue {
    private String propertyKey;
    private String propertyValue;
    private String propertyValue2;

    public void setPropertyKey(String propertyKey) {
        this.propertyKey = propertyKey;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public void setPropertyValue2(String propertyValue2) {
        this.propertyValue2 = propertyValue2;
    }
}
