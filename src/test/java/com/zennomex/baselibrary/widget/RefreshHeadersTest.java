/*
 * Drives three header widgets and a scrolling content through SmartRefreshLayout using synthetic
 * touch events. The choreographer is paused, so frames advance only as idle() moves the main
 * looper in 16 ms steps. host() builds a fresh layout with the header at index 0 and the content
 * at index 1, and counts onRefresh calls. pull, dragTo and touch share downTime, so the events of
 * one gesture form a single stream. releaseIntoRefresh and finish assert the refreshing state on
 * either side, and turns() samples a view's rotation over 100 ms to tell a running rotation from a
 * stopped one.
 */
package com.zennomex.baselibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennomex.baselibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Each header pulled, released into a refresh and finished inside a SmartRefreshLayout. */
@RunWith(RobolectricTestRunner.class)
public class RefreshHeadersTest {
    private Activity activity;
    private SmartRefreshLayout layout;
    /**
     * Counts onRefresh calls for the whole test; releaseIntoRefresh compares it with its value
     * before the release.
     */
    private int refreshes;
    /**
     * Set at ACTION_DOWN and reused by every later event of the same gesture.
     */
    private long downTime;

    @Before
    public void setUp() {
        // Frames only as the clock moves: RefreshHeader restarts its sets from their end listeners,
        // which free-running frames would replay without end.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private <T extends View> T host(T header) {
        return host(header, new View(activity));
    }

    private <T extends View> T host(T header, View content) {
        layout = new SmartRefreshLayout(activity);
        layout.addView(header);
        layout.addView(content);
        layout.setOnRefreshListener(refreshLayout -> refreshes++);
        activity.setContentView(layout);
        idle(0);
        return header;
    }

    private static void idle(long ms) {
        // Runs ms/16 + 1 steps, so idle(300) advances 19 frames (304 ms) and idle(0) still
        // advances one.
        for (long t = 0; t <= ms; t += 16) ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    /** Touches down and drags the header open by the given share of its height (drag rate 0.5). */
    private void pull(float share) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 0);
        // dragTo measures its offset from this 40 px point.
        touch(MotionEvent.ACTION_MOVE, 40);
        dragTo(share);
    }

    private void dragTo(float share) {
        // Finger travel is header height divided by the drag rate: share 0.5 on a 100 px header
        // moves the finger 100 px past y 40 and opens the header 50 px.
        touch(MotionEvent.ACTION_MOVE, 40 + share * layout.getChildAt(0).getHeight() / 0.5f);
    }

    private void touch(int action, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 10, 10 + y, 0);
        layout.dispatchTouchEvent(event);
        event.recycle();
    }

    private void releaseIntoRefresh() {
        int before = refreshes;
        // Dragging to 1.2 of the header height, past its full height, before lifting is what makes
        // the release start a refresh.
        dragTo(1.2f);
        touch(MotionEvent.ACTION_UP, 0);
        // 300 ms lets the settle animation run before the state is checked.
        idle(300);
        assertTrue(layout.isRefreshing());
        assertEquals(before + 1, refreshes);
    }

    private void finish(long ms) {
        layout.finishRefresh();
        idle(ms);
        assertFalse(layout.isRefreshing());
    }

    private static boolean turns(View view) {
        float before = view.getRotation();
        idle(100);
        // An exact float comparison works because a stopped view keeps exactly the same rotation.
        return view.getRotation() != before;
    }

    @Test
    public void pullRefreshHeaderShowsFramesThenPlaysItsAnimations() {
        ImageView image = host(new PullRefreshHeader(activity)).findViewById(R.id.iv_refresh_header);
        // At 0.37 of the height the header shows a single frame resource; past the full height it
        // switches to a running one-shot animation.
        pull(0.37f);
        assertEquals(R.drawable.pull_down_4, shadowOf(image.getDrawable()).getCreatedFromResId());
        dragTo(1.2f);
        AnimationDrawable up = (AnimationDrawable) image.getDrawable();
        assertTrue(up.isOneShot() && up.isRunning());

        releaseIntoRefresh();
        AnimationDrawable refreshing = (AnimationDrawable) image.getDrawable();
        // While refreshing, a looping animation runs; finishing stops it.
        assertTrue(!refreshing.isOneShot() && refreshing.isRunning());
        finish(300);
        assertFalse(refreshing.isRunning());
    }

    @Test
    public void refreshHeaderTurnsItsImagesUntilFinished() {
        ViewGroup header = host(new RefreshHeader(activity));
        ImageView small = (ImageView) header.getChildAt(0);
        ImageView large = (ImageView) header.getChildAt(1);
        pull(0.5f);
        assertEquals(R.drawable.loading_0, shadowOf(small.getDrawable()).getCreatedFromResId());
        assertTrue(turns(small));

        releaseIntoRefresh();
        assertEquals(R.drawable.loading_1, shadowOf(large.getDrawable()).getCreatedFromResId());
        assertTrue(turns(large));
        finish(1000);
        assertFalse(turns(large) || turns(small));
    }

    @Test
    public void refreshHeader1StartsItsLoadViewEachTimeItIsShown() {
        View load = host(new RefreshHeader1(activity)).findViewById(R.id.load);
        // Checked before any pull, and the loop runs twice, so the rotation must start on each
        // showing and stop after each finish.
        assertFalse(turns(load));
        for (int cycle = 1; cycle <= 2; cycle++) {
            pull(0.5f);
            assertTrue(turns(load));
            releaseIntoRefresh();
            finish(500);
            assertFalse(turns(load));
        }
    }

    @Test
    public void contentThatCanStillScrollUpTakesThePullInstead() {
        ScrollView scroll = new ScrollView(activity);
        View tall = new View(activity);
        tall.setMinimumHeight(5000);
        scroll.addView(tall);
        FrameLayout content = new FrameLayout(activity);
        content.addView(scroll);
        host(new RefreshHeader1(activity), content);
        // Scrolled 200 px down, the content can still scroll up, so the drag goes to the scroll
        // view and no refresh may start.
        scroll.scrollTo(0, 200);
        pull(1.2f);
        touch(MotionEvent.ACTION_UP, 0);
        idle(300);
        assertFalse(layout.isRefreshing());
        assertEquals(0, refreshes);
    }
}
