/*
 * Builds a WebView page from its arguments: onBindView enables JavaScript and DOM storage,
 * registers a JsBridge as hippius, and sets the title, the header and the argument URL. loadUrl,
 * loadData and setEnableDarkLayer record state and call applyPending, which loads the latest data
 * or URL once the WebView exists. fullScreen and smallScreen behave differently when the parent is
 * a shortcut fragment. Plugin callbacks added through addFragmentCallBackListener receive
 * permission results and view destruction.
 */
package com.zennomex.webview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.fragment.IShortCutAppFragment;
import com.zennomex.baselibrary.fragment.IWebViewFragment;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page in a WebView with an optional title bar. Data, URL and dark layer set before the view
 * exists are kept and applied when it is created.
 */
public class WebViewFragment extends BaseFragment<BasePresenter<IBaseFragment>, IBaseFragment> implements IWebViewFragment {
    private static final String ARG_APPLICATION = "application";
    private static final String ARG_HEADER = "header_enable";
    private static final String ARG_TITLE = "title";
    private static final String ARG_SHORTCUT = "shortcut";
    private static final String ARG_URL = "url";

    private WebView webView;
    /**
     * pendingData and pendingUrl exclude each other: each setter clears the other, and
     * applyPending clears both after loading.
     */
    private String pendingData;
    private String pendingUrl;
    /**
     * Defaults to true, so the dark layer shows in dark mode unless a caller turns it off.
     */
    private boolean enableDarkLayer = true;
    private final List<HippiusPlugin.FragmentCallback> fragmentCallbacks = new ArrayList<>();

    public static WebViewFragment newInstance(Application application, boolean headerEnable, String title,
                                              boolean shortcut, String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_APPLICATION, application);
        args.putBoolean(ARG_HEADER, headerEnable);
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_SHORTCUT, shortcut);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.webview_fragment_web;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Falls back to an empty Bundle, so a fragment created without newInstance reads a null
        // title, a false header and no URL.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        webView = getRootView().findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The bridge reaches back into this fragment through IWebViewFragment, both for the
        // WebView used by callbacks and for initializing plugins.
        webView.addJavascriptInterface(new JsBridge(this), JsBridge.NAME);
        TextView title = getRootView().findViewById(R.id.tv_web_title);
        title.setText(args.getString(ARG_TITLE));
        setHeaderEnable(args.getBoolean(ARG_HEADER));
        getRootView().findViewById(R.id.iv_web_back).setOnClickListener(v -> getActivity().onBackPressed());
        // A URL or data set before the view existed takes priority over the argument URL. If only
        // pendingData was set, the argument URL is queued too, but applyPending loads the data and
        // drops both.
        if (pendingUrl == null && !StringUtils.isEmpty(args.getString(ARG_URL))) pendingUrl = args.getString(ARG_URL);
        applyPending();
    }

    @Override
    protected BasePresenter<IBaseFragment> createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    public Application getApplication() {
        // Read from the arguments on every call. It is null when there are no arguments or no
        // application was put, and the three getters below then return null as well.
        return getArguments() == null ? null : getArguments().getParcelable(ARG_APPLICATION);
    }

    @Override
    public String getMenuId() {
        return getApplication() == null ? null : getApplication().getMenuId();
    }

    @Override
    public String getMenuName() {
        return getApplication() == null ? null : getApplication().getMenuName();
    }

    @Override
    public String getArgs() {
        return getApplication() == null ? null : getApplication().getArgsExtra();
    }

    @Override
    public void setHeaderEnable(boolean headerEnable) {
        getRootView().findViewById(R.id.lyt_web_header).setVisibility(headerEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void closeWebView() {
        // Closes only when this page is the activity's own fragment; when it sits inside a parent
        // fragment, such as a shortcut, it does nothing.
        if (getParentFragment() == null && getActivity() != null) getActivity().finish();
    }

    /**
     * In a shortcut of the app center, asks it to show this page full screen, naming the
     * shortcut's position in its container; elsewhere hides the title bar.
     */
    @Override
    public void fullScreen() {
        if (getParentFragment() instanceof IShortCutAppFragment) {
            View child = getView();
            // Climbs to the direct child of ll_shortcut_container so its index can be passed on.
            // If the container is never found, the climb ends at the root, whose parent is not a
            // ViewGroup, and nothing is requested.
            while (child != null && child.getParent() instanceof View
                    && ((View) child.getParent()).getId() != R.id.ll_shortcut_container) {
                child = (View) child.getParent();
            }
            if (child != null && child.getParent() instanceof ViewGroup) {
                ((IShortCutAppFragment) getParentFragment()).fullScreenWeb(((ViewGroup) child.getParent()).indexOfChild(child));
            }
        } else {
            setHeaderEnable(false);
        }
    }

    @Override
    public void smallScreen() {
        if (getParentFragment() instanceof IShortCutAppFragment) {
            ((IShortCutAppFragment) getParentFragment()).smallScreenWeb();
        } else {
            setHeaderEnable(true);
        }
    }

    /** Opens another application's page, handing it the caller's arguments. */
    @Override
    public void openApplication(Application application, JSONObject args) {
        // Null args set the application's extra to null, replacing whatever it carried. The new
        // page opens in this page's current orientation.
        application.setArgsExtra(args == null ? null : args.toString());
        WebActivity.startActivity(getActivity(), application.getMenuResource(), application,
                getResources().getConfiguration().orientation);
    }

    @Override
    public void addFragmentCallBackListener(HippiusPlugin.FragmentCallback fcl) {
        fragmentCallbacks.add(fcl);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Iterates over a copy, so a callback that adds a listener while it is being notified
        // causes no ConcurrentModificationException.
        for (HippiusPlugin.FragmentCallback callback : new ArrayList<>(fragmentCallbacks)) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroyView() {
        // Callbacks hear of the destruction before super.onDestroyView runs, while the WebView is
        // still in place.
        for (HippiusPlugin.FragmentCallback callback : new ArrayList<>(fragmentCallbacks)) {
            callback.onDestroyView();
        }
        super.onDestroyView();
    }

    public void loadUrl(String url) {
        pendingUrl = url;
        pendingData = null;
        applyPending();
    }

    public void loadData(String data) {
        pendingData = data;
        pendingUrl = null;
        applyPending();
    }

    public void setEnableDarkLayer(boolean enableDarkLayer) {
        this.enableDarkLayer = enableDarkLayer;
        applyPending();
    }

    private void applyPending() {
        if (webView == null) return;
        View darkLayer = getRootView().findViewById(R.id.dark_layer);
        // Checked again on every apply, so the layer follows the current dark mode status. For
        // example, with the flag true, it shows only while isDarkModeStatus returns true.
        darkLayer.setVisibility(enableDarkLayer && Utils.isDarkModeStatus(getContext()) ? View.VISIBLE : View.GONE);
        if (pendingData != null) {
            // With a null base URL the page is treated as about:blank, and the HTML is read as
            // text/html in UTF-8.
            webView.loadDataWithBaseURL(null, pendingData, "text/html", "utf-8", null);
        } else if (pendingUrl != null) {
            webView.loadUrl(pendingUrl);
        }
        pendingData = null;
        pendingUrl = null;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back first steps through the WebView's history; returning false leaves the back press to
        // the host once there is no page to return to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
