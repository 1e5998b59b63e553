/*
 * A FrameLayout that stacks an IndicatorView at the bottom over a full-size ViewPager. The setters
 * only store the loader, listener and image list. start then installs a fresh adapter over that
 * list and gives the indicator the page count, so it must follow setImages and setImageLoader.
 * Each page is a centre-cropped ImageView that the loader fills and that reports its position on
 * tap.
 */
package com.zennomex.baselibrary.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zennomex.baselibrary.widget.IndicatorView;
import com.zennomex.baselibrary.widget.banner.listener.OnBannerListener;
import com.zennomex.baselibrary.widget.banner.loader.GlideBannerLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of pictures with a dot indicator; a tap reports the page. Indicator gravity as in
 * youth-banner: 5 left, 6 centre, 7 right.
 */
public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private final IndicatorView indicatorView;
    private GlideBannerLoader imageLoader;
    private OnBannerListener onBannerListener;
    /**
     * Empty by default, so calling start before setImages shows no pages and no dots.
     */
    private List<String> images = new ArrayList<>();

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        indicatorView = new IndicatorView(context, null);
        addView(indicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Registered once here, so the dots follow swipes through every later start call.
        indicatorView.setUpWithViewPager(viewPager);
    }

    public void setImageLoader(GlideBannerLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnBannerListener(OnBannerListener onBannerListener) {
        this.onBannerListener = onBannerListener;
    }

    public void setIndicatorGravity(int gravity) {
        // Any value other than 5 or 7 centres the dots; the vertical gravity stays at the bottom.
        int horizontal = gravity == 5 ? Gravity.LEFT : gravity == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) indicatorView.getLayoutParams()).gravity = Gravity.BOTTOM | horizontal;
    }

    public Banner setImages(List<String> images) {
        // The list is held by reference and read by the adapter on each call, so start should
        // follow any change to it.
        this.images = images;
        return this;
    }

    public Banner start() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key, since instantiateItem returns the ImageView it adds.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The ViewPager builds pages as it needs them, by default the current page and its
                // neighbours, and each new page loads its picture again.
                imageLoader.displayImage(images.get(position), imageView);
                imageView.setOnClickListener(v -> {
                    if (onBannerListener != null) {
                        // The lambda captures this page's position, so taps report 0-based indices
                        // into images.
                        onBannerListener.OnBannerClick(position);
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing pages as they are destroyed keeps only the pages the ViewPager still
                // holds in the container.
                container.removeView((View) object);
            }
        });
        // This also clamps the selected dot when the new list is shorter.
        indicatorView.setNum(images.size());
        return this;
    }
}
