/*
 * Runs each extra on the login page end to end through the LoginFlow helpers. start launches the
 * app to its login activity, page finds a fragment's view by its class name, and type and tap
 * drive controls. waitForToast and home wait for the outcome. TestApp.server() gives the stub
 * server whose data and sent codes the tests read, and whose records some tests change and then
 * restore in finally blocks; the @After hook waits until every call made by a test has returned.
 */
package com.zennomex.loginupdatelibrary;

import static com.zennomex.loginupdatelibrary.LoginFlow.home;
import static com.zennomex.loginupdatelibrary.LoginFlow.page;
import static com.zennomex.loginupdatelibrary.LoginFlow.start;
import static com.zennomex.loginupdatelibrary.LoginFlow.tap;
import static com.zennomex.loginupdatelibrary.LoginFlow.text;
import static com.zennomex.loginupdatelibrary.LoginFlow.type;
import static com.zennomex.loginupdatelibrary.LoginFlow.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zennomex.TestApp;
import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginupdatelibrary.bind.ThirdPartBindFragment;
import com.zennomex.loginupdatelibrary.login.LoginA0Fragment;
import com.zennomex.loginupdatelibrary.login.LoginA1Fragment;
import com.zennomex.loginupdatelibrary.login.LoginAMCodeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The login page's extras, each from its control on the page to its result.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginExtrasTest {

    /** Lets this test's server calls come back, so that none goes out in the next test without its token. */
    @After
    public void letCallsComeBack() {
        // Waits for the outstanding calls so that no request made by this test is still going out
        // when the next test begins.
        TestApp.waitForCalls();
    }

    @Test
    public void mobileCodeLoginChecksTheCodeAndReachesHome() {
        Activity login = start();
        tap(page(login, LoginA0Fragment.class), R.id.tv_mobile_code);
        View page = page(login, LoginAMCodeFragment.class);
        type(page, R.id.edt_phone, "13800000001");
        tap(page, R.id.tv_get_captcha);
        waitForToast("the code is sent");
        // Sent codes are keyed by the country code, a dash and the phone number.
        String code = TestApp.server().sentCodes.get("+86-13800000001");
        // Picks a code that surely differs from the real one, "111111" if the real one is "000000"
        // and "000000" otherwise, so the first attempt always fails.
        type(page, R.id.edt_captcha, code.equals("000000") ? "111111" : "000000");
        tap(page, R.id.btn_login);
        waitForToast("wrong verification code");
        type(page, R.id.edt_captcha, code);
        tap(page, R.id.btn_login);
        home(login);
        assertEquals("10001", SPConfig.getString("sp_userid", null));
    }

    @Test
    public void aBoundWeChatAccountSignsIn() {
        Activity login = start();
        // One tap signs in with no further input, so this account must already be bound on the
        // server side.
        tap(page(login, LoginA0Fragment.class), R.id.iv_wechat);
        home(login);
        assertEquals("10001", SPConfig.getString("sp_userid", null));
    }

    @Test
    public void anUnboundQQAccountIsBoundOnTheBindPageAndSignsIn() {
        Activity login = start();
        tap(page(login, LoginA0Fragment.class), R.id.iv_qq);
        // page returns null until the bind fragment is attached, so this polls until it appears.
        TestApp.waitFor("the bind page", () -> page(login, ThirdPartBindFragment.class) != null);
        View page = page(login, ThirdPartBindFragment.class);
        type(page, R.id.edt_account, "nobody");
        type(page, R.id.edt_password, "Abc12345");
        tap(page, R.id.btn_login);
        waitForToast("user name or password is wrong");
        type(page, R.id.edt_account, "lisi");
        type(page, R.id.edt_password, "Xyz67890");
        tap(page, R.id.btn_login);
        // The second user record, read here because binding writes the third-party id under its
        // openIds.
        JsonObject lisi = TestApp.server().data.getAsJsonArray("users").get(1).getAsJsonObject();
        try {
            home(login);
            assertEquals("10002", SPConfig.getString("sp_userid", null));
            assertEquals("standin-qq-openid", lisi.getAsJsonObject("openIds").get("qq").getAsString());
        } finally {
            // The binding is removed even when an assertion fails, so any later test using the
            // same server data finds the account unbound again.
            lisi.remove("openIds");
        }
    }

    @Test
    public void thePickedCountryCodeIsShownAndSentAsPrefix() {
        Activity login = start();
        View page = page(login, LoginA0Fragment.class);
        tap(page, R.id.tv_country_code);
        // The tap starts the code picker for a result; the test builds that activity itself from
        // the same intent.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SelectInternationalCodeActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity select = Robolectric.buildActivity(SelectInternationalCodeActivity.class, request.intent).setup().get();
        // The picker's list is the first child of its content view.
        ListView codes = (ListView) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0);
        // The adapter is set later than setup, so the test waits for it before reading items.
        TestApp.waitFor("the codes", () -> codes.getAdapter() != null);
        assertTrue(codes.getAdapter().getItem(1).toString().endsWith("+852"));
        codes.performItemClick(null, 1, 1);
        // Hands the picker's result back to the login activity, as the system would after the
        // picker finishes.
        shadowOf(login).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("+852", text(page, R.id.tv_country_code));
        // A fifteen-digit entry keeps all fifteen characters once the new prefix is chosen.
        type(page, R.id.edt_account, "138000000010000");
        assertEquals(15, text(page, R.id.edt_account).length());
        type(page, R.id.edt_account, "13800000001");
        type(page, R.id.edt_password, "Abc12345");
        tap(page, R.id.btn_login);
        // The same phone and password that sign in under the default prefix elsewhere are rejected
        // here, which shows the picked prefix is what gets sent.
        waitForToast(Utils.getString(com.zennomex.loginbaselibrary.R.string.gq_login_error));
    }

    @Test
    public void thePrivacyLinksOpenTheProtocolPages() {
        Activity login = start();
        View page = page(login, LoginA0Fragment.class);
        tap(page, R.id.tv_privacy_policy);
        Intent privacy = shadowOf(login).getNextStartedActivity();
        assertEquals(ProtocolActivity.LOGIN_PAGE_PRIVACY, privacy.getIntExtra("extra_type", -1));
        assertShowsTheAgreement(privacy, com.zennomex.baselibrary.R.string.base_privacy_policy);
        tap(page, R.id.tv_user_protocol);
        Intent userService = shadowOf(login).getNextStartedActivity();
        assertEquals(ProtocolActivity.MINE_USER_SERVICE, userService.getIntExtra("extra_type", -1));
        assertShowsTheAgreement(userService, com.zennomex.baselibrary.R.string.base_user_agreement);
        // No control on the login page opens this type, so the test copies the privacy intent and
        // swaps in MINE_PRIVACY.
        Intent minePrivacy = new Intent(privacy).putExtra("extra_type", ProtocolActivity.MINE_PRIVACY);
        assertShowsTheAgreement(minePrivacy, com.zennomex.baselibrary.R.string.base_privacy_policy);
    }

    /** The protocol page shows the agreement text under the title, with no agree bar. */
    private static void assertShowsTheAgreement(Intent intent, int title) {
        Activity protocol = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        View content = protocol.findViewById(android.R.id.content);
        // The agree bar is hidden for every type checked here.
        assertEquals(View.GONE, content.findViewById(com.zennomex.baselibrary.R.id.lyt_bottom).getVisibility());
        assertEquals(Utils.getString(title), text(content, com.zennomex.baselibrary.R.id.tv_web_title));
        WebView web = content.findViewById(com.zennomex.baselibrary.R.id.web_view);
        // The agreement HTML is checked by a fixed piece of text it must contain.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("400-000-0000"));
    }

    @Test
    @Config(qualifiers = "mcc001")
    public void a1FillsThePasswordOnTheNextStartOnlyWhenRemembered() {
        Activity login = start();
        View page = page(login, LoginA1Fragment.class);
        // The first tap turns remembering on; the tap before the second login turns it off again.
        tap(page, R.id.ll_rememberPassword);
        type(page, R.id.edt_account, "zhangsan");
        type(page, R.id.edt_password, "Abc12345");
        tap(page, R.id.btn_login);
        home(login);
        // The token is cleared before each restart, and each restarted app is then read as showing
        // the A1 page again.
        Hippius.clearAccessToken();
        login = start();
        page = page(login, LoginA1Fragment.class);
        assertEquals("Abc12345", text(page, R.id.edt_password));
        tap(page, R.id.ll_rememberPassword);
        tap(page, R.id.btn_login);
        home(login);
        Hippius.clearAccessToken();
        page = page(start(), LoginA1Fragment.class);
        // With remembering off, the account is still filled in but the password stays empty.
        assertEquals("zhangsan", text(page, R.id.edt_account));
        assertEquals("", text(page, R.id.edt_password));
    }
}
