/*
 * Tests the push module with Robolectric against TestApp's stub server. It covers device
 * registration through HPushClient after an app start or a sign-in, JPush broadcasts sent to the
 * app together with the events and activities that follow them, and the notification the client
 * posts. Registrations are checked by reading the server's pushDevices array while holding the
 * lock on its data object. Events posted on RxBus are caught by a subscriber on the trampoline
 * scheduler, so they are handled on the posting thread. SPConfig settings carry the server device
 * id, the retry flag and the device status between the app and the test.
 */
package com.zennomex.pushlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennomex.TestApp;
import com.zennomex.baselibrary.activity.NotificationActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.rxbus.ChannelPermissionUpdateEvent;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.hippius.HippiusApplication;
import com.zennomex.hippius.activity.SplashActivity;
import com.zennomex.loginbaselibrary.activity.LoginActivity;
import com.zennomex.loginupdatelibrary.LoginFlow;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import io.reactivex.schedulers.Schedulers;
import stubserver.StubServer;

/** Push: start, device registration, incoming JPush broadcasts and the app's notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** The app started with a sign-in and a server device id stored, as after an earlier login. */
    public static class SignedInApp extends HippiusApplication {
        @Override
        public void onCreate() {
            // Hippius.init runs first, and the token and the server device id are stored before
            // super.onCreate, so the app's own start already finds a stored sign-in.
            Hippius.init(this);
            Hippius.setAccessToken(TestApp.server().issueToken("10001"));
            SPConfig.putString("sp_device_id_from_server", "dev-start");
            super.onCreate();
        }
    }

    /**
     * Returns the pushDevices entry whose deviceId matches, or null when the array is missing or
     * holds no match. The read is synchronized on the data object.
     */
    private static JsonObject pushDevice(StubServer server, String deviceId) {
        synchronized (server.data) {
            if (!server.data.has("pushDevices")) return null;
            for (JsonElement device : server.data.getAsJsonArray("pushDevices")) {
                if (deviceId.equals(device.getAsJsonObject().get("deviceId").getAsString())) return device.getAsJsonObject();
            }
            return null;
        }
    }

    private static void deliver(String action, String message, String extra) {
        Context app = RuntimeEnvironment.getApplication();
        // Sends a broadcast with the JPush message and extra set, either of which may be null.
        // Idling the main looper makes the receiver run before the method returns.
        app.sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_MESSAGE, message).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> List<T> collect(Class<T> type) {
        // Clears any sticky event of this type left by an earlier test, so the new subscriber
        // receives only this test's events.
        RxBus.get().removeSticky(type);
        // The list is synchronized because waitFor may read it while events are still being added.
        List<T> events = Collections.synchronizedList(new ArrayList<>());
        RxBus.get().register(type, Schedulers.trampoline(), events::add);
        return events;
    }

    /** Lets this test's server calls come back, so that none goes out in the next test without its token. */
    @After
    public void letCallsComeBack() {
        TestApp.waitForCalls();
    }

    @Test
    @Config(application = SignedInApp.class)
    public void aStartWithAStoredSignInRegistersThePush() {
        StubServer server = TestApp.server();
        // The start alone must register the stored device id, and the registration must carry the
        // user id of the stored token.
        TestApp.waitFor("device registration", () -> pushDevice(server, "dev-start") != null);
        assertEquals("10001", pushDevice(server, "dev-start").get("userId").getAsString());
    }

    @Test
    public void afterSignInTheServerHoldsThisDevicesPushRegistration() {
        StubServer server = TestApp.server();
        Activity login = LoginFlow.start();
        View page = login.findViewById(android.R.id.content);
        LoginFlow.type(page, com.zennomex.loginupdatelibrary.R.id.edt_account, "13800000001");
        LoginFlow.type(page, com.zennomex.loginupdatelibrary.R.id.edt_password, "Abc12345");
        LoginFlow.tap(page, com.zennomex.loginupdatelibrary.R.id.btn_login);
        LoginFlow.home(login);
        // This is the device id the app stored during sign-in. The wait also needs the retry flag
        // to be false; its default of true means a missing flag counts as not yet accepted.
        String deviceId = SPConfig.getString("sp_device_id_from_server", null);
        TestApp.waitFor("registration accepted", () -> pushDevice(server, deviceId) != null
                && !SPConfig.getBoolean("sp_re_register_push_failed", true));
        JsonObject device = pushDevice(server, deviceId);
        assertEquals("Jpush", device.get("pushPlatform").getAsString());
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), device.get("pushToken").getAsString());
        assertEquals("10001", device.get("userId").getAsString());
    }

    @Test
    public void registrationWithoutDeviceIdOrWithARefusedTokenMarksARetry() {
        StubServer server = TestApp.server();
        // Without a device id argument, registration marks a retry straight away.
        HPushClient.getInstance().registerDevice();
        assertTrue(SPConfig.getBoolean("sp_re_register_push_failed", false));

        SPConfig.putBoolean("sp_re_register_push_failed", false);
        // The server does not know this token, so the registration is refused. The retry flag is
        // set, and no device entry is stored.
        Hippius.setAccessToken("unknown-token");
        HPushClient.getInstance().registerDevice("dev-refused");
        TestApp.waitFor("registration refused", () -> SPConfig.getBoolean("sp_re_register_push_failed", false));
        assertNull(pushDevice(server, "dev-refused"));
    }

    @Test
    public void forcedLogoutsEndOnTheLoginPageWithTheirDeviceStatus() {
        // The message bodies are paired with the expected device statuses by index: logout gives
        // 0, forbidden gives 2 and wipe gives 1.
        String[] bodies = {"logout", "forbidden", "wipe"};
        int[] statuses = {0, 2, 1};
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < bodies.length; i++) {
            // Token and status are reset before each message, so every round proves its own
            // change.
            Hippius.setAccessToken("token");
            SPConfig.putInt("sp_device_status", -1);
            deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, bodies[i], null);
            assertEquals(statuses[i], SPConfig.getInt("sp_device_status", -1));
            assertNull(Hippius.getAccessToken());
            // Taking the started activity removes it from the queue, so each round sees only the
            // login page its own message opened.
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void aRecallPostsARecallMessagePerIdTheServerReturns() throws Exception {
        // A real token is needed, because the recall is looked up on the server.
        Hippius.setAccessToken(TestApp.server().issueToken("10001"));
        List<PassThroughMessage> posted = collect(PassThroughMessage.class);
        deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, "APP_MESSAGE_RECALL", "{\"messageId\":\"m100\"}");
        // The server answers the recall of m100 with two ids, app-m100-1 and app-m100-2. Each one
        // is posted as its own message with the body unchanged.
        TestApp.waitFor("recall messages", () -> posted.size() == 2);
        for (int i = 0; i < 2; i++) {
            assertEquals("APP_MESSAGE_RECALL", posted.get(i).getBody());
            assertEquals("app-m100-" + (i + 1), new JSONObject(posted.get(i).getExtra()).getString("messageId"));
        }
    }

    @Test
    public void groupCreateAndDeletePostTheGroupEvent() {
        List<ChannelPermissionUpdateEvent> events = collect(ChannelPermissionUpdateEvent.class);
        deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, "messageGroupCreate", "{\"groupId\":\"g1\"}");
        deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, "messageGroupDelete", "{\"groupId\":\"g1\"}");
        // A group create posts type 1 and a delete posts type 0, each carrying the message's extra
        // unchanged.
        assertEquals(2, events.size());
        assertEquals(1, events.get(0).getType());
        assertEquals(0, events.get(1).getType());
        assertEquals("{\"groupId\":\"g1\"}", events.get(0).getExtra());
    }

    @Test
    public void notificationsAndNotificationMessagesAskForACountUpdate() {
        List<MessageUpdateEvent> events = collect(MessageUpdateEvent.class);
        // Both a notification broadcast and a NOTIFICATION_MSG message post one count-update event
        // each.
        deliver(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null, null);
        deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, "NOTIFICATION_MSG", null);
        assertEquals(2, events.size());
    }

    @Test
    public void otherMessagesStayForLaterSubscribers() {
        // The message arrives with no subscriber. The later subscriber still gets it, which shows
        // it was posted as a sticky event.
        RxBus.get().removeSticky(PassThroughMessage.class);
        deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, "meeting", "{}");
        List<PassThroughMessage> later = new ArrayList<>();
        RxBus.get().register(PassThroughMessage.class, Schedulers.trampoline(), later::add);
        assertEquals("meeting", later.get(0).getBody());
    }

    @Test
    public void theNotificationsTapOpensNotificationActivity() throws Exception {
        // Posts notification 7. Sending its content intent must open NotificationActivity, and
        // once set up, that activity starts SplashActivity.
        HPushClient.getInstance().notification(7, "Approval", "A request waits for you");
        Application app = RuntimeEnvironment.getApplication();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals("Approval", shadowOf(notification).getContentTitle());
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), tapped.getComponent().getClassName());
        NotificationActivity opened = Robolectric.buildActivity(NotificationActivity.class, tapped).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
    }
}
