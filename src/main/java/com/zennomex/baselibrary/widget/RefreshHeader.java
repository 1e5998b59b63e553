/*
 * Pull-to-refresh header for SmartRefreshLayout, built in code as two centered, overlapping images
 * that rotate back and forth. Each image has its own AnimatorSet, which restarts itself from an
 * end listener and so keeps looping once started. onPulling starts the smaller image and
 * onStartAnimator starts both. onFinish ends the loops by removing the listeners, then cancels
 * both sets shortly after.
 */
package com.zennomex.baselibrary.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennomex.baselibrary.R;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 自定义下拉刷新的动画
 */
public class RefreshHeader extends RelativeLayout implements com.scwang.smartrefresh.layout.api.RefreshHeader {

    private static final String TAG = RefreshHeader.class.getSimpleName();

    private ImageView mImageView, mImageView0;

    private Context mContext;

    public RefreshHeader(Context context) {
        this(context, null);
    }

    public RefreshHeader(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeader(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // The padding is a raw pixel value, not a dp dimension, so it adds 30 px above and below
        // on every screen density.
        int p = 30;
        setPadding(0, p, 0, p);
        mImageView0 = new ImageView(mContext);
        mImageView = new ImageView(mContext);
        addView(mImageView0);
        addView(mImageView);

        // getLayoutParams is read only after addView, because addView gives each child default
        // RelativeLayout params; before that the call returns null and the cast and field writes
        // would fail. Both views get CENTER_IN_PARENT, so they share one center, with the 30 dp
        // image drawn above the 20 dp one because it is added later.
        RelativeLayout.LayoutParams layoutParams0 = (RelativeLayout.LayoutParams) mImageView0.getLayoutParams();
        int ww = (int) getResources().getDimension(R.dimen.dp_20);
        layoutParams0.width = ww;
        layoutParams0.height = ww;
        layoutParams0.addRule(CENTER_IN_PARENT);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        int wh = (int) getResources().getDimension(R.dimen.dp_30);
        layoutParams.width = wh;
        layoutParams.height = wh;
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
        // Starts both loops when the layout begins its refreshing animation; the larger image is
        // started only from here.
        startView0Animator();
        startView1Animator();
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetY) {

    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {
        // Called for each drag step, so the smaller image's animation is restarted with every pull
        // update.
        startView0Animator();
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {

    }

    /**
     * One set is reused by every call, so onFinish can reach it to stop the loop.
     */
    private AnimatorSet animatorSet0 = new AnimatorSet();

    private void startView0Animator() {
        mImageView0.setImageResource(R.drawable.loading_0);
        // One cycle turns the image from 0 to 270 degrees in 500 ms and back in 400 ms, 900 ms in
        // all, at constant speed.
        ObjectAnimator o1 = ObjectAnimator.ofFloat(mImageView0, "rotation", new float[]{0, 270});
        o1.setInterpolator(new LinearInterpolator());
        o1.setDuration(500);
        ObjectAnimator o2 = ObjectAnimator.ofFloat(mImageView0, "rotation", new float[]{270, 0});
        o2.setInterpolator(new LinearInterpolator());
        o2.setDuration(400);
        animatorSet0.playSequentially(o1, o2);
        animatorSet0.start();

        // restart the set each time it ends, so it loops until the listeners are removed
        animatorSet0.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation == animatorSet0) {
                    animatorSet0.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    AnimatorSet animatorSet = new AnimatorSet();

    private void startView1Animator() {
        mImageView.setImageResource(R.drawable.loading_1);
        // One cycle takes 300 ms to reach 270 degrees, overshooting past it on the way, holds at
        // 270 for 200 ms, then takes 400 ms back to 0, 900 ms in all.
        ObjectAnimator o3 = ObjectAnimator.ofFloat(mImageView, "rotation", new float[]{0, 270});
        o3.setInterpolator(new OvershootInterpolator());
        o3.setDuration(300);
        ObjectAnimator o4 = ObjectAnimator.ofFloat(mImageView, "rotation", new float[]{270, 270});
        o4.setInterpolator(new LinearInterpolator());
        o4.setDuration(200);
        ObjectAnimator o5 = ObjectAnimator.ofFloat(mImageView, "rotation", new float[]{270, 0});
        o5.setInterpolator(new LinearInterpolator());
        o5.setDuration(400);
        animatorSet.playSequentially(o3, o4, o5);
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation == animatorSet) {
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Listeners are removed first because cancel also delivers onAnimationEnd, which would
        // otherwise start the sets again. The cancel is then posted to the main thread 800 ms
        // later, so the images keep turning while the header closes.
        animatorSet.removeAllListeners();
        animatorSet0.removeAllListeners();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                animatorSet0.cancel();
                animatorSet.cancel();
            }
        }, 800);
        // 500 ms is how long SmartRefreshLayout waits after finishing before it closes the header.
        return 500;
    }

}
