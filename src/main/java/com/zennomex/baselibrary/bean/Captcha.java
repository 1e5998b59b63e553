package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

/**
 * A captcha the server sent: the key to send back with the code.
 */
public class Captcha extends Response {
    private String captchaKey;

    public String getCaptchaKey() {
        return captchaKey;
    }
}
