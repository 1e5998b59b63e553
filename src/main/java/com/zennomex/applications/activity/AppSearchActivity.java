/*
 * Opens a screen whose only content is an AppSearchFragment in flt_container of the shared
 * web-view layout. It has no presenter or view of its own, so both factories return null.
 */
package com.zennomex.applications.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zennomex.applications.R;
import com.zennomex.applications.fragment.AppSearchFragment;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;

/**
 * Hosts the search over the current organization's apps.
 */
public class AppSearchActivity extends BaseActivity<BasePresenter<IBaseActivity>, IBaseActivity> {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AppSearchActivity.class));
    }

    @Override
    protected Object setLayout() {
        return R.layout.webview_activity_web;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding another would stack a second search page.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.flt_container, new AppSearchFragment());
        }
    }

    @Override
    protected BasePresenter<IBaseActivity> createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
