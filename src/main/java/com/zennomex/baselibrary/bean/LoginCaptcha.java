package com.zennomex.baselibrary.bean;

/**
 * The answer to a sign-in code request: the key to send back with the code.
 */
public class LoginCaptcha {
    private boolean success;
    private String message;
    private String captchaKey;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getCaptchaKey() {
        return captchaKey;
    }
}
