/*
 * Declares the messaging service that other modules get through the routing library's provider
 * mechanism. It covers connection state, logging in to chat with a token and user id, registering
 * the device, the message-list fragment, and opening a conversation or a group-creation page for
 * chosen employees.
 */
package com.zennomex.baselibrary.communication;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;

import java.util.ArrayList;

public interface IMessageProvider extends IProvider {
    boolean isConnected();

    void connectIM(String token, String userId, ResultCallback resultCallback);

    void registerDevice(String registerId);

    void refreshUserInfo(String empId);

    BaseFragment getMSGFragment();

    void startConversation(Context context, String targetId, String title, int type, Bundle headInfo);

    void goCreateGroupPage(Activity activity, ArrayList<UnitInfo.Employee> employees);
}
