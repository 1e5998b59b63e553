/*
 * Drives the login module's forgot-password and register flows end to end in Robolectric, working
 * through each page's views with the LoginFlow helpers and checking the result against the stub
 * server's data that TestApp holds. Verification codes are read from the server's sentCodes map.
 * Several tests first type a code that is certain to be wrong, to see it rejected, and then type
 * the real one. Some tests put keys such as resetPasswordReply or resetPasswordStatus into the
 * server's data and remove them in a finally block, so that later tests get the default replies.
 * The privacy step is answered by building ProtocolActivity from the captured request and handing
 * its result back to the login activity.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennomex.TestApp;
import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.widget.ProgressDialog;
import com.zennomex.loginupdatelibrary.login.LoginA0Fragment;
import com.zennomex.loginupdatelibrary.login.LoginA2Fragment;
import com.zennomex.loginupdatelibrary.password.FindPasswordA1Fragment;
import com.zennomex.loginupdatelibrary.password.FindPasswordA2Fragment;
import com.zennomex.loginupdatelibrary.password.GQPasswordResetAFragment;
import com.zennomex.loginupdatelibrary.password.PasswordResetFragment;
import com.zennomex.loginupdatelibrary.register.PasswordSetFragment;
import com.zennomex.loginupdatelibrary.register.RegisterFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Forgot password (GQ phone and email) and register, from the login page to the home page, with
 * the server's data changed.
 */
@RunWith(RobolectricTestRunner.class)
public class RecoveryAndRegisterTest {

    /**
     * Polls until the fragment's view exists, for pages that appear only after a server answer,
     * where a single page() lookup could still return null; it then looks the view up again to
     * return it.
     */
    private static View waitForPage(Activity activity, Class<?> page) {
        TestApp.waitFor(page.getSimpleName(), () -> page(activity, page) != null);
        return page(activity, page);
    }

    /**
     * Scans the server's users array for the entry whose email matches and returns its stored
     * password, so a test can prove that a reset or registration reached the server. Entries
     * without an email are skipped, and the method returns null when no user has that email.
     */
    private static String password(String email) {
        for (JsonElement user : TestApp.server().data.getAsJsonArray("users")) {
            JsonObject object = user.getAsJsonObject();
            if (object.has("email") && email.equals(object.get("email").getAsString())) return object.get("password").getAsString();
        }
        return null;
    }

    /**
     * Gives a six-digit code that always differs from the given one: "000000", unless the code is
     * itself "000000", in which case "111111". For example, a sent code of "482913" yields
     * "000000".
     */
    private static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    /** Lets this test's server calls come back, so that none goes out in the next test without its token. */
    @After
    public void letCallsComeBack() {
        TestApp.waitForCalls();
    }

    @Test
    public void gqPhoneCodeResetsThePasswordAndSignsIn() {
        Activity login = start();
        tap(page(login, LoginA0Fragment.class), R.id.tv_forget_password);
        View page = page(login, FindPasswordA1Fragment.class);
        type(page, R.id.edt_account, "wangwu");
        type(page, R.id.edt_phone, "13800000003");
        tap(page, R.id.tv_get_captcha);
        waitForToast("the code is sent");
        // The code is looked up by phone number only after the sent toast, so the server has
        // already recorded it.
        String code = TestApp.server().sentCodes.get("13800000003");
        type(page, R.id.edt_captcha, wrong(code));
        tap(page, R.id.tv_next_step);
        waitForToast("wrong verification code");
        type(page, R.id.edt_captcha, code);
        tap(page, R.id.tv_next_step);
        // The reset page appears only after the server accepts the code, so the test waits for it
        // instead of looking it up at once.
        View reset = waitForPage(login, GQPasswordResetAFragment.class);
        assertEquals("wangwu", text(reset, R.id.tv_current_account));
        type(reset, R.id.edt_password, "ab12");
        // A four-character password must leave the reset button disabled. The eight-character
        // "Gq123456" typed next is then accepted.
        assertFalse(reset.findViewById(R.id.tv_reset_password).isEnabled());
        type(reset, R.id.edt_password, "Gq123456");
        tap(reset, R.id.tv_reset_password);
        home(login);
        // The server stores the account under its email, so that is where the new password is
        // checked.
        assertEquals("Gq123456", password("wangwu@example.com"));
    }

