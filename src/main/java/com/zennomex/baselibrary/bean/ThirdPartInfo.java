/*
 * Mutable holder of three strings, each with a getter and setter, marked Serializable so it can go
 * through Java serialization.
 */
package com.zennomex.baselibrary.bean;

import java.io.Serializable;

/**
 * A third-party sign-in: the provider and the account's open id and token there.
 */
public class ThirdPartInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so the default one follows the class shape, and adding or
     * removing fields breaks reading older serialized copies.
     */
    private String provider;
    private String openId;
    private String openAccessToken;

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenAccessToken() {
        return openAccessToken;
    }

    public void setOpenAccessToken(String openAccessToken) {
        this.openAccessToken = openAccessToken;
    }
}
