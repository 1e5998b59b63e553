/*
 * Builds a second shared Retrofit instance for uploads, with read and write timeouts of 50 seconds
 * and a string converter instead of Gson, and hands out service proxies from it. Its interceptor
 * reuses RetrofitClient.isApiHost to decide whether to attach the bearer token.
 */
package com.zennomex.baselibrary.net;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitUploadClient {

    private static final String TAG = "RetrofitUploadClient";

    private Retrofit mRetrofit;
    private OkHttpClient.Builder builder;

    private static class SingletonHolder {
        private static final RetrofitUploadClient instance = new RetrofitUploadClient();
    }

    private RetrofitUploadClient() {
        builder = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .connectTimeout(Constants.TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(50L, TimeUnit.SECONDS)
                .writeTimeout(50L, TimeUnit.SECONDS)
                .addInterceptor(chain -> headerInterceptor(chain));

        // The base URL matches RetrofitClient's, so isApiHost compares requests against the same
        // swapped host and port.
        mRetrofit = new Retrofit.Builder()
                .baseUrl("https://api.example:8081/")
                .client(builder.build())
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitUploadClient getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Each call creates a new proxy, so callers may keep and reuse the result.
     */
    public <T> T getService(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }


    /**
     * Unlike RetrofitClient, this adds Authorization, when a token is stored, to every request to
     * the API host (the base URL after RetrofitUrlManager's swap) regardless of path. It does not
     * handle 401.
     */
    private Response headerInterceptor(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // No Content-Type or language header is added here, unlike RetrofitClient; the request
        // body's own media type stands.
        if (RetrofitClient.isApiHost(mRetrofit.baseUrl(), chain.request().url()) && Hippius.getAccessToken() != null) {
            builder.addHeader("Authorization", "bearer " + Hippius.getAccessToken());
        }

        return chain.proceed(builder.build());
    }
}
