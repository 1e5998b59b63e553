package com.zennomex.baselibrary.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of the third-party, mobile-code and bind sign-ins: success with a token, or a code
 * and message.
 */
public class AccessToken2 {
    private Boolean success;
    private String code;
    private String message;
    @SerializedName("access_token")
    private String accessToken;

    public Boolean getSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public AccessToken convert() {
        return new AccessToken(accessToken);
    }
}
