package com.zennomex.loginupdatelibrary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zennomex.TestApp;
import com.zennomex.hippius.activity.HomeActivity;
import com.zennomex.hippius.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The steps the login tests share: the app started from the launcher to its login page, typing,
 * tapping, and waiting for the home page.
 */
public final class LoginFlow {
    private LoginFlow() {
    }

    /** Starts the stub server and the app from the launcher; returns the login activity. */
    public static Activity start() {
        TestApp.server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return TestApp.followStarted(splash);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Waits for the page to finish and returns what it opened, which must be the home page. */
    public static Activity home(Activity activity) {
        TestApp.waitFor("the login to finish", activity::isFinishing);
        Activity home = TestApp.followStarted(activity);
        assertEquals(HomeActivity.class, home.getClass());
        return home;
    }
}
