/*
 * Shows one shortcut app's web page inside a FrameLayout whose children stack, from bottom to top,
 * as the page view, the horizontal progress bar, the force-update cover and the maintenance cover.
 * A visible cover therefore hides the page and blocks touches to it. setMenuInfo must be called
 * before the first loadUrl, because the fragment and its tag are built from the menu id and name.
 * fullScreen, canGoBack and goBack go straight to the fragment, so they need loadUrl to have run,
 * and stopLoading not to have run since.
 */
package com.zennomex.applications.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zennomex.applications.R;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.webview.WebViewFragment;

/**
 * A shortcut app on the home page: its page in a WebViewFragment of the home page's child
 * fragments, with a download progress bar and covers for a forced update and for maintenance.
 */
public class ShortcutAppView extends FrameLayout {
    private final FragmentManager fragmentManager;
    private final ProgressBar progressBar;
    private final TextView forceView;
    private final TextView maintenanceView;
    private WebViewFragment webViewFragment;
    private String menuId;
    private String menuName;
    /**
     * Only stored for callers to read back through getResUrl; nothing in this class reads it.
     */
    private String resUrl;

    public ShortcutAppView(Context context, int index, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
        setPadding(0, Utils.getDimen(R.dimen.dp_10), 0, 0);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        forceView = addCover(R.string.app_shortcut_force);
        maintenanceView = addCover(R.string.app_shortcut_maintenance);
    }

    /**
     * Builds a full-size, translucent cover with centred white text that starts hidden. Because it
     * is clickable, it takes the taps while shown, so they do not reach the page beneath.
     */
    private TextView addCover(int text) {
        TextView cover = new TextView(getContext());
        cover.setText(text);
        cover.setGravity(Gravity.CENTER);
        cover.setTextColor(Color.WHITE);
        cover.setBackgroundColor(Utils.getColor(R.color.translucent_black));
        cover.setVisibility(GONE);
        cover.setClickable(true);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return cover;
    }

    public void setMenuInfo(String menuId, String menuName) {
        this.menuId = menuId;
        this.menuName = menuName;
    }

    public String getMenuId() {
        return menuId;
    }

    /**
     * The first call adds the page's fragment (its view goes under the covers), later ones load
     * in it.
     */
    public void loadUrl(String url) {
        if (webViewFragment == null) {
            Application application = new Application();
            application.setMenuId(menuId);
            application.setMenuName(menuName);
            webViewFragment = WebViewFragment.newInstance(application, false, menuName, true, url);
            // commitNow runs the add at once, so the fragment has created its view before getView
            // is read on the next line. The state-loss variant lets this run even after the host's
            // state has been saved. The tag is "shortcut_" plus the menu id.
            fragmentManager.beginTransaction().add(webViewFragment, "shortcut_" + menuId).commitNowAllowingStateLoss();
            // Index 0 places the page under the progress bar and covers that the constructor
            // added.
            addView(webViewFragment.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            webViewFragment.loadUrl(url);
        }
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setForceView(boolean show) {
        forceView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setForceViewOnClickListener(View.OnClickListener listener) {
        forceView.setOnClickListener(listener);
    }

    public void setMaintenance(boolean maintenance) {
        maintenanceView.setVisibility(maintenance ? VISIBLE : GONE);
    }

    public void setProgress(int progress) {
        // Any value under 100 shows the bar and 100 or more hides it: 40 shows the bar at 40,
        // while 100 hides it.
        progressBar.setVisibility(progress < 100 ? VISIBLE : GONE);
        progressBar.setProgress(progress);
    }

    /**
     * Stops the page and drops its fragment.
     */
    public void stopLoading() {
        if (webViewFragment != null) {
            webViewFragment.getWebView().stopLoading();
            fragmentManager.beginTransaction().remove(webViewFragment).commitNowAllowingStateLoss();
            // With the field null, the next loadUrl builds and adds a new fragment instead of
            // reusing this one.
            webViewFragment = null;
        }
    }

    /**
     * Full screen drops the top gap and shows the page's title bar with its back button.
     */
    public void fullScreen(boolean full) {
        // Normal mode keeps the 10dp top gap that the constructor set; full screen sets it to 0.
        setPadding(0, full ? 0 : Utils.getDimen(R.dimen.dp_10), 0, 0);
        webViewFragment.setHeaderEnable(full);
    }

    public boolean canGoBack() {
        return webViewFragment.getWebView().canGoBack();
    }

    public void goBack() {
        webViewFragment.getWebView().goBack();
    }
}
