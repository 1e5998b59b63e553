/*
 * Binds the splash screen's views to SplashActivity fields and routes their clicks to its handlers
 * through ButterKnife helpers. The constructor looks up every required view and attaches debounced
 * listeners, keeping the clickable views; unbind then nulls the activity fields and detaches those
 * listeners, and may run only once.
 */
package com.zennomex.hippius.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.FullVideoView;
import com.zennomex.hippius.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Held separately because unbind nulls the activity fields but still needs these views to remove
   * listeners.
   */
  private View skipTimeClickView;

  private View addsClickView;

  private View noShowAgainClickView;

  private View videoAddsClickView;

  /**
   * Searches from the window's decor view, so the content view must be set first or the required
   * lookups throw.
   */
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws with the quoted field description, so each view listed here must exist
    // in the layout.
    target.rltAds = Utils.findRequiredViewAsType(source, R.id.rlt_ads, "field 'rltAds'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_skip_time, "field 'tvSkipTime' and method 'onSkipTime'");
    target.tvSkipTime = Utils.castView(view, R.id.tv_skip_time, "field 'tvSkipTime'", TextView.class);
    skipTimeClickView = view;
    // Ignores further clicks until it re-enables itself, so a quick double tap reaches onSkipTime
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_adds, "field 'imgAdds' and method 'onAddsClick'");
    target.imgAdds = Utils.castView(view, R.id.img_adds, "field 'imgAdds'", ImageView.class);
    addsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddsClick(v);
      }
    });
    // vBottom and bar are bound as plain View, with no cast or click handler.
    target.vBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'vBottom'");
    view = Utils.findRequiredView(source, R.id.tv_no_show_again, "field 'tvNoShowAgain' and method 'onNoShowAgain'");
    target.tvNoShowAgain = Utils.castView(view, R.id.tv_no_show_again, "field 'tvNoShowAgain'", TextView.class);
    noShowAgainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoShowAgain(v);
      }
    });
    target.bar = Utils.findRequiredView(source, R.id.bar, "field 'bar'");
    // Shares onAddsClick with the image above, each passing itself as v.
    view = Utils.findRequiredView(source, R.id.video_adds, "field 'videoView' and method 'onAddsClick'");
    target.videoView = Utils.castView(view, R.id.video_adds, "field 'videoView'", FullVideoView.class);
    videoAddsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddsClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws here rather than touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rltAds = null;
    target.tvSkipTime = null;
    target.imgAdds = null;
    target.vBottom = null;
    target.tvNoShowAgain = null;
    target.bar = null;
    target.videoView = null;

    // Removing listeners drops the inner classes that capture the activity.
    skipTimeClickView.setOnClickListener(null);
    skipTimeClickView = null;
    addsClickView.setOnClickListener(null);
    addsClickView = null;
    noShowAgainClickView.setOnClickListener(null);
    noShowAgainClickView = null;
    videoAddsClickView.setOnClickListener(null);
    videoAddsClickView = null;
  }
}
