package com.zennomex.baselibrary.bean;

/**
 * The error body of a refused oauth token call.
 */
public class Error {
    private String code;
    private int errorTimes;
    public String message;

    public String getCode() {
        return code;
    }

    public int getErrorTimes() {
        return errorTimes;
    }
}
