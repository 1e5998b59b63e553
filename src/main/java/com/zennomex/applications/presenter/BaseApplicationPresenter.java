/*
 * Fetches organizations, apps, unread counts, maintenance, banners and ads on the io scheduler and
 * delivers the results on the main thread. refresh chains organizations into loadApplications.
 * loadApplications stores the apps in AppCenter before telling the view, then waits for unread
 * counts and maintenance together before onComplete. All subscriptions share one
 * CompositeDisposable, which detachView clears, so no result reaches a detached view.
 */
package com.zennomex.applications.presenter;

import com.google.gson.JsonObject;
import com.zennomex.applications.AppCenter;
import com.zennomex.applications.R;
import com.zennomex.applications.fragment.IBaseApplicationFragment;
import com.zennomex.applications.net.ApiService;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Banner;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Loads the app center's data from the server into AppCenter and hands it to the page.
 */
public class BaseApplicationPresenter extends BasePresenter<IBaseApplicationFragment> {
    private static final String TAG = "BaseApplicationPresenter";
    /** Same key as SplashActivity.SP_SPLASH_ADS. */
    private static final String SP_SPLASH_ADS = "sp_splash_ads";
    private final ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void refresh() {
        call(apiService.getOrganizations(), organizations -> {
            // Stored before the empty check, so AppCenter drops the old current organization when
            // the user has none.
            AppCenter.getInstance().setOrganizations(organizations);
            if (organizations.isEmpty()) {
                getView().onError(4, Utils.getString(R.string.app_no_organization));
                return;
            }
            getView().onOrganizations(organizations);
            // After setOrganizations this is the previous organization if still listed, else the
            // master, else the first; it is not null here, since the list is not empty.
            loadApplications(AppCenter.getInstance().getCurrentOrganization().getOrganizationId());
        }, 1);
    }

    public void setMasterOrganization(String orgId) {
        // Any emission, even one for an HTTP error status, reloads that organization's apps; only
        // a failed request reports error type 2.
        call(apiService.setMasterOrganization(orgId), response -> loadApplications(orgId), 2);
    }

    /**
     * The apps, then unread counts and maintenance; failures of the last two leave them empty.
     */
    private void loadApplications(String orgId) {
        call(apiService.getSubMenus(orgId), subMenus -> {
            // Stored first, so views that read AppCenter during the callbacks below already see
            // the new lists.
            AppCenter.getInstance().setSubMenus(subMenus);
            getView().onShortcutApplications(subMenus.getShortcut());
            getView().onCommonApplications(subMenus.getCommon());
            // Each side falls back to an empty value on error, so the zip still emits and
            // onComplete runs even when counts or maintenance fail.
            call(Observable.zip(apiService.getMenuUnReadInfos(orgId).onErrorReturnItem(new ArrayList<>()),
                    apiService.getMaintenanceList(orgId).onErrorReturnItem(new AppMaintenanceList()),
                    (unRead, maintenance) -> {
                        // A null list leaves the maintenance that AppCenter already holds.
                        if (maintenance.getMaintenanceInfoList() != null) {
                            AppCenter.getInstance().setMaintenanceList(maintenance);
                        }
                        return unRead;
                    }), unRead -> {
                getView().onMenuUnReadInfos(unRead);
                getView().onMaintenanceInfo();
                getView().onComplete();
            }, 2);
        }, 2);
    }

    public void getMenuUnReadInfos(String orgId) {
        // Failures are only logged; the view is not told.
        disposables.add(apiService.getMenuUnReadInfos(orgId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unRead -> getView().onMenuUnReadInfos(unRead), t -> LogUtils.e(TAG, getError(t)[1])));
    }

    /**
     * Shows the banners and keeps the splash ad for the next start, or forgets it when there is
     * none.
     */
    public void getBannerOrSplash(String orgId) {
        disposables.add(apiService.getBanners(orgId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    ArrayList<Banner> banners = new ArrayList<>();
                    // Removed first, so a list without a "splash" entry forgets the stored ad;
                    // when there are several, the last one is kept.
                    SPConfig.remove(SP_SPLASH_ADS);
                    for (Banner banner : list) {
                        if ("splash".equals(banner.getShowType())) {
                            JsonObject ads = new JsonObject();
                            ads.addProperty("id", banner.getId());
                            ads.addProperty("picUrl", banner.getPicUrl());
                            ads.addProperty("redirectUrl", banner.getRedirectUrl());
                            ads.addProperty("title", banner.getMaterialTitle());
                            SPConfig.putString(SP_SPLASH_ADS, ads.toString());
                        } else {
                            banners.add(banner);
                        }
                    }
                    getView().onBannerList(banners);
                }, t -> getView().onBannerError()));
    }

    public void getAppAdsInfo(String orgId) {
        disposables.add(apiService.getAppAdsInfo(orgId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ads -> getView().onAppAdsInfo(true, ads, null),
                        t -> getView().onAppAdsInfo(false, null, getError(t)[1])));
    }

    /**
     * Shared helper that tracks the subscription and routes any error to onError with the given
     * type and the second entry of getError's result.
     */
    private <T> void call(Observable<T> observable, Consumer<T> onNext, int errorType) {
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, t -> getView().onError(errorType, getError(t)[1])));
    }

    @Override
    public void detachView() {
        // clear rather than dispose, so the same presenter can subscribe again if a view attaches
        // later.
        disposables.clear();
        super.detachView();
    }
}
