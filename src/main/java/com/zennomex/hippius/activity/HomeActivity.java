/*
 * Home screen reached by the /home/homeactivity route. It loads ApplicationAFragment into its
 * container once. When asked through updateAppTheme, it fetches an organization's theme and posts
 * it on RxBus for whoever listens. Running requests are kept in one CompositeDisposable, which
 * onDestroy clears.
 */
package com.zennomex.hippius.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.applications.fragment.ApplicationAFragment;
import com.zennomex.applications.net.ApiService;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.activity.IBaseHomeActivity;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.hippius.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The home page: the app center above the tab bar.
 */
@Route(path = "/home/homeactivity")
public class HomeActivity extends BaseActivity<BasePresenter<IBaseActivity>, IBaseActivity> implements IBaseHomeActivity {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected Object setLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the fragment already added, so loading it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.flt_container, new ApplicationAFragment());
        }
    }

    /**
     * Posts the organization's theme on RxBus, or a theme that is not successful when it fails.
     */
    @Override
    public void updateAppTheme(String orgId) {
        // The theme is fetched on the io scheduler and delivered on the main thread. Posting a
        // fresh AppTheme on error still gives listeners an event.
        disposables.add(RetrofitClient.getInstance().getService(ApiService.class).getAppTheme(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(theme -> RxBus.get().post(theme), t -> RxBus.get().post(new AppTheme())));
    }

    @Override
    protected void onDestroy() {
        // Clearing before super.onDestroy drops pending theme requests, so their results are never
        // posted after the page is gone.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected BasePresenter<IBaseActivity> createPresenter() {
        // This page does no presenter work, so none is created.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
