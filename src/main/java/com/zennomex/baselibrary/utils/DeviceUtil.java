/*
 * Reads device and app facts through the application context that Hippius provides: a device id,
 * the app's version name and label, and the screen size in pixels.
 */
package com.zennomex.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.zennomex.baselibrary.config.Hippius;

public class DeviceUtil {

    public static String getDeviceID() {
        Context context = Hippius.getApplicationContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // When StringUtils.isEmpty reports no Android ID, the package name is returned instead, so
        // every such device gets the same id.
        return StringUtils.isEmpty(id) ? context.getPackageName() : id;
    }

    public static String getAppVersion() {
        Context context = Hippius.getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string rather than null when the package lookup fails.
            return "";
        }
    }

    public static String getAppName() {
        Context context = Hippius.getApplicationContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static Point getScreenSize() {
        DisplayMetrics metrics = Hippius.getApplicationContext().getResources().getDisplayMetrics();
        // Point x holds the width and y the height, both in pixels.
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
