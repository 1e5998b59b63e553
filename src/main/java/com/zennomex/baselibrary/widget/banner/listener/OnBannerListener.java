package com.zennomex.baselibrary.widget.banner.listener;

/**
 * Told which banner page was tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
