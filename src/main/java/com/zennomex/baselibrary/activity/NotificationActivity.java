package com.zennomex.baselibrary.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by a tap on the app's notification: starts the app as its launcher icon would.
 */
public class NotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        finish();
    }
}
