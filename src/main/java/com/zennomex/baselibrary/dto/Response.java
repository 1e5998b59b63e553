package com.zennomex.baselibrary.dto;

/**
 * The server's common reply: failed with a code and message, or not.
 */
public class Response {
    private boolean failed;
    private String code;
    private String message;

    public boolean isFailed() {
        return failed;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
