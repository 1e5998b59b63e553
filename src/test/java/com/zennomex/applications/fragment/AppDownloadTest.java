/*
 * Drives the signed-in home fragment under Robolectric against the test server. Tiles are tapped
 * on the common-apps grid, and the download list is opened from the new-versions row and rebuilt
 * as a real activity. Started service intents are taken from the application shadow and run by
 * hand. Installed apps are seeded with installed() and handed to signedInHome. Outcomes are read
 * from the database, files on disk, started intents, dialogs and row visibility, and await polls
 * for background work.
 */
package com.zennomex.applications.fragment;

import static com.zennomex.applications.fragment.AppCenterTest.await;
import static com.zennomex.applications.fragment.AppCenterTest.nextStarted;
import static com.zennomex.applications.fragment.AppCenterTest.signedInHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennomex.TestApp;
import com.zennomex.applications.AppCenter;
import com.zennomex.applications.R;
import com.zennomex.applications.activity.DownloadActivity;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.greendao.gen.TApplicationDao;
import com.zennomex.baselibrary.service.AppDownloadService;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.reactnative.ReactNativeActivity;
import com.zennomex.runtime.AdapterActivity;
import com.zennomex.webview.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Opening apps by type and installing, updating, pausing and removing them, signed in against
 * the stub server. Android does not start services here: the tests run the started intents.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {

    /**
     * Looked up on each call rather than cached, so every use goes through the GreenDao
     * singleton's current session.
     */
    private static TApplicationDao dao() {
        return GreenDaoManager.getInstance().getDaoSession().getTApplicationDao();
    }

    /** An installed app: its folder with the given files and its row. */
    private static TApplication installed(String menuId, String version, String... files) throws Exception {
        // Each app gets its own folder, filesDir/apps/<menuId>, and each named file holds "old
        // <name>", so a later read can tell a downloaded file from the seeded one.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apps/" + menuId);
        dir.mkdirs();
        for (String file : files) Files.writeString(new File(dir, file).toPath(), "old " + file);
        // The row is not saved here: tests pass it to signedInHome and afterwards find it through
        // dao().load.
        return new TApplication(menuId, version, dir.getAbsolutePath());
    }

    private static void tapTile(ApplicationAFragment f, String name) {
        // Only the pager's first child grid is searched, so the named tile must be on it.
        GridView tiles = (GridView) f.vpCommonApps.getChildAt(0);
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            if (name.equals(((Application) tiles.getAdapter().getItem(i)).getMenuName())) {
                // Passing the adapter position as both position and id fires the grid's item
                // listener as a tap would; getChildAt(i) relies on the grid being unscrolled, so
                // that child i is item i.
                tiles.performItemClick(tiles.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    private static Intent startedService() {
        // Each call removes the oldest started service intent not yet taken, so a second call in
        // the same test sees the next start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    private static ServiceController<AppDownloadService> runService(Intent intent) {
        // A new service instance is built on every call, so nothing held by an earlier instance
        // carries over.
        return Robolectric.buildService(AppDownloadService.class, intent).create().startCommand(0, 1);
    }

    private static Activity downloadList(ApplicationAFragment f) {
        // The tap must start DownloadActivity, and that intent is then replayed into a real
        // activity so its list can be inspected.
        f.rltNewVersions.performClick();
        Intent intent = nextStarted(f.getActivity());
        assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
    }

    /** The list row of the app, scrolled into view. */
    private static View row(Activity list, String name) {
        // The list is the first child of flt_container. Positions come from AppCenter's app list,
        // so the adapter must show that list in the same order.
        RecyclerView recycler = (RecyclerView) ((ViewGroup) list.findViewById(R.id.flt_container)).getChildAt(0);
        List<Application> apps = AppCenter.getInstance().getAppApplications();
        for (int i = 0; i < apps.size(); i++) {
            if (name.equals(apps.get(i).getMenuName())) {
                // Scrolling and then idling lays out the holder for position i; for an off-screen
                // row, findViewHolderForAdapterPosition would return null.
                recycler.scrollToPosition(i);
                ShadowLooper.idleMainLooper();
                return recycler.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Only the view's own flag is read, so INVISIBLE and GONE both count as not shown, whatever
     * its parents show.
     */
    private static boolean shows(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Lets this test's server calls come back, so that none goes out in the next test without its token. */
    @After
    public void letCallsComeBack() {
        TestApp.waitForCalls();
    }

    @Test
    public void anOnlineAppOpensItsUrlAndReportsTheOpening() {
        ApplicationAFragment f = signedInHome();
        // With this config set, the survey the server records must carry the menu id as Utils.en
        // encodes it, not the raw m101.
        Hippius.putConfig("encrypt_primary_key", true);
        tapTile(f, "Notices");
        assertEquals("https://portal.example/notices/index.html", nextStarted(f.getActivity()).getStringExtra(WebActivity.EXTRA_URL));
        String encoded = Utils.en("m101", "hipsst");
        // If the encoding returned its input unchanged, the survey check below would pass without
        // any encoding taking place.
        assertFalse("m101".equals(encoded));
        StubServer server = TestApp.server();
        await("the survey", () -> {
            // server.data is locked because the server may be writing it while the report arrives;
            // the whole menuSurveys value is searched as text.
            synchronized (server.data) {
                return String.valueOf(server.data.get("menuSurveys")).contains("\"menuId\":\"" + encoded + "\"");
            }
        });
    }

    @Test
    public void aLocalAppInstallsOnUpdateNowThenOpensItsEntryPage() throws Exception {
        ApplicationAFragment f = signedInHome();
        // Dismisses the dialog shown on sign-in, so that the latest dialog after the tap is the
        // one opened by the Expense tile.
        ShadowDialog.getLatestDialog().dismiss();
        tapTile(f, "Expense");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Receipts by photo", ((TextView) dialog.findViewById(com.zennomex.baselibrary.R.id.tv_dialog_content)).getText().toString());
        // The OK button is the update-now choice; it must start the service with m102 and action
        // code 0.
        dialog.findViewById(com.zennomex.baselibrary.R.id.tv_dialog_ok).performClick();
        Intent intent = startedService();
        assertEquals("m102", ((Application) intent.getParcelableExtra("extra_app")).getMenuId());
        assertEquals(0, intent.getIntExtra("extra_action", -1));
        runService(intent);
        // The row appears only once the background install finishes, so it is polled rather than
        // read once.
        await("the install", () -> dao().load("m102") != null);
        File dir = new File(dao().load("m102").getMenuDirPath());
        assertEquals("<h1>Expense 1.2.0</h1>", Files.readString(new File(dir, "index.html").toPath()));
        // The shortcut column gets the installed app.
        await("its shortcut", () -> f.llShortcutContainer.getChildCount() == 2);

        // Once installed, a second tap opens the entry page as a file URL inside the install
        // folder.
        tapTile(f, "Expense");
        assertEquals("file://" + dir + "/index.html", nextStarted(f.getActivity()).getStringExtra(WebActivity.EXTRA_URL));
        View row = row(downloadList(f), "Expense");
        assertTrue(shows(row, R.id.tv_remove));
        assertFalse(shows(row, R.id.iv_download));
        // The tenant id is resolved through the provider registered with ARouter, which must now
        // know m102.
        assertEquals("1001", ARouter.getInstance().navigation(IAppsProvider.class).getTenantIdByMenuId("m102"));
    }

    @Test
    public void aNewerServerVersionShowsUpdateAndUpdatingReplacesIt() throws Exception {
        // Seeded at 1.1.0 below the server's 1.2.0, with an extra old.html, so the row offers an
        // update and the update must drop files that the new package lacks.
        ApplicationAFragment f = signedInHome(installed("m102", "1.1.0", "index.html", "old.html"));
        Activity list = downloadList(f);
        View row = row(list, "Expense");
        assertTrue(shows(row, R.id.tv_update));
        // Online apps have no action.
        View online = row(list, "Notices");
        for (int id : new int[]{R.id.tv_update, R.id.tv_remove, R.id.iv_download, R.id.pv_progress}) assertFalse(shows(online, id));

        // The row is fetched again because its earlier view may have been recycled.
        row(list, "Expense").findViewById(R.id.tv_update).performClick();
        runService(startedService());
        await("the update", () -> "1.2.0".equals(dao().load("m102").getMenuVersion()));
        File dir = new File(dao().load("m102").getMenuDirPath());
        assertEquals("<h1>Expense 1.2.0</h1>", Files.readString(new File(dir, "index.html").toPath()));
        assertFalse(new File(dir, "old.html").exists());
        // The row's switch from update to remove happens after the install, on the UI thread,
        // hence the polling.
        await("the row", () -> shows(row(list, "Expense"), R.id.tv_remove));
    }

    @Test
    public void pauseStopsTheDownloadAtAStatusTheListShows() {
        ApplicationAFragment f = signedInHome();
        Activity list = downloadList(f);
        // Starting Travel's download shows the progress view in place of the download icon.
        row(list, "Travel").findViewById(R.id.iv_download).performClick();
        View progress = row(list, "Travel").findViewById(R.id.pv_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Paused before the main thread runs again, so before the download can finish: the
        // service is called directly, as the controller's startCommand runs the main looper.
        AppDownloadService service = Robolectric.buildService(AppDownloadService.class).create().get();
        service.onStartCommand(startedService(), 0, 1);
        // Tapping the progress view pauses; its intent goes to the same service instance with
        // start id 2, so it reaches the download already running.
        progress.performClick();
        service.onStartCommand(startedService(), 0, 2);
        // Up to one second of main-looper time lets the paused status reach the list.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        View row = row(list, "Travel");
        assertTrue(shows(row, R.id.iv_download));
        assertFalse(shows(row, R.id.pv_progress));
        // No row for m106 shows that the install never completed.
        assertNull(dao().load("m106"));
    }

    @Test
    public void aDownloadReachesARowScrolledAwayAndBack() {
        // Eight apps, Travel first: scrolling to the end and back gives Travel's row a new holder.
        JsonObject org = TestApp.server().data.getAsJsonArray("organizations").get(0).getAsJsonObject();
        // The original list is kept so the finally block can restore it, because the server data
        // outlives this test.
        JsonElement common = org.get("common");
        JsonArray apps = new JsonArray();
        for (String id : new String[]{"m106", "m101", "m102", "m103", "m104", "m105", "m201", "m202"}) apps.add(id);
        org.add("common", apps);
        try {
            ApplicationAFragment f = signedInHome();
            // Each round has new holders, whose order in the adapter's set varies.
            for (int round = 0; round < 5; round++) {
                Activity list = downloadList(f);
                RecyclerView recycler = (RecyclerView) ((ViewGroup) list.findViewById(R.id.flt_container)).getChildAt(0);
                // After scrolling to the last of the eight rows, moving back up four row heights
                // brings position 0 back on a rebound holder.
                recycler.scrollToPosition(7);
                ShadowLooper.idleMainLooper();
                for (int i = 0; i < 4; i++) recycler.scrollBy(0, -recycler.getChildAt(0).getHeight());
                ShadowLooper.idleMainLooper();
                // A progress event of 40 for Travel's resource must reach whichever holder now
                // shows position 0.
                RxBus.get().post(new AppDownloadEvent(0, AppCenter.getInstance().getApplicationByMenuId("m106").getMenuResource(), 40));
                ShadowLooper.idleMainLooper();
                assertTrue(shows(recycler.findViewHolderForAdapterPosition(0).itemView, R.id.pv_progress));
            }
        } finally {
            org.add("common", common);
        }
    }

    @Test
    public void uninstallRemovesFilesRowAndCache() throws Exception {
        // Seeded at the server's 1.2.0, so the row shows remove rather than update.
        ApplicationAFragment f = signedInHome(installed("m102", "1.2.0", "index.html"));
        File dir = new File(dao().load("m102").getMenuDirPath());
        Activity list = downloadList(f);
        row(list, "Expense").findViewById(R.id.tv_remove).performClick();
        // Files and row are checked right after the click, before any looper idle, so the removal
        // must happen during the click itself.
        assertFalse(dir.exists());
        assertNull(dao().load("m102"));
        ShadowLooper.idleMainLooper();
        assertTrue(shows(row(list, "Expense"), R.id.iv_download));
        // The home's badge must then read 3 updates; it changes asynchronously, so it is polled.
        await("the home's badge", () -> f.tvNewVersions.getText().toString().equals("3 updates"));
    }

    @Test
    public void reactAndCloudAppsReachTheirEngines() throws Exception {
        // m103 gets a react bundle and m104 a cloud config, each in its own seeded folder.
        ApplicationAFragment f = signedInHome(installed("m103", "2.0.1", "index.android.bundle"), installed("m104", "1.0.0", "app.json"));
        String react = dao().load("m103").getMenuDirPath();
        // ARouter keeps the Application of the JVM's first test; it starts these without a context.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // The field is static, so null is passed as the target.
        context.set(null, RuntimeEnvironment.getApplication());
        tapTile(f, "Attendance");
        // The launch goes through the application, so the intent is read from the application's
        // shadow, not from the fragment's activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReactNativeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(react + "/index.android.bundle", intent.getStringExtra("js_bundle_file"));
        assertEquals("Attendance", intent.getStringExtra("start_component"));
        assertEquals("m103", intent.getStringExtra("menuId"));
        Activity engine = Robolectric.buildActivity(ReactNativeActivity.class, intent).setup().get();
        // The engine's first content child must show the start component, proving the activity
        // read its intent.
        TextView shown = (TextView) ((ViewGroup) engine.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shown.getText().toString().contains("start_component: Attendance"));

        // Idled so that work left from the first launch finishes before the next tap.
        ShadowLooper.idleMainLooper();
        tapTile(f, "Reports");
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdapterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(dao().load("m104").getMenuDirPath(), intent.getStringExtra("path"));
        assertEquals("app.json", intent.getStringExtra("config_path"));
        assertEquals("m104", ((Application) intent.getParcelableExtra("application")).getMenuId());

        // Declining an optional update of an older react copy opens that copy in its engine.
        dao().insertOrReplace(new TApplication("m103", "2.0.0", new File(react).getPath()));
        // The event is posted for m103's resource and the looper idled, so the home acts on it
        // before the tap.
        RxBus.get().post(new AppDownloadEvent(2, AppCenter.getInstance().getApplicationByMenuId("m103").getMenuResource()));
        ShadowLooper.idleMainLooper();
        tapTile(f, "Attendance");
        ShadowDialog.getLatestDialog().findViewById(com.zennomex.baselibrary.R.id.tv_dialog_cancel).performClick();
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReactNativeActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aMaintenanceAppShowsItsNoticeAndOpensNothing() {
        ApplicationAFragment f = signedInHome();
        tapTile(f, "Meeting Rooms");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Upgrading until 18:00", ((TextView) dialog.findViewById(com.zennomex.baselibrary.R.id.tv_dialog_content)).getText().toString());
        // nextStarted yields null when nothing was started, so the notice must be the only effect.
        assertNull(nextStarted(f.getActivity()));
    }

    @Test
    public void theFirstLoadAutoUpdatesDefaultAppsAndAReusedIntentSkipsInstalledOnes() {
        // Set before signing in, because the first load is what triggers the auto-update.
        SPConfig.putBoolean("sp_app_auto_update_when_g", true);
        // m106 is seeded as installed, so the started list must hold only the default app m102.
        ApplicationAFragment f = signedInHome(new TApplication("m106", "3.0.0", "/apps/m106"));
        Intent intent = startedService();
        ArrayList<Application> list = intent.getParcelableArrayListExtra("extra_app_list");
        assertEquals(1, list.size());
        assertEquals("m102", list.get(0).getMenuId());
        // The same intent then names an installed app as well: only m102 downloads.
        intent.putExtra("extra_app", AppCenter.getInstance().getApplicationByMenuId("m106")).putExtra("extra_action", 0);
        // Only log entries after this point are checked, so requests from earlier in the test do
        // not count.
        int before = TestApp.server().log.size();
        runService(intent);
        await("the install", () -> dao().load("m102") != null);
        assertFalse(TestApp.server().log.subList(before, TestApp.server().log.size()).contains("GET /hfle/v1/files/submenu/m106.zip"));
    }
}
