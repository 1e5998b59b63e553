package com.zennomex.baselibrary.dto;

/**
 * A checked captcha: the key that stands for it in the next step.
 */
public class CaptchaCheckResponse extends Response {
    private String lastCheckKey;

    public String getLastCheckKey() {
        return lastCheckKey;
    }
}
