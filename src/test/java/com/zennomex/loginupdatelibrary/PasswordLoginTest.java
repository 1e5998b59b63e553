/*
 * Tests password login on the three login pages: A0 by default, A1 under the mcc001 qualifier and
 * A2 under mcc002. login fills account and password by id and taps the button. tokenCalls counts
 * token requests in the server log, and secondRoleList runs the same two-list scenario for each
 * page through a callback. Tests that change shared server data, such as roles, devices or the
 * key-encoding flag, restore it in a finally block; the @After hook waits for outstanding calls.
 */
package com.zennomex.loginupdatelibrary;

import static com.zennomex.loginupdatelibrary.LoginFlow.home;
import static com.zennomex.loginupdatelibrary.LoginFlow.start;
import static com.zennomex.loginupdatelibrary.LoginFlow.tap;
import static com.zennomex.loginupdatelibrary.LoginFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zennomex.TestApp;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BiConsumer;

import stubserver.StubServer;

/**
 * Password login on the three login pages, from the launcher to the home page, and its error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    /**
     * Searches the whole content view, so it works on any page whose fields use these ids, as both
     * A0 and A1 do.
     */
    private static void login(Activity activity, String account, String password) {
        View page = activity.findViewById(android.R.id.content);
        type(page, R.id.edt_account, account);
        type(page, R.id.edt_password, password);
        tap(page, R.id.btn_login);
    }

    private static long tokenCalls() {
        StubServer server = TestApp.server();
        // Reads under the log's lock, since server threads may add entries while the test counts
        // those ending in the token path.
        synchronized (server.log) {
            return server.log.stream().filter(call -> call.endsWith("/oauth/oauth/token")).count();
        }
    }

    /** Lets this test's server calls come back, so that none goes out in the next test without its token. */
    @After
    public void letCallsComeBack() {
        TestApp.waitForCalls();
    }

    @Test
    public void a0PhoneAndPasswordReachHomeWithTheRoleStored() {
        Activity page = start();
        // The A0 page starts with the default country code.
        assertEquals("+86", ((TextView) page.findViewById(R.id.tv_country_code)).getText().toString());
        login(page, "13800000001", "Abc12345");
        home(page);
        assertEquals("10001", SPConfig.getString("sp_userid", null));
        assertEquals("R11", SPConfig.getString("sp_gq_role_id", null));
        assertEquals("SALES", SPConfig.getString("sp_gq_role_code", null));
        assertEquals("13800000001", SPConfig.getString("sp_login_account", null));
    }

    @Test
    public void severalRolesAreOfferedAndThePickedOneIsStored() {
        Activity page = start();
        login(page, "13800000002", "Xyz67890");
        // An account with several roles gets a choice dialog instead of going straight home.
        TestApp.waitFor("the role list", () -> ShadowDialog.getLatestDialog() != null);
        Dialog roles = ShadowDialog.getLatestDialog();
        ListView list = roles.findViewById(android.R.id.list);
        assertEquals(2, list.getCount());
        // Picking position 1 of the two roles stores role R22 and its name.
        list.performItemClick(null, 1, 1);
        home(page);
        assertEquals("R22", SPConfig.getString("sp_gq_role_id", null));
        assertEquals("Manager", SPConfig.getString("sp_gq_role_name", null));
    }

    /**
     * Two role lists on one login page: lisi's pick fails at the user info (the server ended the
     * session meanwhile), then zhangsan, given a second role, signs in. The list shows zhangsan's
     * roles and the pick stores the role shown.
     */
    private static void secondRoleList(Activity page, BiConsumer<String, String> login, String lisi, String zhangsan) {
        StubServer server = TestApp.server();
        // Adds a third role to the first user, who alone has R11 in the A0 test, so that user now
        // gets a two-entry list.
        JsonArray roles = server.data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("roles");
        JsonObject driver = new JsonObject();
        driver.addProperty("code", "R13");
        driver.addProperty("role_code", "DRIVER");
        driver.addProperty("code_name", "Driver");
        roles.add(driver);
        try {
            login.accept(lisi, "Xyz67890");
            TestApp.waitFor("the role list", () -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Drops every server token held by user 10002, ending the second user's session, so
            // the user-info call after the pick fails.
            server.tokens.values().removeIf("10002"::equals);
            ((ListView) dialog.findViewById(android.R.id.list)).performItemClick(null, 1, 1);
            TestApp.waitForCalls();
            login.accept(zhangsan, "Abc12345");
            // The same dialog object is shown again for the second login, so the test waits on its
            // visibility.
            TestApp.waitFor("the second role list", dialog::isShowing);
            ListView list = dialog.findViewById(android.R.id.list);
            assertEquals(2, list.getCount());
            // Position 1 being the added role shows the list holds the first user's roles and not
            // those of the earlier list.
            assertEquals("Driver", list.getItemAtPosition(1));
            list.performItemClick(null, 1, 1);
            home(page);
        } finally {
            // Removed even on failure, so later tests see the first user with a single role.
            roles.remove(driver);
        }
        assertEquals("R13", SPConfig.getString("sp_gq_role_id", null));
    }

    @Test
    public void a0ASecondRoleListShowsItsOwnRoles() {
        Activity page = start();
        secondRoleList(page, (account, password) -> login(page, account, password), "13800000002", "13800000001");
    }

    @Test
    @Config(qualifiers = "mcc001")
    public void a1ASecondRoleListShowsItsOwnRoles() {
        Activity page = start();
        secondRoleList(page, (account, password) -> login(page, account, password), "lisi", "zhangsan");
    }

    @Test
    @Config(qualifiers = "mcc002")
    public void a2ASecondRoleListShowsItsOwnRoles() {
        Activity activity = start();
        View page = activity.findViewById(android.R.id.content);
        // A2 has its own field ids and its own button for logging in.
        secondRoleList(activity, (account, password) -> {
            type(page, R.id.edt_a2_account, account);
            type(page, R.id.edt_a2_password, password);
            tap(page, R.id.btn_a2_register);
        }, "lisi@example.com", "zhangsan@example.com");
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndReenablesTheButton() {
        Activity page = start();
        login(page, "13800000001", "Wrong999");
        // A wrong password shows this error toast, re-enables the button, stores no token and
        // keeps the page open.
        String error = Utils.getString(com.zennomex.loginbaselibrary.R.string.gq_request_role_error);
        TestApp.waitFor("the error", () -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.findViewById(R.id.btn_login).isEnabled());
        assertNull(Hippius.getAccessToken());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aNonDigitAccountShowsThePhoneTipAndSendsNothing() {
        Activity page = start();
        long calls = tokenCalls();
        login(page, "zhangsan", "Abc12345");
        // Checked right after the tap without waiting, so the phone tip is shown without any
        // server round trip; the unchanged token count confirms nothing was sent.
        assertEquals(Utils.getString(R.string.base_check_phone_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(page.findViewById(R.id.btn_login).isEnabled());
        assertEquals(calls, tokenCalls());
    }

    @Test
    public void aForbiddenDeviceClearsTheFields() {
        Activity page = start();
        JsonObject device = new JsonObject();
        // A device row for this device and user 10001, marked forbidden.
        device.addProperty("deviceId", DeviceUtil.getDeviceID());
        device.addProperty("userId", "10001");
        device.addProperty("forbidden", true);
        StubServer server = TestApp.server();
        // The forbidden row is the server's only one, whatever devices earlier sign-ins left.
        JsonArray forbidden = new JsonArray();
        forbidden.add(device);
        JsonArray devices;
        // Swaps the array under the data lock, since server threads read it while the test changes
        // it.
        synchronized (server.data) {
            devices = server.data.getAsJsonArray("devices");
            server.data.add("devices", forbidden);
        }
        try {
            login(page, "13800000001", "Abc12345");
            // A forbidden device empties both fields, shows the forbidden toast and leaves no
            // token.
            TestApp.waitFor("the fields to clear", () -> ((TextView) page.findViewById(R.id.edt_account)).length() == 0);
            assertEquals(0, ((TextView) page.findViewById(R.id.edt_password)).length());
            assertEquals(Utils.getString(com.zennomex.loginbaselibrary.R.string.login_device_forbidden), ShadowToast.getTextOfLatestToast());
            assertNull(Hippius.getAccessToken());
        } finally {
            synchronized (server.data) {
                // Puts the original device list back even when an assertion fails.
                server.data.add("devices", devices);
            }
        }
    }

    /** A1 (login_style of mcc001), here with the server encoding primary keys. */
    @Test
    @Config(qualifiers = "mcc001")
    public void a1AccountLoginReachesHomeAndDecodesTheUserId() {
        Activity page = start();
        JsonObject update = TestApp.server().data.getAsJsonObject("appUpdate");
        // With key encoding on, the user id still ends up stored as 10001, so the app decodes it
        // before storing.
        update.addProperty("keyEncrypt", "Y");
        try {
            login(page, "zhangsan", "Abc12345");
            home(page);
        } finally {
            // Resets the flag to "N" so later tests get plain keys.
            update.addProperty("keyEncrypt", "N");
        }
        assertEquals("10001", SPConfig.getString("sp_userid", null));
    }

    @Test
    @Config(qualifiers = "mcc001")
    public void a1ShownPasswordStaysATextField() {
        View page = start().findViewById(android.R.id.content);
        type(page, R.id.edt_password, "Abc12345");
        // The tap shows the password, and the field becomes a text field of the visible-password
        // variation.
        tap(page, R.id.checkbox_hide_show);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((TextView) page.findViewById(R.id.edt_password)).getInputType());
    }

    /** A2 (login_style of mcc002): email only. */
    @Test
    @Config(qualifiers = "mcc002")
    public void a2EmailLoginReachesHome() {
        Activity activity = start();
        View page = activity.findViewById(android.R.id.content);
        type(page, R.id.edt_a2_account, "zhangsan@example.com");
        type(page, R.id.edt_a2_password, "Abc12345");
        tap(page, R.id.btn_a2_register);
        home(activity);
        // The A2 email login stores role R11, the same role as the phone login on A0.
        assertEquals("R11", SPConfig.getString("sp_gq_role_id", null));
    }
}
