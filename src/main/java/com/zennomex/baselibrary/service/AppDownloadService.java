package com.zennomex.baselibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Downloads and installs offline app packages.
 */
public class AppDownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
