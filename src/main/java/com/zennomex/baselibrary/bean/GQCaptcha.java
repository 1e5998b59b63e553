package com.zennomex.baselibrary.bean;

/**
 * The payload of a GQ code or password invoke: "S" or a failure, and a message.
 */
public class GQCaptcha {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
