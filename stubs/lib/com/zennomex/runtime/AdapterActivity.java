// Stand-in for the cloud adapter runtime's activity (an engine, not rebuilt): at its route it shows
// what it was asked to open (application, path, config path) instead of running it.
package com.zennomex.runtime;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.reactnative.ReactNativeActivity;

@Route(path = "/runtime/adapter_act")
public class AdapterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ReactNativeActivity.describe(this));
    }
}
