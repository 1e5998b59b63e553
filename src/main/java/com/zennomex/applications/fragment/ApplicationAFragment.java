/*
 * Drives an applications home screen made of a collapsing header with an organization picker, a
 * banner carousel, two ad slots, a paged grid of common apps and a vertical list of embedded
 * shortcut web views. onBindView sets up the pager and RxBus listeners, then starts a
 * pull-to-refresh whose results come back through the overridden callbacks: onOrganizations,
 * onBannerList, onAppAdsInfo, onCommonApplications, onShortcutApplications, then onComplete or
 * onError. The current organization, set by onOrganizations or by the picker, supplies the id for
 * banner, ads and theme requests and the tenant id used for image loading. A shortcut view can be
 * expanded to fill the screen with fullScreenWeb and restored with smallScreenWeb or the back key;
 * isFullScreen, currentShortCut and currentShortCutHeight carry that state between the two calls.
 * Download events update shortcut progress, the shortcut list and the count of updatable apps.
 */
package com.zennomex.applications.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.zennomex.applications.AppCenter;
import com.zennomex.applications.R;
import com.zennomex.applications.R2;
import com.zennomex.applications.activity.AppSearchActivity;
import com.zennomex.applications.activity.DownloadActivity;
import com.zennomex.applications.adapter.CommonAppPagerAdapter;
import com.zennomex.applications.widget.OrgPopupWindow;
import com.zennomex.applications.widget.ShortcutAppView;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.IBaseHomeActivity;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Banner;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.IShortCutAppFragment;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.MultiPageEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.Image4Dialog;
import com.zennomex.baselibrary.widget.IndicatorView;
import com.zennomex.baselibrary.widget.MyNestedScrollView;
import com.zennomex.baselibrary.widget.PointView;
import com.zennomex.baselibrary.widget.PullImageView;
import com.zennomex.baselibrary.widget.RefreshHeader1;
import com.zennomex.baselibrary.widget.banner.listener.OnBannerListener;
import com.zennomex.baselibrary.widget.banner.loader.GlideBannerLoader;
import com.zennomex.baselibrary.widget.refresh.CustomRefreshHeader;
import com.zennomex.webview.WebActivity;
import com.zennomex.webview.WebViewFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class ApplicationAFragment extends BaseApplicationFragment implements IBaseApplicationFragment, IShortCutAppFragment {

    private static final String TAG = "ApplicationAFragment";
    /**
     * Fields marked with BindView are filled by ButterKnife from the inflated layout, so they are
     * only usable from onBindView onward.
     */
    @BindView(R2.id.refresh)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R2.id.status_bar_view)
    View statusBarView;
    @BindView(R2.id.rlt_bar)
    public RelativeLayout rltBar;
    @BindView(R2.id.app_bar)
    public AppBarLayout appBarLayout;
    @BindView(R2.id.ctb_header)
    CollapsingToolbarLayout toolbarLayout;

    @BindView(R2.id.banner)
    public com.zennomex.baselibrary.widget.banner.Banner banner;
    @BindView(R2.id.img_banner_bg)
    ImageView imgBannerBg;
    @BindView(R2.id.img_banner_bg_2)
    ImageView imgBannerBg2;
    @BindView(R2.id.tv_org_name)
    TextView tvOrgName;
    @BindView(R2.id.iv_org_choose)
    ImageView ivOrgChoose;
    @BindView(R2.id.img_search)
    ImageView imgSearch;
    @BindView(R2.id.img_card)
    CardView cardView;

    @BindView(R2.id.vp_pager)
    ViewPager vpCommonApps;
    @BindView(R2.id.indicatorView)
    IndicatorView indicatorView;
    @BindView(R2.id.view_point)
    PointView pointView;

    @BindView(R2.id.rlt_org_name)
    RelativeLayout rltOrgName;

    @BindView(R2.id.ll_shortcut_container)
    LinearLayout llShortcutContainer;

    @BindView(R2.id.rlt_new_versions)
    RelativeLayout rltNewVersions;
    @BindView(R2.id.tv_new_versions)
    TextView tvNewVersions;

    @BindView(R2.id.img_pull_ads)
    PullImageView imgPullAds;

    @BindView(R2.id.refresh_header_0)
    CustomRefreshHeader customRefreshHeader;

    @BindView(R2.id.refresh_header_ads)
    RefreshHeader1 refreshHeaderAds;
    @BindView(R2.id.iv_banner_ads)
    ImageView ivBannerAds;
    @BindView(R2.id.img_mid_ads)
    ImageView imgMidAds;
    @BindView(R2.id.card_ads)
    CardView adsCardView;
    @BindView(R2.id.nsv)
    MyNestedScrollView nsv;


    /**
     * Organizations offered in the picker popup; a null or empty list makes the organization name
     * click do nothing.
     */
    private ArrayList<Organization> mOrganizations;
    /**
     * Current organization, null until onOrganizations runs; getTenantId reads its id, so any
     * image load that needs a tenant id must come after that callback.
     */
    private Organization organization;

    /**
     * Last ad list from a successful onAppAdsInfo; a failed call leaves the previous list here,
     * and getHomeAdsInfo returns null while it is null.
     */
    private ArrayList<AppAdsInfo2> mAppAdsInfo;

    private static final int LINE_NUM = 5;
    /**
     * Items shown by the common-app pager; it is cleared and refilled in place, never reassigned,
     * because this instance is the one handed to CommonAppPagerAdapter in init.
     */
    private ArrayList<Application> mCommonApps = new ArrayList<>();
    /**
     * Last full common-app list received, kept so onMultiPageChange can rebuild the pager without
     * a new request.
     */
    private ArrayList<Application> mAllCommonApplications;
    /**
     * Last shortcut list received, read by isShortCutApp, by onComplete and by the delayed rebuild
     * after a download.
     */
    private ArrayList<Application> mShortcutApps;
    private CommonAppPagerAdapter mCommonPageAdapter;
    /**
     * Banners from the last onBannerList; a carousel click position indexes into this list, which
     * lines up with imgList entry for entry.
     */
    private ArrayList<Banner> banners;
    private String mUserId;
    private int screenWidth;

    private List<String> imgList = new ArrayList<>();
    /**
     * Holds the RxBus subscriptions made in onBindView and is cleared in onDestroyView.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Overwritten in init from the per-user preference, so the true default here only lasts until
     * init runs.
     */
    private boolean isMultiPage = true;
    private OnBannerListener onBannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            // This test is true for a missing list, an out-of-range position or a null redirect
            // URL; only then is the submenu case tried, which repeats the bounds checks because
            // the first test may have failed on them. For example position 2 of a 2-item list
            // opens nothing, while an in-range banner with no URL and type submenu opens the app
            // found by its sub-menu id, passing its page args as splash extra.
            if (banners == null || banners.size() <= position || banners.get(position).getRedirectUrl() == null) {
                if (banners != null && banners.size() > position && "submenu".equals(banners.get(position).getMaterialType())) {
                    String menuId = banners.get(position).getSubMenuId();
                    Application app = AppCenter.getInstance().getApplicationByMenuId(menuId);
                    if (app != null) {
                        app.setBannerSplashExtra(banners.get(position).getPageArgs());
                        openApplication(app);
                    }
                }
            } else {
                String url = banners.get(position).getRedirectUrl();
                LogUtils.e(TAG, position + "====" + url);
                // Banners that carry a redirect URL always open the web page, whatever their
                // material type.
                WebActivity.startActivity(getActivity(), url, true, banners.get(position).getMaterialTitle(), null, null);
            }
        }
    };

    @Override
    protected Object setLayout() {
        // The string resource pull_refresh_style chooses the layout: style2 gives the top-refresh
        // variant, any other value the default one.
        if ("style2".equals(Utils.getString(R.string.pull_refresh_style))) {
            return R.layout.app_fragment_apps_top_refresh_a;
        }
        return R.layout.app_fragment_apps_a;
    }


    @Override
    protected void onBindView(Bundle savedInstanceState) {

        appBarLayout.setEnabled(false);

        // init has to run before any common-app callback, since onCommonApplications uses
        // mCommonPageAdapter without a null check.
        init();
        // Removes every WebViewFragment already held by the child fragment manager before new
        // shortcut views are added.
        clearWebFragment();

        super.onBindView(savedInstanceState);
        // Both handlers change views, so the subscriptions deliver on the main thread.
        compositeDisposable.add(RxBus.get().register(AppTheme.class, AndroidSchedulers.mainThread(), appTheme -> onAppTheme(appTheme)));
        compositeDisposable.add(RxBus.get().register(MultiPageEvent.class, AndroidSchedulers.mainThread(), event -> onMultiPageChange(event)));

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        smartRefreshLayout.setPrimaryColorsId(R.color.white, R.color.app_page_color);

        // With drag rate 0.5 the header moves half the finger distance, and a max drag rate of 2
        // lets it be pulled to twice its height.
        smartRefreshLayout.setDragRate(0.5f);
        smartRefreshLayout.setHeaderMaxDragRate(2);
        // autoRefresh fires the listener above, which makes the first data load of the screen.
        smartRefreshLayout.autoRefresh();

        banner.setImageLoader(new GlideBannerLoader(banner));
        banner.setOnBannerListener(onBannerListener);
        banner.setIndicatorGravity(7);

        // getSize returns -1, so this branch runs and the collapsing header scrolls away with the
        // content.
        int size = getSize();
        if (size == -1 || size > 20) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbarLayout.getLayoutParams();
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        }


    }

    @OnClick(R2.id.card_ads)
    public void onCardAds(View view) {
        // Opens the home card ad only when ads have loaded, a home ad at position card exists and
        // its redirect URL is not empty; otherwise the tap does nothing.
        AppAdsInfo2 ad = getHomeAdsInfo("card");
        if (ad != null) {
            if (!StringUtils.isEmpty(ad.getRedirectUrl())) {
                WebActivity.startActivity(getActivity(), ad.getRedirectUrl(), true, ad.getTitle(), null, null);
            }
        }

    }

    @OnClick(R2.id.iv_banner_ads)
    public void onBannerAds(View view) {
        AppAdsInfo2 ad = getHomeAdsInfo("banner");
        if (ad != null) {
            if (!StringUtils.isEmpty(ad.getRedirectUrl())) {
                WebActivity.startActivity(getActivity(), ad.getRedirectUrl(), true, ad.getTitle(), null, null);
            }
        }
    }

    @Override
    public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        // Unread counts are forwarded to the pager adapter and are ignored until init has created
        // it.
        if (mCommonPageAdapter != null) {
            mCommonPageAdapter.notifyMenuUnReadInfos(menuUnReadInfos);
        }
    }

    private void onMultiPageChange(MultiPageEvent event) {
        isMultiPage = event.open;
        // Before the first common apps arrive there is nothing to rebuild; the next load uses it.
        if (mAllCommonApplications != null) {
            onCommonApplications(mAllCommonApplications);
        }
    }

    private void onAppTheme(AppTheme appTheme) {
        // The theme is used only when it succeeded and has a non-empty main image; any other case,
        // null included, hides the background image and turns the header text and icons back to
        // the dark_gray theme attribute.
        if (appTheme != null && appTheme.isSuccess() && !StringUtils.isEmpty(appTheme.getMainImage())) {
            imgBannerBg.setVisibility(View.VISIBLE);
            LogUtils.e(TAG, appTheme.getMainImage() + "----");
            // GIF detection is by suffix after lowercasing, so a URL ending in .GIF also loads as
            // an animation.
            if (appTheme.getMainImage().toLowerCase().endsWith("gif")) {
                ImageLoadUtils.loadGif(imgBannerBg, appTheme.getMainImage(), 0);
            } else {
                ImageLoadUtils.loadImage(imgBannerBg, appTheme.getMainImage(), 0);
            }
            tvOrgName.setTextColor(Utils.getColor(R.color.white));
            ivOrgChoose.setColorFilter(Utils.getColor(R.color.white));
            imgSearch.setColorFilter(Utils.getColor(R.color.white));
        } else {
            imgBannerBg.setVisibility(View.GONE);
            tvOrgName.setTextColor(Utils.getColorAttr(getContext(), R.attr.dark_gray, false));
            ivOrgChoose.setColorFilter(Utils.getColorAttr(getContext(), R.attr.dark_gray, false));
            imgSearch.setColorFilter(Utils.getColorAttr(getContext(), R.attr.dark_gray, false));
        }
    }

    @Override
    public void onAppAdsInfo(boolean success, ArrayList<AppAdsInfo2> appAdsInfos, String error) {
        // On success the list is stored, sub-style images are pre-cached and the list is shared
        // through AppCenter before the two home slots are filled; on failure both slots are hidden
        // but mAppAdsInfo keeps its earlier value.
        if (success) {
            mAppAdsInfo = appAdsInfos;
            cacheMenuAdsImages();
            AppCenter.getInstance().setAdsInfo(mAppAdsInfo);

            AppAdsInfo2 bannerAds = getHomeAdsInfo("banner");
            if (bannerAds != null) {
                onBannerAdsInfo(bannerAds);
            } else {
                ivBannerAds.setVisibility(View.GONE);
            }

            AppAdsInfo2 cardAds = getHomeAdsInfo("card");
            if (cardAds != null) {
                onCardAdsInfo(cardAds);
            } else {
                adsCardView.setVisibility(View.GONE);
            }

        } else {
            ivBannerAds.setVisibility(View.GONE);
            adsCardView.setVisibility(View.GONE);
        }
    }

    /**
     * Pre-caches the popup image of each ad whose style is sub; GIF URLs go through the GIF cache
     * call with a 10 by 10 size, every other URL through the plain image cache call.
     */
    private void cacheMenuAdsImages() {
        if (mAppAdsInfo == null) {
            return;
        }

        for (AppAdsInfo2 ad : mAppAdsInfo) {
            if ("sub".equals(ad.getAdStyle())) {
                String uri = ad.getPopupImage();
                if (uri != null && uri.toLowerCase().endsWith("gif")) {
                    ImageLoadUtils.cacheGifWithOrgIdWH(uri, "hipsam", getTenantId(), R.drawable.base_banner_default_0, 10, 10);
                } else {
                    ImageLoadUtils.cacheImageWithOrgId(uri, "hipsam", getTenantId());
                }
            }
        }
    }


    /**
     * A GIF cover is loaded at screen width by dp_88, any other cover at its natural size, and a
     * null cover hides the banner ad view.
     */
    private void onBannerAdsInfo(AppAdsInfo2 bannerAds) {
        String uri = bannerAds.getCoverImage();
        if (uri != null && uri.toLowerCase().endsWith("gif")) {
            ImageLoadUtils.loadGifWithOrgIdWH(ivBannerAds, uri, "hipsam", getTenantId(), R.drawable.base_banner_default_0, DeviceUtil.getScreenSize().x, Utils.getDimen(R.dimen.dp_88));
        } else if (uri != null) {
            ImageLoadUtils.loadImageWithOrgId(ivBannerAds, uri, "hipsam", getTenantId(), R.drawable.base_banner_default_0);
        } else {
            ivBannerAds.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the banner slot, the card slot is made visible here whenever a cover URL exists, and
     * hidden when it is null.
     */
    private void onCardAdsInfo(AppAdsInfo2 cardAds) {
        String uri = cardAds.getCoverImage();
        if (uri != null && uri.toLowerCase().endsWith("gif")) {
            ImageLoadUtils.loadGifWithOrgIdWH(imgMidAds, uri, "hipsam", getTenantId(), R.drawable.base_banner_default_0, DeviceUtil.getScreenSize().x, Utils.getDimen(R.dimen.dp_88));
            adsCardView.setVisibility(View.VISIBLE);
        } else if (uri != null) {
            ImageLoadUtils.loadImageWithOrgId(imgMidAds, uri, "hipsam", getTenantId(), R.drawable.base_banner_default_0);
            adsCardView.setVisibility(View.VISIBLE);
        } else {
            adsCardView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first ad whose style is home and whose position equals adPosition, so list order
     * decides between duplicates; null when none match or no ads are loaded.
     */
    private AppAdsInfo2 getHomeAdsInfo(String adPosition) {
        if (mAppAdsInfo == null) return null;

        for (AppAdsInfo2 ad : mAppAdsInfo) {
            if ("home".equals(ad.getAdStyle())) {
                if (adPosition.equals(ad.getAdPosition())) {
                    return ad;
                }
            }
        }

        return null;
    }

    @Override
    public void onDownloadUpdate(AppDownloadEvent event) {
        super.onDownloadUpdate(event);
        // For status 2 or 4 the update badge is recounted, and a shortcut app with this URL has
        // the whole shortcut list rebuilt.
        if (event.getStatus() == 2 ||
                event.getStatus() == 4) {
            setUpdateAbleNum();
            if (isShortCutApp(event.getUrl())) {
                // The 200 ms delay posts the rebuild on the container; the runnable reads
                // mShortcutApps when it runs, so a newer list stored in the meantime is the one
                // drawn.
                llShortcutContainer.postDelayed(() -> {
                    onShortcutApplications(mShortcutApps);
                }, 200);
            }
        }

        if (event.getStatus() == 0) {
            // Status 0 events pass their progress to the shortcut view whose resource URL matches,
            // if one is on screen.
            ShortcutAppView shortcutAppView = getShortcutAppViewByUrl(event.getUrl());
            if (shortcutAppView != null) {
                LogUtils.e(TAG, "SHORTCUTVIEW FIND");
                shortcutAppView.setProgress(event.getProgress());
            }
        }

        // The point view is started for every download event, whatever its status.
        pointView.start();
    }

    @OnClick(R2.id.rlt_new_versions)
    public void onDownloadClick() {
        DownloadActivity.startActivity(getActivity(), "app", R.color.app_page_color);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Each resume re-expands the header with animation, so the screen comes back with the
        // header open.
        appBarLayout.setExpanded(true, true);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }


    private void init() {
        // The multi-page flag is stored per user, so user id u1 reads key sp_app_multi_page plus
        // u1, defaulting to false.
        mUserId = SPConfig.getString("sp_userid", "");
        isMultiPage = SPConfig.getBoolean("sp_app_multi_page" + mUserId, false);
        // Screen width in pixels, used by addShortcut to size ratio-based shortcut views.
        screenWidth = DeviceUtil.getScreenSize().x;

        mCommonPageAdapter = new CommonAppPagerAdapter(getContext(), getChildFragmentManager(), mCommonApps);

        vpCommonApps.setAdapter(mCommonPageAdapter);

        // The indicator follows the pager; onCommonApplications later sets its page count and
        // visibility.
        indicatorView.setUpWithViewPager(vpCommonApps);

    }


    private void clearWebFragment() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof WebViewFragment) {
                // commitNow removes the fragment at once rather than on a later frame, so it is
                // gone before onBindView goes on.
                getChildFragmentManager().beginTransaction().remove(fragment).commitNow();
            }
        }

    }


    @OnClick(R2.id.rlt_org_name)
    public void onRltBarClick(View view) {
        //刷新硬阻断
        if (smartRefreshLayout.isRefreshing()) {
            return;
        }

        // Picking an entry makes it current, sets it as master organization, requests banners and
        // ads for its id, asks a home activity to update its theme, and shows its name before
        // dismissing the popup.
        if (mOrganizations != null && mOrganizations.size() > 0) {
            OrgPopupWindow orgPopupWindow = new OrgPopupWindow(getContext(), mOrganizations, organization);
            orgPopupWindow.showAsDropDown(rltBar, 0, 0);
            orgPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    organization = mOrganizations.get(position);
                    setMasterOrganization(organization.getOrganizationId());
                    getPresenter().getBannerOrSplash(organization.getOrganizationId());
                    getPresenter().getAppAdsInfo(organization.getOrganizationId());
                    if (getActivity() instanceof IBaseHomeActivity) {
                        ((IBaseHomeActivity) getActivity()).updateAppTheme(organization.getOrganizationId());
                    }
                    tvOrgName.setText(organization.getCorpName());
                    orgPopupWindow.dismiss();
                }
            });
        }
    }

    @OnClick(R2.id.img_search)
    public void onAppSearchClick(View view) {
        AppSearchActivity.startActivity(getActivity());
    }

    @Override
    public void onBannerList(ArrayList<Banner> bannerList) {

        // banners is replaced before the size check, so even an empty list clears earlier banners
        // for click handling.
        banners = bannerList;

        if (bannerList.size() > 0) {
            cardView.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
            imgList.clear();
            for (Banner bn : bannerList) {
                // Each image URL joins a fixed prefix with the banner's tenant id, a bucket name,
                // the current access token and the picture URL, so imgList entry i belongs to
                // banner i.
                String url = "https://test.example:8081/".concat("hfle/v1/").concat(bn.getTenantId()).concat("/files/redirect-url?bucketName=").concat("hipsam")
                        .concat("&access_token=").concat(Hippius.getAccessToken()).concat("&url=").concat(bn.getPicUrl());
                imgList.add(url);
            }

            banner.setImages(imgList).start();
        } else {
            // An empty list shows the default picture in the card in place of the carousel.
            cardView.setVisibility(View.VISIBLE);
            imgBannerBg2.setImageResource(R.drawable.base_banner_default);
            banner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBannerError() {
        // On error the default picture is shown and the carousel hidden; the banners list keeps
        // its last value.
        imgBannerBg2.setVisibility(View.VISIBLE);
        imgBannerBg2.setImageResource(R.drawable.base_banner_default);
        banner.setVisibility(View.GONE);
    }

    @Override
    public void onOrganizations(ArrayList<Organization> organizations) {
        this.mOrganizations = organizations;
        // The current organization comes from AppCenter, not from the received list; its id then
        // drives the banner, ad and theme requests.
        organization = AppCenter.getInstance().getCurrentOrganization();
        tvOrgName.setText(organization.getCorpName());
        getPresenter().getBannerOrSplash(organization.getOrganizationId());
        getPresenter().getAppAdsInfo(organization.getOrganizationId());

        if (getActivity() instanceof IBaseHomeActivity) {
            ((IBaseHomeActivity) getActivity()).updateAppTheme(organization.getOrganizationId());
        }
    }

    @Override
    public void onShortcutApplications(ArrayList<Application> dataList) {
        // The list is stored before the saved-state check, so when view changes are skipped a
        // later call, such as the delayed rebuild after a download, still draws the newest list.
        mShortcutApps = dataList;
        if (isStateSaved()) return;

        // Each old shortcut view is told to stop loading before it is removed from the container.
        for (int i = 0; i < llShortcutContainer.getChildCount(); i++) {
            View view = llShortcutContainer.getChildAt(i);
            if (view instanceof ShortcutAppView) {
                ((ShortcutAppView) view).stopLoading();
            }
        }
        llShortcutContainer.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            Application application = dataList.get(i);
            // Positions are passed as i + 1, and addShortcut gives the view id i. Skipped local
            // apps leave no child, so with list [local app not downloaded, B] B is child 0 with id
            // 1.
            addShortcut(application, i + 1);
        }
        // Only an empty list gets the placeholder here; a list whose entries are all skipped by
        // addShortcut leaves the container empty.
        if (dataList.size() == 0) {
            addEmptyView();
        }
    }

    /**
     * True when any non-null shortcut app has resUrl as its menu resource; resUrl must not be null
     * once shortcuts are loaded, since equals is called on it.
     */
    protected boolean isShortCutApp(String resUrl) {
        if (mShortcutApps == null) return false;
        for (Application app : mShortcutApps) {
            if (app != null && resUrl.equals(app.getMenuResource())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCommonApplications(ArrayList<Application> dataList) {
        mAllCommonApplications = dataList;
        // The old count is taken before clearing so the pager jumps back to page 0 only when the
        // number of items changed.
        int oldCount = mCommonApps.size();
        mCommonApps.clear();
        int size = getSize();
        // getSize returns -1, so this path runs: every app is shown and the page size of 1000
        // keeps them on one page. With a size of 9, multi-page off and 12 apps, the other branch
        // would keep the first 9 apps and set page size 10 to leave room for the more item.
        if (-1 == size) {
            mCommonPageAdapter.setPageSize(1000);
            mCommonApps.addAll(dataList);
        } else {
            if (isMultiPage) {
                mCommonApps.addAll(dataList);
            } else {
                if (dataList.size() > size) {
                    mCommonApps.addAll(dataList.subList(0, size));
                } else {
                    mCommonApps.addAll(dataList);
                }
            }
            mCommonPageAdapter.setPageSize(size + 1);
        }
        // A more entry is always added last, after whatever apps were kept.
        Application newApp = new Application();

        newApp.setMenuName(Utils.getString(R.string.base_more));
        newApp.setMenuType("application_type_more");
        mCommonApps.add(newApp);
        mCommonPageAdapter.notifyDataSetChanged();
        if (oldCount != mCommonApps.size()) {
            vpCommonApps.setCurrentItem(0);
        }

        // A single page hides the indicator; otherwise it shows and gets the adapter count.
        if (mCommonPageAdapter.getCount() == 1) {
            indicatorView.setNum(1);
            indicatorView.setVisibility(View.GONE);
        } else {
            indicatorView.setVisibility(View.VISIBLE);
            indicatorView.setNum(mCommonPageAdapter.getCount());
        }

        setUpdateAbleNum();
    }

    /**
     * Counts updatable apps among the AppCenter applications; the banner is shown only for a count
     * above zero, and the text is filled in either way.
     */
    private void setUpdateAbleNum() {
        int numUpdateAble = getUpdateAbleNum(AppCenter.getInstance().getAppApplications(), null);
        rltNewVersions.setVisibility(numUpdateAble > 0 ? View.VISIBLE : View.GONE);
        tvNewVersions.setText(String.format(Utils.getString(R.string.base_num_update_app), numUpdateAble));
    }

    /**
     * -1 means no limit on the number of common apps, as the -1 branch of onCommonApplications
     * shows.
     */
    private int getSize() {
        return -1;
    }

    @Override
    public void onComplete() {
        smartRefreshLayout.finishRefresh();

        // A null or empty shortcut list gets the placeholder once loading ends.
        if (mShortcutApps == null || mShortcutApps.size() == 0) {
            addEmptyView();
        }
        if (firstOpen) {
            firstOpen = false;
            showNumUpdateAbleTip();
        }

    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        return AppCenter.getInstance().getMaintenanceInfoByMenuId(menuId);
    }

    /**
     * Cleared by the first onComplete, so the update tip is checked once per fragment instance.
     */
    private boolean firstOpen = true;

    private void showNumUpdateAbleTip() {
        ArrayList<Application> appApplications = new ArrayList<>();
        // Fills appApplications with the updatable apps while counting them; that list is what
        // autoUpdate would download.
        int numUpdateAble = getUpdateAbleNum(AppCenter.getInstance().getCurrentAllApplications(), appApplications);
        boolean isNeedTip = SPConfig.getBoolean("sp_app_update_tip_enable", true);
        // Because of short-circuiting, autoUpdate runs only when at least one update exists, and
        // it runs before the preference check, so automatic download can start even when the tip
        // is turned off. The dialog shows only when nothing was auto-started and the tip is still
        // on.
        if (numUpdateAble > 0 && !autoUpdate(appApplications) && isNeedTip) {
            new Image4Dialog.Builder()
                    .setMainImage(com.zennomex.baselibrary.R.drawable.base_submenu_unforce)
                    .setTitle(Utils.getString(R.string.base_update_tip))
                    .setContent(String.format(Utils.getString(R.string.base_find_num_update_app), numUpdateAble))
                    .setCancelText(Utils.getString(R.string.base_no_tip_again))
                    .setCancelTextColor(com.zennomex.baselibrary.R.color.text_dark_gray)
                    .setOKText(Utils.getString(com.zennomex.baselibrary.R.string.base_update_now))
                    .setOkTextColor(R.color.app_page_color)
                    .setOnCancelListener((dialog, which) -> {
                        // No tip again turns the tip off for good through the preference, which is
                        // checked on each later first completion.
                        SPConfig.putBoolean("sp_app_update_tip_enable", false);
                        dialog.dismiss();
                    })
                    .setOnOKListener((dialog, which) -> {
                        DownloadActivity.startActivity(getActivity(), null, R.color.app_page_color);
                        dialog.dismiss();
                    })
                    .build(getActivity())
                    .show();
        }
    }

    private boolean autoUpdate(ArrayList<Application> appApplications) {
        // Wi-Fi auto-update defaults to on and mobile to off; when the matching network is up, the
        // download service is started with the whole list and one event per app is posted. True
        // means the update was handled here.
        boolean autoUpdateOnWifi = SPConfig.getBoolean("sp_app_auto_update_when_wifi", true);
        boolean autoUpdateOnMobile = SPConfig.getBoolean("sp_app_auto_update_when_g", false);
        if ((autoUpdateOnWifi && Utils.isWifiConnected(getContext())) || (autoUpdateOnMobile && Utils.isMobileConnected(getContext()))) {
            Intent downloadIntent = getDownloadIntent();
            downloadIntent.putParcelableArrayListExtra("extra_app_list", appApplications);
            getActivity().startService(downloadIntent);

            for (Application app : appApplications) {
                AppDownloadEvent appDownloadEvent = new AppDownloadEvent(0, app.getMenuResource(), 0);
                RxBus.get().post(appDownloadEvent);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onError(int type, String errMsg) {
        smartRefreshLayout.finishRefresh();
        // Errors of type 4 give no toast; every error replaces the shortcut area with the
        // placeholder, even when shortcuts were shown before.
        if (type != 4) {
            Toast(errMsg);
        }
        addEmptyView();
    }

    private void addEmptyView() {
        // The container is cleared first so repeated calls never stack placeholders; inflating
        // against the root with attach false gives proper layout params without adding the view to
        // the root.
        llShortcutContainer.removeAllViews();
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.app_empty_view, (ViewGroup) getRootView(), false);
        llShortcutContainer.addView(emptyView);
    }

    private ShortcutAppView getShortcutAppViewByUrl(String url) {
        // Returns the first shortcut view whose resource URL equals url; addShortcut sets that URL
        // only for local apps, so online shortcuts cannot be found by it.
        if (url == null) return null;
        int count = llShortcutContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = llShortcutContainer.getChildAt(i);
            if (view instanceof ShortcutAppView) {
                if (url.equals(((ShortcutAppView) view).getResUrl())) {
                    return (ShortcutAppView) view;
                }
            }
        }
        return null;
    }

    private void addShortcut(Application application, int index) {
        //如果是双端且未下载，不显示在首页
        if ("local".equals(application.getMenuType().toLowerCase())) {
            if (getOfflineAppPath(application) == null) {
                return;
            }
        }

        // The view must be added to the container before its layout params are read, since the
        // container supplies them on addView.
        ShortcutAppView shortcutAppView = new ShortcutAppView(getContext(), index, getChildFragmentManager());
        shortcutAppView.setMenuInfo(application.getMenuId(), application.getMenuName());
        shortcutAppView.setId(index - 1);
        llShortcutContainer.addView(shortcutAppView);
        ViewGroup.LayoutParams layoutParams = shortcutAppView.getLayoutParams();
        try {
            // An explicit height in dp wins, then a width:height ratio, then the default dp_180;
            // both computed heights add dp_10.
            if (!StringUtils.isEmpty(application.getWebViewHeight())) {
                layoutParams.height = Utils.dp2px(Integer.valueOf(application.getWebViewHeight()))
                        + (getResources().getDimensionPixelSize(R.dimen.dp_10));
            } else if (!StringUtils.isEmpty(application.getWebViewRatio())) {
                int contentWidth = screenWidth - getResources().getDimensionPixelSize(R.dimen.dp_20);
                String[] split = application.getWebViewRatio().split(":");

                // Height is ratio height over ratio width times contentWidth: with contentWidth
                // 1040 px and ratio 16:9, 9 / 16 * 1040 = 585 px before dp_10 is added.
                int ratioHeight = (int) ((Integer.parseInt(split[1]) * 1.0f) / (Integer.valueOf(split[0]) * 1.0f) * contentWidth);
                layoutParams.height = ratioHeight + (getResources().getDimensionPixelSize(R.dimen.dp_10));
            } else {
                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dp_180);
            }
        } catch (Exception e) {
            // Any parse failure, such as a non-number or a ratio without a colon, falls back to
            // the default height.
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dp_180);
        }
        shortcutAppView.setLayoutParams(layoutParams);

        // Online apps load their main menu resource; local apps load their offline path and also
        // set the resource URL and a force-update cover when an update is needed and the force
        // flag is 1; other types load nothing.
        if ("online".equals(application.getMenuType().toLowerCase())) {
            shortcutAppView.loadUrl(application.getMainMenuResource());

        } else if ("local".equals(application.getMenuType().toLowerCase())) {
            String url = getOfflineAppPath(application);
            if (url != null) {
                shortcutAppView.loadUrl(url);
            }
            shortcutAppView.setResUrl(application.getMenuResource());
            shortcutAppView.setForceView(needUpdate(application) && "1".equals(application.getForceUpdateFlag()));
        }
        shortcutAppView.setMaintenance(isMaintenance(application.getMenuId()));

        shortcutAppView.setForceViewOnClickListener(v -> showDialog(application));
    }

    /**
     * Fullscreen state shared by fullScreenWeb, smallScreenWeb and onBackPressedSupport;
     * currentShortCut is non-null only while a view is expanded.
     */
    private boolean isFullScreen = false;
    private int currentShortCutHeight = 0;
    private int parentHeight;
    private ShortcutAppView currentShortCut;

    @Override
    public void fullScreenWeb(int childIndex) {
        // A second call while expanded is ignored, so the saved height always belongs to the view
        // that was expanded first.
        if (isFullScreen) return;
        isFullScreen = true;

        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableOverScrollDrag(false);
        // The root height is read before the bars are hidden, so it is the height with the header
        // still laid out.
        parentHeight = getRootView().getMeasuredHeight();

        LogUtils.e(TAG, "==========" + parentHeight + "=========");

        // childIndex is a child position in llShortcutContainer.
        View shortcutView = llShortcutContainer.getChildAt(childIndex);
        currentShortCut = (ShortcutAppView) shortcutView;
        currentShortCut.fullScreen(true);
        // The shortcut's own height is saved before it is overwritten below, for smallScreenWeb to
        // restore.
        currentShortCutHeight = currentShortCut.getLayoutParams().height;


        int count = llShortcutContainer.getChildCount();
        // Every child is hidden and then only the chosen one shown again, leaving it alone in the
        // container.
        for (int i = 0; i < count; i++) {
            View view = llShortcutContainer.getChildAt(i);
            view.setVisibility(View.GONE);
        }
        shortcutView.setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).showTabLayout(false);

        llShortcutContainer.setPadding(0, 0, 0, 0);

        appBarLayout.setExpanded(true);

        nsv.fullScroll(View.FOCUS_UP);

        ViewGroup.LayoutParams appBarParams = appBarLayout.getLayoutParams();
        appBarParams.height = 0;
        appBarLayout.setLayoutParams(appBarParams);

        rltBar.setVisibility(View.GONE);

        nsv.setFrameLayout(true);

        int statusBarHeight = statusBarView.getMeasuredHeight();
        // Target height is root height plus dp_50 minus the status bar: for a root of 1800 px,
        // dp_50 of 150 px and a status bar of 75 px it is 1875 px, given to both the shortcut and
        // the scroll view.
        int fullScreenHeight = parentHeight + (int) getResources().getDimension(R.dimen.dp_50) - statusBarHeight;
        ViewGroup.LayoutParams params = shortcutView.getLayoutParams();
        params.height = fullScreenHeight;
        shortcutView.setLayoutParams(params);


        ViewGroup.LayoutParams scrollParam = nsv.getLayoutParams();
        scrollParam.height = fullScreenHeight;
        nsv.setLayoutParams(scrollParam);
    }

    @Override
    public void smallScreenWeb() {
        // A call when not expanded does nothing, which keeps currentShortCut from being read while
        // null.
        if (!isFullScreen) {
            return;
        }
        isFullScreen = false;
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableOverScrollDrag(true);
        rltBar.setVisibility(View.VISIBLE);

        nsv.fullScroll(View.FOCUS_DOWN);
        nsv.setFrameLayout(false);

        ViewGroup.LayoutParams appBarParams = appBarLayout.getLayoutParams();
        appBarParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        appBarLayout.setLayoutParams(appBarParams);

        ((BaseActivity) getActivity()).showTabLayout(true);
        llShortcutContainer.setPadding(0, 0, 0, Utils.getDimen(R.dimen.dp_10));
        int count = llShortcutContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = llShortcutContainer.getChildAt(i);
            view.setVisibility(View.VISIBLE);
        }

        // The scroll view goes back to filling its parent instead of the fixed fullscreen height.
        nsv.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        nsv.requestLayout();

        currentShortCut.fullScreen(false);
        ViewGroup.LayoutParams params = currentShortCut.getLayoutParams();
        params.height = currentShortCutHeight;
        currentShortCut.setLayoutParams(params);
        // Clearing the reference ends fullscreen for onBackPressedSupport.
        currentShortCut = null;
    }

    @Override
    public void onMaintenanceInfo() {
        if (llShortcutContainer.getChildCount() > 0) {
            for (int i = 0; i < llShortcutContainer.getChildCount(); i++) {
                View childAt = llShortcutContainer.getChildAt(i);
                // Each shortcut view is matched by its own menu id: addShortcut skips local apps
                // that are not downloaded, so child i need not be shortcut list entry i.
                if (childAt instanceof ShortcutAppView) {
                    ((ShortcutAppView) childAt).setMaintenance(isMaintenance(((ShortcutAppView) childAt).getMenuId()));
                }
            }
        }
    }


    @Override
    public boolean onBackPressedSupport() {
        LogUtils.e(TAG, "onBackPressed");
        // In fullscreen, back first walks the shortcut's web history, then leaves fullscreen; only
        // when no shortcut is expanded does the base class handle it.
        if (currentShortCut != null && currentShortCut.canGoBack()) {
            currentShortCut.goBack();
            return true;
        } else if (currentShortCut != null) {
            smallScreenWeb();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public String getTenantId() {
        // Needs organization to be set, by onOrganizations or the picker, before any call.
        return organization.getOrganizationId();
    }

    @Override
    public Organization getOrganization() {
        LogUtils.e(TAG, new Gson().toJson(organization));
        return organization;
    }

    @Override
    public void onDestroyView() {
        // clear, unlike dispose, ends the subscriptions but leaves the container usable, so a
        // recreated view can register new ones.
        super.onDestroyView();
        smartRefreshLayout.finishRefresh();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

}
