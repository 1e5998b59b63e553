/*
 * start grows the dot to 1.6× over 200 ms, then shrinks it back to 1× over 200 ms; a new call
 * cancels any pulse in progress.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dot that pulses when start() is called.
 */
public class PointView extends View {

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        animate().cancel();
        animate().scaleX(1.6f).scaleY(1.6f).setDuration(200)
                .withEndAction(() -> animate().scaleX(1f).scaleY(1f).setDuration(200));
    }
}