    /** Asks for a code on the page, then goes back: the left page's countdown label stops. */
    private static void leavingStopsTheCountdown(Activity login, Class<?> type) {
        View page = page(login, type);
        tap(page, R.id.tv_get_captcha);
        waitForToast("the code is sent");
        // After the back press, the test waits until the fragment is gone. The view object is
        // kept, so its label can still be read after the page has left.
        login.onBackPressed();
        TestApp.waitFor("the login page", () -> page(login, type) == null);
        String label = text(page, R.id.tv_get_captcha);
        // Three seconds of main-looper time would change a running countdown's label, so an
        // unchanged label shows that the timer stopped with the page.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(label, text(page, R.id.tv_get_captcha));
    }

    @Test
    public void leavingThePhoneCodePageStopsItsCountdown() {
        Activity login = start();
        tap(page(login, LoginA0Fragment.class), R.id.tv_forget_password);
        // Account and phone are filled in before the helper asks for a code, because that page's
        // code request is made from these fields.
        View page = page(login, FindPasswordA1Fragment.class);
        type(page, R.id.edt_account, "wangwu");
        type(page, R.id.edt_phone, "13800000003");
        leavingStopsTheCountdown(login, FindPasswordA1Fragment.class);
    }

    @Test
    @Config(qualifiers = "mcc002")
    public void leavingTheEmailCodePageStopsItsCountdown() {
        Activity login = start();
        // The account typed on the A2 page is carried over to the email code page; emailResetPage
        // checks this by reading the prefilled edt_email.
        View a2 = page(login, LoginA2Fragment.class);
        type(a2, R.id.edt_a2_account, "wangwu@example.com");
        tap(a2, R.id.tv_a2_forget_password);
        leavingStopsTheCountdown(login, FindPasswordA2Fragment.class);
    }

    /** Goes from the A2 page, by an emailed code, to the page that sets the new password. */
    private static View emailResetPage(Activity login) {
        View a2 = page(login, LoginA2Fragment.class);
        type(a2, R.id.edt_a2_account, "wangwu@example.com");
        tap(a2, R.id.tv_a2_forget_password);
        View page = page(login, FindPasswordA2Fragment.class);
        assertEquals("wangwu@example.com", text(page, R.id.edt_email));
        tap(page, R.id.tv_get_captcha);
        waitForToast("the code is sent");
        // The emailed code is keyed by the email address in the server's sentCodes map.
        type(page, R.id.edt_captcha, TestApp.server().sentCodes.get("wangwu@example.com"));
        tap(page, R.id.tv_next_step);
        return page(login, PasswordResetFragment.class);
    }

    /** Resets wangwu's password by an email code from the A2 page, up to the home page. */
    private static void emailReset(String newPassword) {
        // A fresh login activity is started, so each reset begins from the login page.
        Activity login = start();
        View reset = emailResetPage(login);
        type(reset, R.id.edt_password, newPassword);
        tap(reset, R.id.tv_next_step);
        home(login);
        assertEquals(newPassword, password("wangwu@example.com"));
    }

    @Test
    @Config(qualifiers = "mcc002")
    public void emailCodeResetsThePasswordAndSignsIn() {
        emailReset("Mail1234");
    }

    @Test
    @Config(qualifiers = "mcc002")
    public void aResetAnsweredWithASuccessBodySignsIn() {
        JsonObject reply = new JsonObject();
        reply.addProperty("failed", false);
        // With this reply in the server's data, the reset call is answered with a body whose
        // failed flag is false. The test checks that this body still leads to the home page and to
        // the stored password. The finally block removes the key even when an assertion fails.
        TestApp.server().data.add("resetPasswordReply", reply);
        try {
            emailReset("Body1234");
        } finally {
            TestApp.server().data.remove("resetPasswordReply");
        }
    }

    @Test
    @Config(qualifiers = "mcc002")
    public void aResetAnsweredWithAnErrorStatusShowsTheError() {
        // The server answers the reset with HTTP status 502, and the page is expected to show that
        // status's reason phrase as a toast.
        TestApp.server().data.addProperty("resetPasswordStatus", 502);
        try {
            View reset = emailResetPage(start());
            type(reset, R.id.edt_password, "Fail1234");
            tap(reset, R.id.tv_next_step);
            waitForToast("Bad Gateway");
        } finally {
            TestApp.server().data.remove("resetPasswordStatus");
        }
    }

