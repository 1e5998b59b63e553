/*
 * Robolectric tests of CommonAppItemTouchCallback, driven through a real ItemTouchHelper on a
 * three-row RecyclerView. Synthetic touches long-press the first row and drag it past the second.
 * After each touch the main looper is idled and a frame is drawn, so the helper's selection, move
 * and drop logic runs. The adapter records select, move and clear calls in events for the
 * assertions.
 */
package com.zennomex.applications.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.applications.adapter.IItemTouchAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CommonAppItemTouchCallbackTest {
    /**
     * Never cleared, so in a test a second drag's events follow whatever the first one recorded.
     */
    private final List<String> events = new ArrayList<>();
    private RecyclerView list;
    /**
     * The down time of the current gesture; every event in that gesture carries the same value, as
     * MotionEvent expects.
     */
    private long downTime;

    /** Three 50 px rows; the adapter records what the callback tells it. */
    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IItemTouchAdapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("app " + position);
        }

        @Override
        public int getItemCount() {
            return 3;
        }

        @Override
        public void onItemMove(RecyclerView.ViewHolder viewHolder, int fromPosition, int toPosition) {
            events.add("move " + fromPosition + ">" + toPosition);
        }

        @Override
        public void onItemSelect(RecyclerView.ViewHolder viewHolder) {
            events.add("select");
        }

        @Override
        public void onItemClear(RecyclerView.ViewHolder viewHolder) {
            events.add("clear");
        }
    }

    private void touch(int action, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 20, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        // Runs the work the event posted before the next event arrives.
        ShadowLooper.idleMainLooper();
        // A frame, as the screen would draw one: ItemTouchHelper moves and raises the row there.
        list.draw(new Canvas());
    }

    /** Long-presses the first row and drags it below the second. */
    private void longPressDrag() {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 25);
        // Advances the clock past the long-press timeout, so a long press is detected and
        // ItemTouchHelper can begin a drag when that is enabled.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 50, TimeUnit.MILLISECONDS);
        // Moves 10 px at a time from y=35 to y=95. The first row's centre passes into the second
        // row's span (50 to 100), so the helper reports a move from 0 to 1.
        for (int y = 35; y <= 95; y += 10) touch(MotionEvent.ACTION_MOVE, y);
        touch(MotionEvent.ACTION_UP, 95);
    }

    /** The rows in an activity, with the callback attached through ItemTouchHelper. */
    private CommonAppItemTouchCallback attach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Adapter());
        CommonAppItemTouchCallback callback = new CommonAppItemTouchCallback((IItemTouchAdapter) list.getAdapter());
        new ItemTouchHelper(callback).attachToRecyclerView(list);
        activity.setContentView(list);
        // Lays out the list, so the three rows exist before any touch.
        ShadowLooper.idleMainLooper();
        return callback;
    }

    @Test
    public void longPressDragReachesOnItemMoveOnlyOnceEnabled() {
        CommonAppItemTouchCallback callback = attach();

        longPressDrag();
        // Before setLongPressDragEnabled(true), the same gesture reaches none of the adapter's
        // callbacks.
        assertTrue(events.isEmpty());

        callback.setLongPressDragEnabled(true);
        longPressDrag();
        // The order is checked: select comes first, at least one move follows, and clear comes
        // last once the drop ends.
        assertEquals("select", events.get(0));
        assertTrue(events.toString(), events.contains("move 0>1"));
        assertEquals("clear", events.get(events.size() - 1));
    }

    @Test
    public void aDroppedRowIsLoweredAgain() {
        attach().setLongPressDragEnabled(true);
        longPressDrag();
        // The row settles back, then clearView runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, list.findViewHolderForAdapterPosition(0).itemView.getElevation(), 0f);
    }
}
