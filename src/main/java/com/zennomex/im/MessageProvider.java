/*
 * Implements the message service for ARouter with IM switched off. Connecting fails at once,
 * isConnected returns false, and the conversation and group calls do nothing. Only registerDevice
 * does work, handing the id to HPushClient.
 */
package com.zennomex.im;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.communication.IMessageProvider;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.pushlibrary.HPushClient;

import java.util.ArrayList;

/**
 * The message service: binds this device's push registration to the signed-in user. IM is not
 * enabled in this app (Constants.IM_ENABLE), so it makes no IM connection.
 */
@Route(path = Constants.PATH_SERVICE_MESSAGE)
public class MessageProvider implements IMessageProvider {
    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void connectIM(String token, String userId, ResultCallback resultCallback) {
        // This reports error code -1 at once without a network call, so the callback must not be
        // null.
        resultCallback.onError(-1, "IM is not enabled");
    }

    @Override
    public void registerDevice(String registerId) {
        // The id is passed on unchanged, and HPushClient does the registration.
        HPushClient.getInstance().registerDevice(registerId);
    }

    @Override
    public void refreshUserInfo(String empId) {
    }

    @Override
    public BaseFragment getMSGFragment() {
        // No message page exists here, so callers get null.
        return null;
    }

    @Override
    public void startConversation(Context context, String targetId, String title, int type, Bundle headInfo) {
    }

    @Override
    public void goCreateGroupPage(Activity activity, ArrayList<UnitInfo.Employee> employees) {
    }
}
