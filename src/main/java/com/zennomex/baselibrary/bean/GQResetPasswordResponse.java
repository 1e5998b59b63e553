package com.zennomex.baselibrary.bean;

/**
 * The GQ invoke's reply to a password change; the payload is a GQResetPassword as JSON text.
 */
public class GQResetPasswordResponse {
    private String payload;

    public String getPayload() {
        return payload;
    }
}
