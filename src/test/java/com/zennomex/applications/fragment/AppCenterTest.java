package com.zennomex.applications.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zennomex.TestApp;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.hippius.activity.HomeActivity;
import com.zennomex.hippius.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {

    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    static ApplicationAFragment signedInHome() {
        StubServer server = TestApp.server();
        Hippius.setAccessToken(server.issueToken("10001"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        HomeActivity home = (HomeActivity) TestApp.followStarted(splash);
        ApplicationAFragment fragment = (ApplicationAFragment) home.getSupportFragmentManager().findFragmentById(com.zennomex.hippius.R.id.flt_container);
        await("the home load", () -> fragment.llShortcutContainer.getChildCount() > 0 && !fragment.smartRefreshLayout.isRefreshing());
        return fragment;
    }

    @Test
    public void homeShowsTheCurrentOrganization() {
        ApplicationAFragment f = signedInHome();
        assertEquals("Zennomex Technology", f.tvOrgName.getText().toString());
        System.out.println("shortcuts " + f.llShortcutContainer.getChildCount());
    }
}
