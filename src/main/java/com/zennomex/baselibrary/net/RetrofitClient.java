/*
 * Builds one shared Retrofit instance over OkHttp with a base URL that can be swapped at runtime,
 * Gson conversion and RxJava 2 call adaptation, and hands out service proxies from it. Every
 * request passes through headerInterceptor. It adds JSON and language headers, attaches the stored
 * bearer token for the API host, and on a 401 triggers one logout on the main thread through
 * logOut. isApiHost is shared with RetrofitUploadClient, so both clients decide token attachment
 * the same way.
 */
package com.zennomex.baselibrary.net;

import android.os.Handler;
import android.os.Looper;

import com.zennomex.baselibrary.activity.ILoginActivity;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static final String TAG = "RetrofitClient";

    private final Charset UTF8 = Charset.forName("UTF-8");
    private Retrofit mRetrofit;
    private OkHttpClient.Builder builder;

    private Handler handler;
    /**
     * logOut posts this to the main looper; keeping it in a field lets a still-pending post be
     * removed before reposting.
     */
    private Runnable runnable = () -> Utils.logout();
    /**
     * Set while a logout is in flight. It is volatile so the early-return check sees the reset
     * written by the delayed main-thread task.
     */
    private volatile boolean isLoggingOut = false;

    private static class SingletonHolder {
        private static final RetrofitClient instance = new RetrofitClient();
    }

    private RetrofitClient() {
        builder = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .connectTimeout(Constants.TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(Constants.TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(Constants.TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(chain -> headerInterceptor(chain));

        mRetrofit = new Retrofit.Builder()
                .baseUrl("https://api.example:8081/")
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitClient getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Overwrites the millisecond timeout fields of the OkHttpClient that Retrofit holds, reaching
     * them through private fields. For example, timeOut 15 sets all three to 15000. This changes
     * the client shared by every service. If a later field lookup throws, fields already set stay
     * changed.
     */
    public void setConnectTimeOut(int timeOut) {

        try {
            Field callFactoryField = mRetrofit.getClass().getDeclaredField("callFactory");
            callFactoryField.setAccessible(true);
            OkHttpClient okHttpClient = (OkHttpClient) callFactoryField.get(mRetrofit);
            Field connectTimeoutMillis = okHttpClient.getClass().getDeclaredField("connectTimeout");
            connectTimeoutMillis.setAccessible(true);
            connectTimeoutMillis.setInt(okHttpClient, timeOut * 1000);
            Field readTimeoutMillis = okHttpClient.getClass().getDeclaredField("readTimeout");
            readTimeoutMillis.setAccessible(true);
            readTimeoutMillis.setInt(okHttpClient, timeOut * 1000);
            Field writeTimeoutMillis = okHttpClient.getClass().getDeclaredField("writeTimeout");
            writeTimeoutMillis.setAccessible(true);
            writeTimeoutMillis.setInt(okHttpClient, timeOut * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public <T> T getService(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }

    /**
     * The JSON and language headers depend on a literal prefix match against the full URL string,
     * while the token decision uses host and port through isApiHost.
     */
    private Response headerInterceptor(Interceptor.Chain chain) throws IOException {
        String url = chain.request().url().uri().toString();
        Request.Builder builder = chain.request().newBuilder();
        if (url.startsWith("https://api.example:8081/")) {
            builder.addHeader("Content-Type", "application/json")
                    .addHeader("Accept-hips-Language", Utils.getLanguageForHeader());
        }
        // The token goes only to the API host (the base URL after RetrofitUrlManager's swap), and is
        // skipped when it is absent and for paths containing /public/ or oauth/open-bind.
        if (isApiHost(mRetrofit.baseUrl(), chain.request().url()) && Hippius.getAccessToken() != null && !url.contains("/public/") && !url.contains("oauth/open-bind")) {
            builder.addHeader("Authorization", "bearer " + Hippius.getAccessToken());
        }

        Response mResponse = chain.proceed(builder.build());
        // A 401 forces logout unless the foreground activity is a login screen whose isLoginPage
        // returns true, so a failed sign-in does not log out. The response is returned unchanged
        // either way.
        if (mResponse.code() == 401) {
            if (Hippius.getCurrentActivity() != null && Hippius.getCurrentActivity() instanceof ILoginActivity) {
                if (!((ILoginActivity) Hippius.getCurrentActivity()).isLoginPage()) {
                    logOut();
                }
            } else {
                logOut();
            }
        }
        return mResponse;
    }

    /** True when the url is on the API host: the base URL after RetrofitUrlManager's swap. */
    static boolean isApiHost(HttpUrl baseUrl, HttpUrl url) {
        // Runs a throwaway request for the base URL through RetrofitUrlManager to get the swapped
        // address. Only host and port are compared, so the same host on another port does not
        // match.
        HttpUrl api = RetrofitUrlManager.getInstance().processRequest(new Request.Builder().url(baseUrl).build()).url();
        return api.host().equals(url.host()) && api.port() == url.port();
    }

    private synchronized void logOut() {
        if (isLoggingOut) return;
        isLoggingOut = true;
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        // Removing first keeps at most one logout queued on the handler.
        handler.removeCallbacks(runnable);
        handler.post(runnable);

        // The flag clears after 1000 ms, so a burst of 401s from parallel requests in that window
        // yields one logout; a 401 after it can post another.
        handler.postDelayed(() -> {
            isLoggingOut = false;
        }, 1000);
    }
}
