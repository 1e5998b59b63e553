package com.zennomex.loginupdatelibrary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zennomex.TestApp;
import com.zennomex.hippius.activity.HomeActivity;
import com.zennomex.hippius.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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

    /** The view of the activity's page (fragment) of the given class, or null. */
    public static View page(Activity activity, Class<?> fragment) {
        Fragment page = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(fragment.getName());
        return page == null ? null : page.getView();
    }

    public static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    public static void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    public static void tap(View page, int id) {
        page.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    public static void waitForToast(String text) {
        TestApp.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits for the page to finish and returns what it opened, which must be the home page, once
     * the home page's server calls have come back.
     */
    public static Activity home(Activity activity) {
        TestApp.waitFor("the login to finish", activity::isFinishing);
        Activity home = TestApp.followStarted(activity);
        TestApp.waitForCalls();
        assertEquals(HomeActivity.class, home.getClass());
        return home;
    }
}
