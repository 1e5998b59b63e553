/*
 * Draws a 270° open arc in colorPrimary, 3 dp thick, and rotates the whole view through a full
 * turn every 800 ms, linearly and without end. The animator runs only while the view is both shown
 * and attached. Visibility changes start or cancel it, and detaching cancels it.
 */
package com.zennomex.baselibrary.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

/**
 * Loading spinner of RefreshHeader1: an open ring that turns while it is shown. It starts itself
 * each time it becomes shown, since nothing else starts it, and stops when hidden or on stop().
 */
public class LoadView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Animates the view's own rotation property, so the whole view turns, not just the drawing.
     */
    private final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utils.dp2px(3));
        paint.setColor(Utils.getColor(R.color.colorPrimary));
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown checks every ancestor, so hiding a parent also stops the spin. The isStarted
        // check avoids restarting from 0 on repeated callbacks.
        if (isShown() && isAttachedToWindow()) {
            if (!animator.isStarted()) animator.start();
        } else {
            stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    public void stop() {
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the stroke width keeps the stroke, which is centred on the path, inside the
        // view's bounds.
        float inset = paint.getStrokeWidth();
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, 0, 270, false, paint);
    }
}
