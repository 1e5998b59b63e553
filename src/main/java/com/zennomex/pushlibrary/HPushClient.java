/*
 * Singleton that chooses a device-specific push provider, keeps JPush as a fallback, registers the
 * push token with the server and turns incoming push messages into RxBus events. The constructor
 * picks the primary provider from the device OS and adds a separate JPush instance only when the
 * primary is not already JPush. init starts both providers. registerDevice sends the device id,
 * provider name and token to the server, and records each outcome in the
 * "sp_re_register_push_failed" preference. Pass-through messages are routed by their body string
 * to channel-permission updates, message-count updates, recall lookups or a forced logout. A
 * LogoutEvent on RxBus logs out both providers.
 */
package com.zennomex.pushlibrary;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zennomex.baselibrary.activity.NotificationActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.RegisterPush;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.ChannelPermissionUpdateEvent;
import com.zennomex.baselibrary.rxbus.LogoutEvent;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.DeviceOSUtil;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.jpush.JPush;
import com.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HPushClient {
    private static final String TAG = "HPushClient";
    public static final String TYPE_FORBIDDEN = "forbidden";
    public static final String TYPE_LOGOUT = "logout";
    public static final String TYPE_WIPE = "wipe";

    /**
     * mPush is the active provider that supplies the token and name and receives login. jPush is
     * null when the primary is already JPush; otherwise it is a fallback that registerDevice may
     * swap into mPush.
     */
    private IPush mPush, jPush;
    private Application mApplication;

    /**
     * Created lazily by the first server call, from either registerDevice or onRecallMessage, then
     * reused.
     */
    private ApiService apiService;

    private HPushClient() {
        mPush = new PushFactory().getPush(DeviceOSUtil.getDeviceOS(Hippius.getApplicationContext()));
        // A second JPush is created only when the factory did not already return one, so the same
        // provider is not started twice.
        if (!(mPush instanceof JPush)) {
            jPush = new JPush();
        }
        // The subscription is made once, because the holder runs the constructor once; the
        // callback runs on the main thread.
        RxBus.get().register(LogoutEvent.class, AndroidSchedulers.mainThread(), this::onLogout);
    }

    /**
     * The event argument is never read, so this is also called directly with null after a forced
     * logout.
     */
    private void onLogout(LogoutEvent logoutEvent) {
        if (mPush != null) {
            mPush.logout();
        }
        if (jPush != null) {
            jPush.logout();
        }
    }

    /**
     * JVM class initialization builds the instance once, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final HPushClient instance = new HPushClient();
    }

    public static HPushClient getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Application application) {
        mApplication = application;
        if (mPush != null) {
            mPush.init(application);
        }
        if (jPush != null) {
            jPush.init(application);
        }
    }

    /**
     * 绑定设备，这个方法会先从本地sharepreference中获取deviceId，如果为null，会设置一个标志位，表示下次有需要重新注册推送的时候，重新尝试绑定push
     * 如果不为null，会向服务器注册一下push信息
     */
    public void registerDevice() {
        // A null id means the server has not issued one yet: no request is sent and the failure
        // flag is set instead.
        String deviceId = SPConfig.getString("sp_device_id_from_server", null);
        LogUtils.e(TAG, "deviceId is:" + deviceId);
        if (deviceId != null) {
            registerDevice(deviceId);
        } else {
            SPConfig.putBoolean("sp_re_register_push_failed", true);
        }
    }

    /**
     * 绑定设备
     *
     * @param deviceId 设备id
     */
    public void registerDevice(String deviceId) {
        // The token is read before any fallback swap, so this log shows the primary provider.
        LogUtils.e(TAG, deviceId + "---" + getPushName() + "---" + getPushToken());
        String pushToken = getPushToken();
        if (deviceId == null) {
            onRegisterPushError(null);
            return;
        }
        // When the primary has no token and a fallback exists, mPush is replaced by JPush for the
        // rest of the singleton's life. Later name, token and login calls then go to JPush.
        if (pushToken == null && jPush != null) {
            mPush = jPush;
            pushToken = getPushToken();
        }
        LogUtils.e(TAG, deviceId + "---" + getPushName() + "---" + getPushToken());
        // An empty or missing token ends like a null device id: the flag is set and nothing is
        // logged because the throwable is null.
        if (StringUtils.isEmpty(pushToken)) {
            onRegisterPushError(null);
            return;
        }
        mPush.login();
        RegisterPush registerPush = new RegisterPush(deviceId, getPushName(), pushToken);
        if (apiService == null) {
            apiService = RetrofitClient.getInstance().getService(ApiService.class);
        }
        // The request runs on the io scheduler and its result is handled on the main thread. Both
        // the success and error paths update the retry flag.
        apiService.registerDevice(registerPush).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onRegisterPushAccept, this::onRegisterPushError);
    }

    private void onRegisterPushAccept(Response response) {
        // A response the server marks as failed is treated like a transport error and sets the
        // flag to true.
        if (response.isFailed()) {
            SPConfig.putBoolean("sp_re_register_push_failed", true);
            LogUtils.e(TAG,response.getMessage()+"ccccc");
        } else {
            SPConfig.putBoolean("sp_re_register_push_failed", false);
            LogUtils.e(TAG,"push register success");
        }
    }

    /**
     * throwable is null for local failures, such as a missing id or token, so it is checked before
     * logging.
     */
    private void onRegisterPushError(Throwable throwable) {
        if (throwable != null) {
            LogUtils.e(TAG,throwable.getMessage()+"===");
        }
        SPConfig.putBoolean("sp_re_register_push_failed", true);
    }

    /**
     * The message content is ignored; each notification posts a sticky MessageUpdateEvent(1).
     */
    public void onNotificationMsgReceived(NotificationMessage message) {
        //接收到通知消息，唤起watting count
        RxBus.get().postSticky(new MessageUpdateEvent(1));
    }

    public void onPassThroughMsgReceived(PassThroughMessage message) {
        LogUtils.e(TAG,"接收到透传消息");
        if ("messageGroupCreate".equals(message.getBody())) {
            // extra carries the channel payload; the second argument is 1 for create and 0 for
            // delete.
            ChannelPermissionUpdateEvent channelPermissionUpdateEvent = new ChannelPermissionUpdateEvent(message.getExtra(), 1);
            RxBus.get().post(channelPermissionUpdateEvent);
        } else if ("messageGroupDelete".equals(message.getBody())) {
            ChannelPermissionUpdateEvent channelPermissionUpdateEvent = new ChannelPermissionUpdateEvent(message.getExtra(), 0);
            RxBus.get().post(channelPermissionUpdateEvent);
        } else if ("NOTIFICATION_MSG".equals(message.getBody())) {
            //接收到透传消息，唤起watting count
            RxBus.get().postSticky(new MessageUpdateEvent(1));
        } else if ("APP_MESSAGE_RECALL".equals(message.getBody())) {
            onRecallMessage(message.getExtra());
        } else if (TYPE_FORBIDDEN.equals(message.getBody())) {
            // The stored status tells the three forced logouts apart: forbidden stores 2, wipe
            // stores 1 and logout stores 0. After Utils.logout, onLogout(null) logs out the push
            // providers directly.
            SPConfig.putInt("sp_device_status", 2);
            Utils.logout();
            onLogout(null);
        } else if (TYPE_WIPE.equals(message.getBody())) {
            SPConfig.putInt("sp_device_status", 1);
            Utils.logout();
            onLogout(null);
        } else if (TYPE_LOGOUT.equals(message.getBody())) {
            SPConfig.putInt("sp_device_status", 0);
            Utils.logout();
            onLogout(null);
        } else {
            // Any other body is reposted sticky as the message itself, so a subscriber that
            // registers later still receives it.
            RxBus.get().postSticky(message);
        }
    }

    public void notification(int id, String title, String content) {
        Intent notificationIntent = new Intent(Hippius.getApplicationContext(), NotificationActivity.class);
        // Request code 0 and FLAG_UPDATE_CURRENT make every call reuse one PendingIntent and
        // update its extras.
        PendingIntent pi = PendingIntent.getActivity(Hippius.getApplicationContext(), 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) Hippius.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(Hippius.getApplicationContext());
        builder.setContentTitle(title)
                .setLights(0xFFFF0000, 300, 100)
                .setContentText(content)
                .setContentIntent(pi)
                .setTicker(content)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_VIBRATE).setAutoCancel(true)
                .setSmallIcon(Utils.getDrawableResId("ic_launcher", Hippius.getApplicationContext()));
        // Android O and later require a channel. The package name is the channel id, so creating
        // it again on each call does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(Hippius.getApplicationContext().getPackageName(), "hippius", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId(Hippius.getApplicationContext().getPackageName());
        }
        // Reusing an id replaces the notification already shown under that id.
        manager.notify(id, builder.build());
    }

    private void onRecallMessage(String extra) {
        String messageId = null;
        try {
            // extra must be a JSON object. Malformed JSON leaves messageId null, and the method
            // returns without a request.
            JSONObject jsonObject = new JSONObject(extra);
            // The null fallback makes a missing key also end in the early return below.
            messageId = jsonObject.optString("messageId", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(messageId)) {
            return;
        }
        if (apiService == null) {
            apiService = RetrofitClient.getInstance().getService(ApiService.class);
        }
        // Both subscription and observation use io, so onRecallMessages posts its events from a
        // background thread.
        apiService.getRecallMessageIds(messageId).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(this::onRecallMessages, this::onRecallMessagesError);
    }

    private void onRecallMessages(ArrayList<String> recallIds) {
        // Each recall id becomes its own sticky message. Ids for which the factory returns null
        // are skipped.
        for (String recallId : recallIds) {
            PassThroughMessage passThroughMessage = PassThroughMessage.createRecallPassThroughMessage(recallId);
            if (passThroughMessage != null) {
                RxBus.get().postSticky(passThroughMessage);
            }
        }
    }

    private void onRecallMessagesError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Both getters return null when there is no provider, and registerDevice treats a null token
     * as a failure.
     */
    private String getPushName() {
        if (mPush != null) {
            return mPush.getPushName();
        }
        return null;
    }

    private String getPushToken() {
        if (mPush != null) {
            return mPush.getPushToken();
        }
        return null;
    }
}
