/*
 * Connects ApplicationAFragment's view fields to views found by resource id inside a source view.
 * Clicks on five of those views (org name row, new-versions row, search icon, ads card and banner
 * ad image) go to methods of the fragment. The constructor does every lookup and sets every
 * listener in one pass on the UI thread. unbind undoes both, leaving the fragment's fields null
 * and the five views without listeners, and it may run only once for each binding.
 */
package com.zennomex.applications.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zennomex.applications.R;
import com.zennomex.baselibrary.widget.IndicatorView;
import com.zennomex.baselibrary.widget.MyNestedScrollView;
import com.zennomex.baselibrary.widget.PointView;
import com.zennomex.baselibrary.widget.PullImageView;
import com.zennomex.baselibrary.widget.RefreshHeader1;
import com.zennomex.baselibrary.widget.banner.Banner;
import com.zennomex.baselibrary.widget.refresh.CustomRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ApplicationAFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here means the bindings are already
   * cleared, so a second unbind throws.
   */
  private ApplicationAFragment target;

  /**
   * The five clickable views are held here so that unbind can detach their listeners after the
   * fragment's fields are nulled.
   */
  private View view7f0b0179;

  private View view7f0b0177;

  private View view7f0b00ed;

  private View view7f0b004b;

  private View view7f0b00fe;

  /**
   * Each lookup is required: Utils.findRequiredView and findRequiredViewAsType fail with a message
   * naming the field when the id is not in source or the view has another type.
   */
  @UiThread
  public ApplicationAFragment_ViewBinding(final ApplicationAFragment target, View source) {
    this.target = target;

    // Reused for each clickable view. The view is found once, cast into the fragment field, kept
    // in a view7f field here and given a listener, so all three refer to the same instance.
    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rltBar = Utils.findRequiredViewAsType(source, R.id.rlt_bar, "field 'rltBar'", RelativeLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.llShortcutContainer = Utils.findRequiredViewAsType(source, R.id.ll_shortcut_container, "field 'llShortcutContainer'", LinearLayout.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", MyNestedScrollView.class);
    // The description names both the field and the handler, so a failed lookup also reports the
    // click method that depends on this view.
    view = Utils.findRequiredView(source, R.id.rlt_org_name, "field 'rltOrgName' and method 'onRltBarClick'");
    target.rltOrgName = Utils.castView(view, R.id.rlt_org_name, "field 'rltOrgName'", RelativeLayout.class);
    view7f0b0179 = view;
    // DebouncingOnClickListener calls doClick only for a click that does not quickly repeat one it
    // has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRltBarClick(v);
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'tvOrgName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_new_versions, "field 'rltNewVersions' and method 'onDownloadClick'");
    target.rltNewVersions = Utils.castView(view, R.id.rlt_new_versions, "field 'rltNewVersions'", RelativeLayout.class);
    view7f0b0177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onDownloadClick takes no argument, while the other four handlers receive the clicked
        // view.
        target.onDownloadClick();
      }
    });
    target.tvNewVersions = Utils.findRequiredViewAsType(source, R.id.tv_new_versions, "field 'tvNewVersions'", TextView.class);
    target.pointView = Utils.findRequiredViewAsType(source, R.id.view_point, "field 'pointView'", PointView.class);
    // statusBarView needs no cast, so it is bound as a plain View.
    target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
    target.imgBannerBg = Utils.findRequiredViewAsType(source, R.id.img_banner_bg, "field 'imgBannerBg'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.img_card, "field 'cardView'", CardView.class);
    target.imgBannerBg2 = Utils.findRequiredViewAsType(source, R.id.img_banner_bg_2, "field 'imgBannerBg2'", ImageView.class);
    target.ivOrgChoose = Utils.findRequiredViewAsType(source, R.id.iv_org_choose, "field 'ivOrgChoose'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_search, "field 'imgSearch' and method 'onAppSearchClick'");
    target.imgSearch = Utils.castView(view, R.id.img_search, "field 'imgSearch'", ImageView.class);
    view7f0b00ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAppSearchClick(v);
      }
    });
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.ctb_header, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.vpCommonApps = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpCommonApps'", ViewPager.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'indicatorView'", IndicatorView.class);
    target.customRefreshHeader = Utils.findRequiredViewAsType(source, R.id.refresh_header_0, "field 'customRefreshHeader'", CustomRefreshHeader.class);
    target.refreshHeaderAds = Utils.findRequiredViewAsType(source, R.id.refresh_header_ads, "field 'refreshHeaderAds'", RefreshHeader1.class);
    target.imgPullAds = Utils.findRequiredViewAsType(source, R.id.img_pull_ads, "field 'imgPullAds'", PullImageView.class);
    view = Utils.findRequiredView(source, R.id.card_ads, "field 'adsCardView' and method 'onCardAds'");
    target.adsCardView = Utils.castView(view, R.id.card_ads, "field 'adsCardView'", CardView.class);
    view7f0b004b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCardAds(v);
      }
    });
    target.imgMidAds = Utils.findRequiredViewAsType(source, R.id.img_mid_ads, "field 'imgMidAds'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_banner_ads, "field 'ivBannerAds' and method 'onBannerAds'");
    target.ivBannerAds = Utils.castView(view, R.id.iv_banner_ads, "field 'ivBannerAds'", ImageView.class);
    view7f0b00fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBannerAds(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a repeated unbind fails at
    // the check and does not touch the fragment again.
    ApplicationAFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 26 view fields are cleared, so the fragment holds no views from this binding afterwards.
    target.banner = null;
    target.rltBar = null;
    target.appBarLayout = null;
    target.llShortcutContainer = null;
    target.nsv = null;
    target.rltOrgName = null;
    target.smartRefreshLayout = null;
    target.tvOrgName = null;
    target.rltNewVersions = null;
    target.tvNewVersions = null;
    target.pointView = null;
    target.statusBarView = null;
    target.imgBannerBg = null;
    target.cardView = null;
    target.imgBannerBg2 = null;
    target.ivOrgChoose = null;
    target.imgSearch = null;
    target.toolbarLayout = null;
    target.vpCommonApps = null;
    target.indicatorView = null;
    target.customRefreshHeader = null;
    target.refreshHeaderAds = null;
    target.imgPullAds = null;
    target.adsCardView = null;
    target.imgMidAds = null;
    target.ivBannerAds = null;

    // Removing each listener drops the reference its anonymous class holds to the fragment, and
    // the retained view fields are cleared next.
    view7f0b0179.setOnClickListener(null);
    view7f0b0179 = null;
    view7f0b0177.setOnClickListener(null);
    view7f0b0177 = null;
    view7f0b00ed.setOnClickListener(null);
    view7f0b00ed = null;
    view7f0b004b.setOnClickListener(null);
    view7f0b004b = null;
    view7f0b00fe.setOnClickListener(null);
    view7f0b00fe = null;
  }
}
