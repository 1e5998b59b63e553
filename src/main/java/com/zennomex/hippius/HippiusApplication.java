/*
 * Initializes the process: attachBaseContext installs MultiDex, and onCreate starts Bugly crash
 * reporting before the base class setup, then enables ARouter logging and debug mode before
 * ARouter.init.
 */
package com.zennomex.hippius;

import android.content.Context;
import android.os.Debug;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.BaseApplication;
import com.zennomex.baselibrary.utils.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class HippiusApplication extends BaseApplication {

    @Override
    public void onCreate() {
        LogUtils.e("TIME", "" + System.currentTimeMillis());
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", false);
        super.onCreate();
        ARouter.openLog();
        ARouter.openDebug();
        // Tracing stops right after ARouter.init, so the trace covers only its startup.
        Debug.startMethodTracing("ARouter");
        ARouter.init(this);
        Debug.stopMethodTracing();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
