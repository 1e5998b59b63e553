/*
 * End-to-end Robolectric tests of the app center home against the shared stub server. signedInHome
 * issues a token for user 10001, seeds the local application table, launches the splash activity,
 * follows it to the home, and waits until every first-load result is on screen. Tests check the
 * fragment's views, follow clicks to started activities with nextStarted, or edit the stub
 * server's data and restore it in finally, since that data lasts for the whole run. After each
 * test the remaining server calls are drained, so none leaks into the next.
 */
package com.zennomex.applications.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennomex.TestApp;
import com.zennomex.applications.R;
import com.zennomex.applications.activity.AppSearchActivity;
import com.zennomex.applications.adapter.CommonAppPagerAdapter;
import com.zennomex.applications.widget.ShortcutAppView;
import com.zennomex.baselibrary.BaseApplication;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.greendao.gen.TApplicationDao;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.hippius.activity.HomeActivity;
import com.zennomex.hippius.activity.SplashActivity;
import com.zennomex.webview.WebActivity;
import com.zennomex.webview.WebViewFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The app center home, signed in against the stub server: SplashActivity → HomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {

    /** Runs the main looper, its clock included (the refresh header animates), until true. */
    static void await(String what, BooleanSupplier condition) {
        // Ten seconds of wall time. Each pass advances the looper's clock by 50 ms, so timed
        // animations and delays keep moving.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                // The short real sleep gives background threads time to post their results to the
                // main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Signs user 10001 in with the given apps installed and waits for the home's first load. */
    static ApplicationAFragment signedInHome(TApplication... installed) {
        StubServer server = TestApp.server();
        // The token is issued by the stub server and set as the app's access token before any
        // screen starts.
        Hippius.setAccessToken(server.issueToken("10001"));
        TApplicationDao dao = GreenDaoManager.getInstance().getDaoSession().getTApplicationDao();
        // Removes rows left by earlier tests, so only the given apps count as installed.
        dao.deleteAll();
        for (TApplication app : installed) dao.insertOrReplace(app);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Advances three seconds, so whatever the splash schedules before starting the next
        // activity has run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        HomeActivity home = (HomeActivity) TestApp.followStarted(splash);
        ApplicationAFragment fragment = (ApplicationAFragment) home.getSupportFragmentManager()
                .findFragmentById(com.zennomex.hippius.R.id.flt_container);
        // Apps, unread and maintenance (onComplete comes with them), banners, ads and theme.
        await("the home's first load", () -> ((CommonAppPagerAdapter) fragment.vpCommonApps.getAdapter()).getUnReadNum("m101") > 0
                && !fragment.smartRefreshLayout.isRefreshing()
                && fragment.banner.getChildCount() > 0 && ((ViewPager) fragment.banner.getChildAt(0)).getAdapter() != null
                && fragment.adsCardView.getVisibility() == View.VISIBLE && fragment.imgBannerBg.getVisibility() == View.VISIBLE);
        return fragment;
    }

    /** What the activity started last; clicks are let through again (ButterKnife debounces them). */
    static Intent nextStarted(Activity activity) {
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns the first WebViewFragment among the home's child fragments, or null when there is
     * none.
     */
    static WebViewFragment shortcutPage(ApplicationAFragment f) {
        for (Fragment fragment : f.getChildFragmentManager().getFragments()) {
            if (fragment instanceof WebViewFragment) return (WebViewFragment) fragment;
        }
        return null;
    }

    private static int bannerCount(ApplicationAFragment f) {
        // The banner's first child is its ViewPager, and its adapter count is the number of banner
        // pages loaded.
        return ((ViewPager) f.banner.getChildAt(0)).getAdapter().getCount();
    }

    /** Lets this test's server calls come back, so that none goes out in the next test without its token. */
    @After
    public void letCallsComeBack() {
        TestApp.waitForCalls();
    }

    @Test
    public void homeShowsOrganizationBannerAppsShortcutsAdsAndUpdateTip() {
        ApplicationAFragment f = signedInHome();
        assertEquals("Zennomex Technology", f.tvOrgName.getText().toString());
        assertEquals(2, bannerCount(f));
        assertEquals(View.VISIBLE, f.imgBannerBg.getVisibility());
        // Six apps and "more" on one page; Notices has three unread messages.
        assertEquals(1, f.vpCommonApps.getAdapter().getCount());
        // The first ViewPager page is a GridView of tiles; index 6 is the More tile and index 0
        // carries the unread badge.
        GridView tiles = (GridView) f.vpCommonApps.getChildAt(0);
        assertEquals(7, tiles.getAdapter().getCount());
        assertEquals("More", ((TextView) tiles.getChildAt(6).findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("3", ((TextView) tiles.getChildAt(0).findViewById(R.id.tv_unread)).getText().toString());
        assertEquals(View.VISIBLE, f.adsCardView.getVisibility());
        // Only the online shortcut shows; the local one is not installed.
        assertEquals(1, f.llShortcutContainer.getChildCount());
        assertEquals("https://portal.example/notices/card.html", shadowOf(shortcutPage(f).getWebView()).getLastLoadedUrl());
        // Local m102 and m106 and react m103 are not installed: three updates.
        assertEquals(View.VISIBLE, f.rltNewVersions.getVisibility());
        assertEquals("3 updates", f.tvNewVersions.getText().toString());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("3 apps can be updated.", ((TextView) tip.findViewById(com.zennomex.baselibrary.R.id.tv_dialog_content)).getText().toString());
        // Cancelling the tip dismisses it and stores sp_app_update_tip_enable as false.
        tip.findViewById(com.zennomex.baselibrary.R.id.tv_dialog_cancel).performClick();
        assertFalse(tip.isShowing());
        assertFalse(SPConfig.getBoolean("sp_app_update_tip_enable", true));
        // The splash ad is kept for the next start.
        assertTrue(SPConfig.getString(SplashActivity.SP_SPLASH_ADS, "").contains("\"id\":\"s101\""));
    }

    @Test
    public void theBannerAdShowsOnceItsPictureArrivesFromTheFileService() {
        ApplicationAFragment f = signedInHome();
        await("the banner ad", () -> f.ivBannerAds.getVisibility() == View.VISIBLE);
        // The bitmap is 160 px wide, the width of the picture the file service serves for this ad.
        assertEquals(160, ((BitmapDrawable) f.ivBannerAds.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aPictureNameWithReservedCharactersReachesTheFileServiceWhole() {
        // The first ads entry is the banner ad. Changing it before signing in makes the home load
        // the changed name.
        JsonObject bannerAd = TestApp.server().data.getAsJsonArray("ads").get(0).getAsJsonObject();
        // The space and the ampersand have to reach the file service intact for the picture to
        // load and the ad to show.
        bannerAd.addProperty("coverImage", "ads/a101 & co.png");
        try {
            ApplicationAFragment f = signedInHome();
            await("the banner ad", () -> f.ivBannerAds.getVisibility() == View.VISIBLE);
        } finally {
            // Restored in finally, because every test in the run shares the server data.
            bannerAd.addProperty("coverImage", "ads/a101.png");
        }
    }

    @Test
    public void aPictureTheFileServiceLacksFallsBackToTheErrorDrawable() {
        JsonObject bannerAd = TestApp.server().data.getAsJsonArray("ads").get(0).getAsJsonObject();
        bannerAd.addProperty("coverImage", "ads/none.png");
        try {
            ApplicationAFragment f = signedInHome();
            await("the error drawable", () -> f.ivBannerAds.getDrawable() != null);
            // The error drawable is set, but the view stays GONE, so a missing picture shows no
            // ad.
            assertEquals(R.drawable.base_banner_default_0, shadowOf(f.ivBannerAds.getDrawable()).getCreatedFromResId());
            assertEquals(View.GONE, f.ivBannerAds.getVisibility());
        } finally {
            bannerAd.addProperty("coverImage", "ads/a101.png");
        }
    }

    /** Drags the page down by the given pixels and lets go, as a finger would. */
    private static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        // All events share one timestamp, so no time passes during the drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Moves in 20 px steps from y=120 to 100+dy. With dy=600 that is 30 moves, ending at
        // y=700.
        for (int y = 120; y <= 100 + dy; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
    }

    @Test
    public void pullingRefreshesAndAFailedLoadShowsTheEmptyViewAndMessage() {
        ApplicationAFragment f = signedInHome();
        StubServer server = TestApp.server();
        // The log size before the pull, so only the requests made by this refresh are searched.
        int loads = server.log.size();
        pull(f.smartRefreshLayout, 600);
        // The refresh is done once the organizations request has been made again and the refresh
        // header has closed.
        await("a refresh", () -> server.log.subList(loads, server.log.size()).contains("GET /hipsam/hippius/v1/organizations")
                && !f.smartRefreshLayout.isRefreshing());

        // Points the app at a port where nothing is expected to listen, so the next refresh fails
        // and the toast's error text names that address.
        SPConfig.putString(BaseApplication.SP_BASE_URL, "http://127.0.0.1:1/");
        pull(f.smartRefreshLayout, 600);
        // On failure the shortcut area shows an EmptyView in place of the shortcuts.
        await("the failure", () -> f.llShortcutContainer.getChildAt(0) instanceof EmptyView);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1:1"));
    }

    @Test
    public void switchingOrganizationReloadsBannerAdsThemeAndApps() {
        ApplicationAFragment f = signedInHome();
        // Tapping the organization name opens a PopupWindow whose content is a ListView of
        // organizations, with the current one at position 0 checked.
        f.rltOrgName.performClick();
        PopupWindow popup = shadowOf(f.getActivity().getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        assertEquals(0, list.getCheckedItemPosition());
        list.performItemClick(null, 1, 1);
        // Picking position 1 closes the popup and shows the new name at once, before the reload
        // finishes.
        assertFalse(popup.isShowing());
        assertEquals("Zennomex Logistics", f.tvOrgName.getText().toString());
        await("the other organization", () -> bannerCount(f) == 1 && f.imgBannerBg.getVisibility() == View.GONE
                && f.tvNewVersions.getText().toString().equals("1 updates")
                && ((GridView) f.vpCommonApps.getChildAt(0)).getAdapter().getCount() == 3);
        // The switch is stored on the server as user 10001's master organization.
        assertEquals("1002", TestApp.server().data.getAsJsonObject("masterOrganizations").get("10001").getAsString());
        // Ads by position: 1002 has a card ad and no banner ad, so only the card opens a page.
        f.ivBannerAds.performClick();
        assertEquals(null, nextStarted(f.getActivity()));
        // The card ad opens a page taken from organization 1002's own ads.
        f.adsCardView.performClick();
        assertEquals("https://portal.example/ads/a201", nextStarted(f.getActivity()).getStringExtra(WebActivity.EXTRA_URL));
        // No splash ad in 1002: the cached one is dropped.
        assertEquals("", SPConfig.getString(SplashActivity.SP_SPLASH_ADS, ""));

        f.rltOrgName.performClick();
        ((ListView) shadowOf(f.getActivity().getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        // Switching back restores two banners, the background and seven tiles, so the reload works
        // in both directions.
        await("back in 1001", () -> bannerCount(f) == 2 && f.imgBannerBg.getVisibility() == View.VISIBLE
                && ((GridView) f.vpCommonApps.getChildAt(0)).getAdapter().getCount() == 7);
    }

    @Test
    public void bannerAndAdClicksOpenTheirPages() {
        ApplicationAFragment f = signedInHome();
        ViewPager pages = (ViewPager) f.banner.getChildAt(0);
        // Banner pages are the ViewPager's children; page 0 is a link banner that opens a page
        // under its own title.
        pages.getChildAt(0).performClick();
        Intent link = nextStarted(f.getActivity());
        assertEquals("https://portal.example/welcome", link.getStringExtra(WebActivity.EXTRA_URL));
        assertEquals("Welcome", link.getStringExtra(WebActivity.EXTRA_TITLE));
        // The second banner opens the Notices app.
        pages.getChildAt(1).performClick();
        assertEquals("https://portal.example/notices/index.html", nextStarted(f.getActivity()).getStringExtra(WebActivity.EXTRA_URL));
        f.ivBannerAds.performClick();
        assertEquals("https://portal.example/ads/a101", nextStarted(f.getActivity()).getStringExtra(WebActivity.EXTRA_URL));
        f.adsCardView.performClick();
        assertEquals("https://portal.example/ads/a102", nextStarted(f.getActivity()).getStringExtra(WebActivity.EXTRA_URL));
    }

    @Test
    public void searchFindsAnAppByPartOfItsNameAndOpensIt() {
        ApplicationAFragment f = signedInHome();
        f.imgSearch.performClick();
        // The search activity is built from the intent the search button started, because
        // Robolectric does not start it by itself.
        Activity search = Robolectric.buildActivity(AppSearchActivity.class, nextStarted(f.getActivity())).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("ICE");
        ListView found = search.findViewById(R.id.lv_search);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("Notices", found.getAdapter().getItem(0));
        found.performItemClick(null, 0, 0);
        assertEquals("https://portal.example/notices/index.html", nextStarted(search).getStringExtra(WebActivity.EXTRA_URL));
    }

    @Test
    public void aShortcutGoesFullScreenAndBack() {
        ApplicationAFragment f = signedInHome();
        View tabs = f.getActivity().findViewById(com.zennomex.hippius.R.id.tab_layout);
        ShortcutAppView shortcut = (ShortcutAppView) f.llShortcutContainer.getChildAt(0);
        // The height before full screen, used to check that back restores it.
        int height = shortcut.getLayoutParams().height;
        // In full screen the tabs and bar hide and the shortcut takes the scroll view's height.
        shortcutPage(f).fullScreen();
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(View.GONE, f.rltBar.getVisibility());
        assertEquals(f.nsv.getLayoutParams().height, shortcut.getLayoutParams().height);
        // Back restores the tabs, the bar and the shortcut's original height.
        f.getActivity().onBackPressed();
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.VISIBLE, f.rltBar.getVisibility());
        assertEquals(height, shortcut.getLayoutParams().height);
    }

    @Test
    public void eachShortcutShowsItsOwnMaintenanceCover() {
        // m102 (local, not downloaded) gets no view, so the views are m105 (maintenance) and m101.
        JsonObject org = TestApp.server().data.getAsJsonArray("organizations").get(0).getAsJsonObject();
        // The original shortcut list, kept so finally can put it back.
        JsonElement shortcuts = org.get("shortcut");
        JsonArray mixed = new JsonArray();
        mixed.add("m102");
        mixed.add("m105");
        mixed.add("m101");
        org.add("shortcut", mixed);
        try {
            ApplicationAFragment f = signedInHome();
            assertEquals(2, f.llShortcutContainer.getChildCount());
            assertTrue(showsMaintenanceCover(f.llShortcutContainer.getChildAt(0)));
            assertFalse(showsMaintenanceCover(f.llShortcutContainer.getChildAt(1)));
        } finally {
            org.add("shortcut", shortcuts);
        }
    }

    /** Whether the shortcut's maintenance cover shows (only visible views are found by text). */
    private static boolean showsMaintenanceCover(View shortcut) {
        ArrayList<View> found = new ArrayList<>();
        shortcut.findViewsWithText(found, Utils.getString(R.string.app_shortcut_maintenance), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void updateBadgeCountsMissingAndOlderLocalAndReactApps() {
        // m102 is current, m103 (react) older, m106 (local) and m104 (cloud) missing.
        ApplicationAFragment f = signedInHome(new TApplication("m102", "1.2.0", "/x"), new TApplication("m103", "2.0.0", "/y"));
        // Two: the older react m103 and the missing local m106; the missing cloud app m104 is not
        // counted.
        assertEquals("2 updates", f.tvNewVersions.getText().toString());
    }

    @Test
    public void shortcutHeightFollowsHeightThenRatioThenDefault() {
        // Installing m102 makes both shortcuts show, with m101 first.
        ApplicationAFragment f = signedInHome(new TApplication("m102", "1.2.0", "/apps/m102"));
        // Each shortcut view is its page height plus a dp_10 gap.
        int gap = f.getResources().getDimensionPixelSize(R.dimen.dp_10);
        assertEquals(2, f.llShortcutContainer.getChildCount());
        // m101: webViewHeight 120 dp; m102: ratio 16:9 of the screen width less dp_20.
        assertEquals(Utils.dp2px(120) + gap, f.llShortcutContainer.getChildAt(0).getLayoutParams().height);
        int width = f.getResources().getDisplayMetrics().widthPixels - f.getResources().getDimensionPixelSize(R.dimen.dp_20);
        // For example, on a 320 px wide screen with dp_20 at 20 px, the width is 300; 9/16 of it
        // is 168.75, which truncates to 168, and then the gap is added.
        assertEquals((int) (9f / 16f * width) + gap, f.llShortcutContainer.getChildAt(1).getLayoutParams().height);
        // The local shortcut loads its installed card page.
        assertTrue(shadowOf(((WebViewFragment) f.getChildFragmentManager().findFragmentByTag("shortcut_m102")).getWebView())
                .getLastLoadedUrl().equals("file:///apps/m102/card.html"));
    }
}
