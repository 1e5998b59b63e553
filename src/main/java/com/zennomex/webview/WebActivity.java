/*
 * Builds intents for WebActivity and, once started, locks the screen orientation and loads a
 * WebViewFragment with the URL, title, header flag and application taken from the extras. Both
 * starters add FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android
 * requires that flag to start an activity from such a context. No presenter or view contract is
 * supplied.
 */
package com.zennomex.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.Application;

/**
 * Hosts a WebViewFragment on a URL, titled with the application's name when one is given.
 */
public class WebActivity extends BaseActivity<BasePresenter<IBaseActivity>, IBaseActivity> {
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_APP = "extra_app";
    public static final String EXTRA_ORIENTATION = "extra_orientation";
    public static final String EXTRA_HEADER = "extra_header";

    public static void startActivity(Context context, String url, Application application, int orientation) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_APP, application);
        // This starter puts no EXTRA_HEADER, so onBindView reads its default of true and the title
        // bar shows.
        intent.putExtra(EXTRA_TITLE, application == null ? null : application.getMenuName());
        intent.putExtra(EXTRA_ORIENTATION, orientation);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens a link page under the given title, with or without the title bar; application and
     * orientation may be null.
     */
    public static void startActivity(Context context, String url, boolean headerEnable, String title, Application application, Integer orientation) {
        Intent intent = new Intent(context, WebActivity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_HEADER, headerEnable)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_APP, application).putExtra(EXTRA_ORIENTATION, orientation == null ? 0 : orientation);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.webview_activity_web;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The caller passes its Configuration orientation; the page keeps it.
        boolean landscape = intent.getIntExtra(EXTRA_ORIENTATION, 0) == Configuration.ORIENTATION_LANDSCAPE;
        // Only ORIENTATION_LANDSCAPE (2) gives landscape. For example, 1 (portrait) and 0
        // (undefined) both lock the screen in portrait.
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The shortcut flag is always false for a page hosted here, and the fragment goes into
        // flt_container.
        loadRootFragment(R.id.flt_container, WebViewFragment.newInstance(intent.getParcelableExtra(EXTRA_APP), intent.getBooleanExtra(EXTRA_HEADER, true),
                intent.getStringExtra(EXTRA_TITLE), false, intent.getStringExtra(EXTRA_URL)));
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
