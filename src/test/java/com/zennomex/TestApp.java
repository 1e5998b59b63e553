package com.zennomex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zennomex.baselibrary.BaseApplication;
import com.zennomex.baselibrary.config.SPConfig;

import org.robolectric.Robolectric;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import stubserver.StubServer;

/**
 * What the tests share: one stub server for the run, the app pointed at it, and waiting for the
 * app's background calls to come back to the main thread.
 */
public final class TestApp {
    private static StubServer server;
    /** The app's server calls (each runs on Rx's io scheduler) begun and not yet handed back. */
    private static final AtomicInteger calls = new AtomicInteger();

    static {
        Executor threads = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        });
        Scheduler counted = Schedulers.from(task -> {
            calls.incrementAndGet();
            threads.execute(() -> {
                try {
                    task.run();
                } finally {
                    calls.decrementAndGet();
                }
            });
        });
        RxJavaPlugins.setIoSchedulerHandler(io -> counted);
    }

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

    /**
     * Runs the main looper until every server call the app has begun has come back and been
     * handled, so none goes out later (say, without a token cleared meanwhile).
     */
    public static void waitForCalls() {
        waitFor("the app's server calls", () -> calls.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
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
