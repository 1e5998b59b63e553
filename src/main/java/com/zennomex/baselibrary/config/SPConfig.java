/*
 * Static helpers that read and write typed values in the hippius_config preferences file, fetched
 * again on each call through Hippius's application context. Writes use apply, which updates the
 * in-memory values at once and saves them to disk in the background.
 */
package com.zennomex.baselibrary.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SPConfig {
    private static final String NAME = "hippius_config";

    public static SharedPreferences getPreferences() {
        // Throws NullPointerException if called before Hippius.init has stored the context.
        return Hippius.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException.
     */
    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
