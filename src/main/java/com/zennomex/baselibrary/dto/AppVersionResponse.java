package com.zennomex.baselibrary.dto;

/**
 * The app update check; keyEncrypt "Y" means the server encodes primary keys (Utils.en/de).
 */
public class AppVersionResponse {
    private String keyEncrypt;

    public String getKeyEncrypt() {
        return keyEncrypt;
    }
}
