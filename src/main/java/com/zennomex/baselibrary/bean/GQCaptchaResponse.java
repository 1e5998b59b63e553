package com.zennomex.baselibrary.bean;

/**
 * The GQ interface platform's answer: an HTTP-like status text and a JSON text payload (GQCaptcha).
 */
public class GQCaptchaResponse {
    private String status;
    private String payload;

    public String getStatus() {
        return status;
    }

    public String getPayload() {
        return payload;
    }
}
