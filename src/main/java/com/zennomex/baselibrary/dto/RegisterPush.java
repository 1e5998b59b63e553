package com.zennomex.baselibrary.dto;

/**
 * Registers this device's push token with the server.
 */
public class RegisterPush {
    private String deviceId;
    private String pushPlatform;
    private String pushToken;

    public RegisterPush(String deviceId, String pushPlatform, String pushToken) {
        this.deviceId = deviceId;
        this.pushPlatform = pushPlatform;
        this.pushToken = pushToken;
    }
}
