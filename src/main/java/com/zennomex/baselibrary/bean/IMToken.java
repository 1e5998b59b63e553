package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

/**
 * The IM platform token of the signed-in user.
 */
public class IMToken extends Response {
    private String token;

    public String getToken() {
        return token;
    }
}
