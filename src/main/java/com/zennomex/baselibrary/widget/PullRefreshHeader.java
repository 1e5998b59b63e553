/*
 * Pull-to-refresh header for SmartRefreshLayout that shows one image, which steps through eleven
 * pull-down frames while dragging and then switches to frame animations. The layout drives it:
 * onPulling picks a frame from the drag percent, onStateChanged swaps in the release and
 * refreshing animations, and onFinish stops whichever animation is still running. The two
 * AnimationDrawable fields hold the drawables currently set, so they can be stopped later.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennomex.baselibrary.R;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * @description: 自定义刷新头部
 */

public class PullRefreshHeader extends LinearLayout implements com.scwang.smartrefresh.layout.api.RefreshHeader {

    private Context mContext;

    private ImageView mImageView;
    /**
     * Gates onPulling: while true, drag progress no longer changes the frame.
     */
    boolean isStarted = false;
    private AnimationDrawable refreshingAnim;
    private AnimationDrawable refreshUP;

    public PullRefreshHeader(Context context) {
        this(context, null);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View viewGroup = View.inflate(context, R.layout.widget_custom_refresh_header_a, this);
        mImageView = viewGroup.findViewById(R.id.iv_refresh_header);
    }


    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header together with the content as it is pulled down.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetY) {

    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {

        // Only drags strictly between 0 and 1 of the header height change the frame, so pulling
        // past the trigger point keeps the last frame. level is percent times ten, truncated:
        // percent 0.37 gives 37 / 10 = 3.7, so level 3, which shows pull_down_4.
        if (percent > 0 && percent < 1 && !isStarted) {
            int level = (int) ((percent * 100) / 10);
            switch (level) {
                case 0:
                    mImageView.setImageResource(R.drawable.pull_down_1);
                    break;
                case 1:
                    mImageView.setImageResource(R.drawable.pull_down_2);
                    break;
                case 2:
                    mImageView.setImageResource(R.drawable.pull_down_3);
                    break;
                case 3:
                    mImageView.setImageResource(R.drawable.pull_down_4);
                    break;
                case 4:
                    mImageView.setImageResource(R.drawable.pull_down_5);
                    break;
                case 5:
                    mImageView.setImageResource(R.drawable.pull_down_6);
                    break;
                case 6:
                    mImageView.setImageResource(R.drawable.pull_down_7);
                    break;
                case 7:
                    mImageView.setImageResource(R.drawable.pull_down_8);
                    break;
                case 8:
                    mImageView.setImageResource(R.drawable.pull_down_9);
                    break;
                case 9:
                    mImageView.setImageResource(R.drawable.pull_down_10);
                    break;
                case 10:
                    mImageView.setImageResource(R.drawable.pull_down_11);
                    break;
            }
        }
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Both animations are checked because finish can arrive after either the release animation
        // or the refreshing animation was started.
        if (refreshingAnim != null && refreshingAnim.isRunning()) {
            refreshingAnim.stop();
        }
        if (refreshUP != null && refreshUP.isRunning()) {
            refreshUP.stop();
        }
        // Returning 0 lets SmartRefreshLayout close the header with no extra delay after
        // finishing.
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

        switch (newState) {
            case PullDownToRefresh:
                // Entering the pull state, including dragging back below the release point, resets
                // the image to the first pull frame.
                mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pull_down_1));
                break;

            case Refreshing:
                // The release animation is stopped before the refreshing one replaces it in the
                // same ImageView.
                if (refreshUP != null && refreshUP.isRunning()) {
                    refreshUP.stop();
                }
                mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.anim_pull_refreshing_a));
                // The cast requires this drawable to be an animation-list. The reference is kept
                // so onFinish can stop it.
                refreshingAnim = (AnimationDrawable) mImageView.getDrawable();
                refreshingAnim.start();
                break;

            case ReleaseToRefresh:
                mImageView.setImageResource(R.drawable.anim_pull_refreshing_up_a);
                refreshUP = (AnimationDrawable) mImageView.getDrawable();
                refreshUP.start();
                break;
        }
    }


}
