package com.zennomex.baselibrary.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The oauth token the server issues at sign-in.
 */
public class AccessToken {
    @SerializedName("access_token")
    private String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
