package com.zennomex.baselibrary;

import android.app.Application;
import android.content.SharedPreferences;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.pushlibrary.HPushClient;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * Base of the app's Application: sets up Hippius (context, current activity, token, config) and
 * points every Retrofit call at the sp_base_url setting when one is stored or later changed; starts
 * push, and registers the device for it again when a sign-in is stored.
 */
public class BaseApplication extends Application {

    public static final String SP_BASE_URL = "sp_base_url";

    private final SharedPreferences.OnSharedPreferenceChangeListener baseUrlListener = (sp, key) -> {
        if (SP_BASE_URL.equals(key)) applyBaseUrl();
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Hippius.init(this);
        applyBaseUrl();
        SPConfig.getPreferences().registerOnSharedPreferenceChangeListener(baseUrlListener);
        HPushClient.getInstance().init(this);
        if (!StringUtils.isEmpty(Hippius.getAccessToken())) HPushClient.getInstance().registerDevice();
    }

    private void applyBaseUrl() {
        String baseUrl = SPConfig.getString(SP_BASE_URL, null);
        RetrofitUrlManager.getInstance().setGlobalDomain(StringUtils.isEmpty(baseUrl) ? null : baseUrl);
    }
}
