package com.zennomex.baselibrary.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zennomex.baselibrary.config.Hippius;

/**
 * Opened from the background-location notification: brings the app back to the front, starting
 * it from its launcher page when none of its pages is open, and closes itself.
 */
public class PendingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Hippius.getActivities().size() <= 1) {
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        }
        finish();
    }
}
