package com.zennomex.baselibrary.bean;

/**
 * An international telephone code and the name of its country or region.
 */
public class CodeBeans {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
