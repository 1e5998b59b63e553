package com.zennomex.baselibrary.widget.banner.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.widget.banner.Banner;

/**
 * Loads a banner page's picture with Glide, the default banner picture when it fails.
 */
public class GlideBannerLoader {
    private final Banner banner;

    public GlideBannerLoader(Banner banner) {
        this.banner = banner;
    }

    public void displayImage(String url, ImageView imageView) {
        Glide.with(banner.getContext().getApplicationContext()).load(url).error(R.drawable.base_banner_default).into(imageView);
    }
}
