/*
 * Connects the app to JPush as one push channel: init starts the SDK and keeps the Application
 * that every later call needs, login and logout set and clear the alias, and the token is the
 * registration id.
 */
package com.jpush;

import android.app.Application;

import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.pushlibrary.IPush;

import cn.jpush.android.api.JPushInterface;

/**
 * The JPush channel: its token is the JPush registration id, and a signed-in user is its alias.
 */
public class JPush implements IPush {
    private Application application;

    @Override
    public void init(Application application) {
        this.application = application;
        JPushInterface.init(application);
    }

    @Override
    public void login() {
        // Needs init first; the alias is the stored "sp_userid" value, or null when none is
        // stored.
        JPushInterface.setAlias(application, 1, SPConfig.getString("sp_userid", null));
    }

    @Override
    public void logout() {
        JPushInterface.deleteAlias(application, 2);
    }

    @Override
    public String getPushName() {
        return "Jpush";
    }

    @Override
    public String getPushToken() {
        return JPushInterface.getRegistrationID(application);
    }
}
