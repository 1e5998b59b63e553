/*
 * Opens a screen that holds one DownloadFragment in the shared web-view layout and passes on the
 * list type and page color it was started with. Like the search screen, it has no presenter or
 * view of its own.
 */
package com.zennomex.applications.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zennomex.applications.R;
import com.zennomex.applications.fragment.DownloadFragment;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;

/**
 * Hosts the download list of the app center's apps: type "app" lists the home page's apps, no type
 * all apps of the organization.
 */
public class DownloadActivity extends BaseActivity<BasePresenter<IBaseActivity>, IBaseActivity> {
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_COLOR = "extra_color";

    /**
     * colorRes is a color resource id used as the page color; type is passed on as is, and only
     * "app" selects the home page's apps.
     */
    public static void startActivity(Activity activity, String type, int colorRes) {
        activity.startActivity(new Intent(activity, DownloadActivity.class)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_COLOR, colorRes));
    }

    @Override
    protected Object setLayout() {
        return R.layout.webview_activity_web;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // Skipped after recreation, when the restored fragment keeps its own arguments; a
            // missing color extra falls back to app_page_color.
            loadRootFragment(R.id.flt_container, DownloadFragment.newInstance(getIntent().getStringExtra(EXTRA_TYPE),
                    getIntent().getIntExtra(EXTRA_COLOR, R.color.app_page_color)));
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
