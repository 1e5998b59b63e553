package com.zennomex.baselibrary.dto;

/**
 * The id the server keeps this device under.
 */
public class DeviceResponse extends Response {
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
