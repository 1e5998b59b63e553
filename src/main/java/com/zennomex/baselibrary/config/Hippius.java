/*
 * init must run first. It stores the application context that SPConfig and GreenDaoManager rely
 * on, and registers lifecycle callbacks that keep the activity list ordered with the most recently
 * created or resumed activity last. The token and config methods are thin wrappers over SPConfig,
 * and config keys get a prefix so they cannot clash with other keys in the same preferences file.
 */
package com.zennomex.baselibrary.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state: the application context, the running activities, the access token (stored
 * under sp_access_token) and the app config flags.
 */
public class Hippius {
    private static final String SP_ACCESS_TOKEN = "sp_access_token";
    private static final String CONFIG_PREFIX = "hippius_config_";

    private static Context applicationContext;
    /**
     * Ordered from oldest to newest by each activity's last create or resume.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void init(Application application) {
        applicationContext = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Removing and then adding moves an activity already in the list to the end, so it
                // is never listed twice.
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Dropping destroyed activities keeps getCurrentActivity from returning one that
                // is gone.
                activities.remove(activity);
            }
        });
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /** The activity most recently created or resumed that is still alive, or null. */
    public static Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static List<Activity> getActivities() {
        // Returns a copy, so callers can iterate over it or change it without touching the tracked
        // list.
        return new ArrayList<>(activities);
    }

    public static String getAccessToken() {
        // Returns null if no token was ever stored, or after clearAccessToken.
        return SPConfig.getString(SP_ACCESS_TOKEN, null);
    }

    public static void setAccessToken(String accessToken) {
        SPConfig.putString(SP_ACCESS_TOKEN, accessToken);
    }

    public static void clearAccessToken() {
        SPConfig.remove(SP_ACCESS_TOKEN);
    }

    public static void putConfig(String key, boolean value) {
        // Example: putConfig("debug", true) stores true under hippius_config_debug.
        SPConfig.putBoolean(CONFIG_PREFIX + key, value);
    }

    public static boolean getConfig(String key, boolean defValue) {
        return SPConfig.getBoolean(CONFIG_PREFIX + key, defValue);
    }
}
