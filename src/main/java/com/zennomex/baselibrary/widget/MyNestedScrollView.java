package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that, set to behave as a frame layout, leaves every touch to its child.
 */
public class MyNestedScrollView extends NestedScrollView {
    private boolean frameLayout;

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrameLayout(boolean frameLayout) {
        this.frameLayout = frameLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !frameLayout && super.onInterceptTouchEvent(ev);
    }
}
