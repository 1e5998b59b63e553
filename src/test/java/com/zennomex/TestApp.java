package com.zennomex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zennomex.baselibrary.BaseApplication;
import com.zennomex.baselibrary.config.SPConfig;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the tests share: one stub server for the run, the app pointed at it, and waiting for the
 * app's background calls to come back to the main thread.
 */
public final class TestApp {
    private static StubServer server;

    private TestApp() {
    }

    /** Starts the stub server once and points the app's base URL setting at it. */
    public static synchronized StubServer server() {
        try {
            if (server == null) server = StubServer.start(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        SPConfig.putString(BaseApplication.SP_BASE_URL, server.getBaseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Starts the activity that the given one started last, as Android would. */
    public static Activity followStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(from.getApplication()).getNextStartedActivity();
        if (intent == null) fail("no activity was started from " + from);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
