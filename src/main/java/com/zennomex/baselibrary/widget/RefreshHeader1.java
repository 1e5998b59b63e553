/*
 * Pull-to-refresh header for SmartRefreshLayout that centers an inflated loading layout and
 * forwards drag progress to an optional PullListener, which can animate it. Refresh state changes
 * are ignored. Only onFinish acts, stopping the loading view shortly after the refresh ends.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennomex.baselibrary.R;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class RefreshHeader1 extends RelativeLayout implements com.scwang.smartrefresh.layout.api.RefreshHeader {

    private static final String TAG = RefreshHeader1.class.getSimpleName();

    private LoadView loadView;

    /**
     * Each constructor calls init itself rather than chaining, so the layout is inflated once per
     * instance, whichever constructor runs.
     */
    public RefreshHeader1(Context context) {
        super(context);
        init(context);
    }

    public RefreshHeader1(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshHeader1(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating against this parent without attaching gives the root RelativeLayout params
        // built from its XML attributes. addView then attaches it, and the cast below relies on
        // those params.
        View view = LayoutInflater.from(context).inflate(R.layout.base_loading, this, false);
        loadView = view.findViewById(R.id.load);
        addView(view);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.addRule(CENTER_IN_PARENT);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetY) {

    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {
        // With no listener set, drag events are dropped.
        if (mPullListener != null) {
            mPullListener.onPulling(percent, offset, height, extendHeight);
        }
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {
        if (mPullListener != null) {
            mPullListener.onReleasing(percent, offset, height, extendHeight);
        }
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // stop runs on the main thread 100 ms after finish, while the returned 10 ms is the delay
        // before SmartRefreshLayout closes the header, so the view stops after the header has
        // begun to close.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadView.stop();
            }
        }, 100);
        return 10;
    }

    private PullListener mPullListener;

    public void setPullListener(PullListener pullListener) {
        mPullListener = pullListener;
    }

    /**
     * Receives the same percent, offset and height values that SmartRefreshLayout passes to this
     * header, for both pulls and releases.
     */
    public interface PullListener {
        void onPulling(float percent, int offset, int height, int extendHeight);

        void onReleasing(float percent, int offset, int height, int extendHeight);
    }

}
