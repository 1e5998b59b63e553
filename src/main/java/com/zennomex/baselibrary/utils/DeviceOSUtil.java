package com.zennomex.baselibrary.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * Names the device's OS family by its maker, e.g. "huawei", "xiaomi".
 */
public class DeviceOSUtil {
    public static String getDeviceOS(Context context) {
        return Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }
}
