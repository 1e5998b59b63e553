/*
 * A snapshot of device and app identity. Its fields are set only by the static getDeviceInfo
 * method, and the class has no setters or getters.
 */
package com.zennomex.baselibrary.dto;

import android.os.Build;

import com.zennomex.baselibrary.utils.DeviceUtil;

/**
 * This device as the server collects it after sign-in.
 */
public class DeviceInfo {
    private String deviceId;
    private String brand;
    private String model;
    private String osVersion;
    private String appVersion;
    private String platform;

    public static DeviceInfo getDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        info.deviceId = DeviceUtil.getDeviceID();
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.osVersion = Build.VERSION.RELEASE;
        info.appVersion = DeviceUtil.getAppVersion();
        // The platform is a fixed string, while the other fields come from DeviceUtil and
        // android.os.Build at the moment of the call.
        info.platform = "android";
        return info;
    }
}