    @Test
    @Config(qualifiers = "mcc002")
    public void leavingThePageWhileItLoadsShowsNoLoadingDialog() {
        Activity login = start();
        View reset = emailResetPage(login);
        type(reset, R.id.edt_password, "Mail1234");
        // The reset is clicked and the page is left at once, so the answer can only arrive after
        // the fragment is gone.
        reset.findViewById(R.id.tv_next_step).performClick();
        // The page goes before the main looper runs again, so before the answer can come back.
        login.onBackPressed();
        ((FragmentActivity) login).getSupportFragmentManager().executePendingTransactions();
        // First the server call finishes, then one second of main-looper time delivers its answer
        // to the departed page. Only after that is it checked that no ProgressDialog was ever
        // shown.
        TestApp.waitForCalls();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(page(login, PasswordResetFragment.class));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog);
        }
    }

    /** Registers the email from the A2 page up to the privacy page it asks for. */
    private static ShadowActivity.IntentForResult registerUpToPrivacy(Activity login, String email) {
        // Same pattern as the phone test: the code is sent, a wrong code is rejected, the real
        // code leads to PasswordSetFragment, and the password "Reg12345" is set.
        tap(page(login, LoginA2Fragment.class), R.id.tv_a2_regist);
        View page = page(login, RegisterFragment.class);
        type(page, R.id.edt_email, email);
        tap(page, R.id.tv_get_captcha);
        waitForToast("the code is sent");
        String code = TestApp.server().sentCodes.get(email);
        type(page, R.id.edt_captcha, wrong(code));
        tap(page, R.id.tv_next_step);
        waitForToast("wrong verification code");
        type(page, R.id.edt_captcha, code);
        tap(page, R.id.tv_next_step);
        View set = waitForPage(login, PasswordSetFragment.class);
        type(set, R.id.edt_password, "Reg12345");
        tap(set, R.id.tv_next_step);
        // Waits until the login activity has started an activity for a result with a request code
        // other than -1. The get call then removes that request from the queue and returns it for
        // answer().
        TestApp.waitFor("the privacy page", () -> shadowOf(login).peekNextStartedActivityForResult().requestCode != -1);
        return shadowOf(login).getNextStartedActivityForResult();
    }

    /**
     * Builds ProtocolActivity from the captured intent and taps the given button. It then passes
     * the protocol activity's result code and data back to the login activity as the answer to
     * that request. Login is returned so the call can chain into home().
     */
    private static Activity answer(Activity login, ShadowActivity.IntentForResult request, int button) {
        Activity protocol = Robolectric.buildActivity(ProtocolActivity.class, request.intent).setup().get();
        tap(protocol.findViewById(android.R.id.content), button);
        shadowOf(login).receiveResult(request.intent, shadowOf(protocol).getResultCode(), shadowOf(protocol).getResultIntent());
        return login;
    }

    @Test
    @Config(qualifiers = "mcc002")
    public void aNewUserRegistersAgreesAndSignsInAgain() {
        Activity login = start();
        home(answer(login, registerUpToPrivacy(login, "zhaoliu@example.com"), com.zennomex.baselibrary.R.id.btn_agree));
        // The password of the newly registered user is checked against the one set on
        // PasswordSetFragment.
        assertEquals("Reg12345", password("zhaoliu@example.com"));
        // The token is cleared, so the second start needs a real sign-in with the new account's
        // email and password.
        Hippius.clearAccessToken();
        login = start();
        View page = page(login, LoginA2Fragment.class);
        type(page, R.id.edt_a2_account, "zhaoliu@example.com");
        type(page, R.id.edt_a2_password, "Reg12345");
        tap(page, R.id.btn_a2_register);
        home(login);
    }

    @Test
    @Config(qualifiers = "mcc002")
    public void decliningThePrivacyPageReturnsToTheLoginPage() {
        Activity login = start();
        answer(login, registerUpToPrivacy(login, "sunqi@example.com"), com.zennomex.baselibrary.R.id.btn_disagree);
        // Both register pages must leave the fragment manager. After that, the A2 login page
        // shows, no token is stored and the activity is not finishing.
        TestApp.waitFor("the login page", () -> page(login, PasswordSetFragment.class) == null && page(login, RegisterFragment.class) == null);
        assertTrue(page(login, LoginA2Fragment.class).isShown());
        assertNull(Hippius.getAccessToken());
        assertFalse(login.isFinishing());
    }
}
