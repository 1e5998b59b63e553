/*
 * A contract that lets web-view code reach its hosting fragment: the activity, the WebView, screen
 * mode, header, loading indicator, application launching, permission and result requests.
 */
package com.zennomex.baselibrary.fragment;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;

import org.json.JSONObject;

public interface IWebViewFragment {
    public Activity getActivity();

    public Fragment getParentFragment();

    public WebView getWebView();

    public void closeWebView();

    public void fullScreen();

    public void smallScreen();

    /**
     * Takes a JSON args object, unlike BaseAppFragment.openApplication, which takes only the
     * application.
     */
    public void openApplication(Application application, JSONObject args);

    public String getMenuId();

    public String getMenuName();

    /**
     * Registers a HippiusPlugin callback with the fragment.
     */
    public void addFragmentCallBackListener(HippiusPlugin.FragmentCallback fcl);

    public String getArgs();

    public void showLoading();

    public void dismissLoading();

    public void setHeaderEnable(boolean headerEnable);

    public void startActivityForResult(Intent intent, int requestCode);

    public void requestPermissions(String[] permissions, int requestCode);
}
