/*
 * Starts SplashActivity with a launcher intent, advances the main looper, asserts the splash
 * finished and follows the activity it started. Without a stored token that is LoginActivity; with
 * one it is HomeActivity.
 */
package com.zennomex.hippius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zennomex.TestApp;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.hippius.activity.HomeActivity;
import com.zennomex.hippius.activity.SplashActivity;
import com.zennomex.loginbaselibrary.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Activity startFromLauncher() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Three seconds of looper time must cover the splash's delayed hand-off, or the finishing
        // assert fails.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        return TestApp.followStarted(splash);
    }

    @Test
    public void withoutTokenTheSplashLeadsToTheLoginPage() {
        assertEquals(LoginActivity.class, startFromLauncher().getClass());
    }

    @Test
    public void withTokenTheSplashLeadsToHome() {
        Hippius.setAccessToken("stored-token");
        assertEquals(HomeActivity.class, startFromLauncher().getClass());
    }
}
