package com.zennomex.baselibrary.bean;

/**
 * The result of a GQ password change: "S" for success, with the server's message.
 */
public class GQResetPassword {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
