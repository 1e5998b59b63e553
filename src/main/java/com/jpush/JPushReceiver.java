/*
 * Bridges JPush broadcasts to the shared push client. A custom-message broadcast becomes a
 * PassThroughMessage of its text and extras, and a notification broadcast becomes a
 * NotificationMessage of title, alert and extras; both go to the HPushClient singleton.
 */
package com.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennomex.pushlibrary.HPushClient;
import com.zennomex.pushlibrary.NotificationMessage;
import com.zennomex.pushlibrary.PassThroughMessage;

import cn.jpush.android.api.JPushInterface;

/**
 * Turns the JPush SDK's custom-message and notification broadcasts into the push client's
 * pass-through and notification messages.
 */
public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only these two actions are handled; any other broadcast this receiver gets is ignored.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            HPushClient.getInstance().onPassThroughMsgReceived(new PassThroughMessage(
                    intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), intent.getStringExtra(JPushInterface.EXTRA_EXTRA)));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // The arguments are title, then alert text, then the extras string.
            HPushClient.getInstance().onNotificationMsgReceived(new NotificationMessage(
                    intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE), intent.getStringExtra(JPushInterface.EXTRA_ALERT),
                    intent.getStringExtra(JPushInterface.EXTRA_EXTRA)));
        }
    }
}
