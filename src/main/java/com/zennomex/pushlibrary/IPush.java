package com.zennomex.pushlibrary;

import android.app.Application;

/**
 * One push channel: started with the app, bound to the signed-in user, and naming its platform
 * and device token for the server.
 */
public interface IPush {
    void init(Application application);

    void login();

    void logout();

    String getPushName();

    String getPushToken();
}
