/*
 * Declares two HTTP endpoints for Retrofit, each returned as an RxJava Observable: a POST that
 * sends a RegisterPush as the request body, and a GET that puts the recall id into the path and
 * yields a list of strings.
 */
package com.net;

import com.zennomex.baselibrary.dto.RegisterPush;
import com.zennomex.baselibrary.dto.Response;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit builds the implementation from these annotations, and the relative paths resolve
 * against the base URL of the Retrofit instance that creates it.
 */
public interface ApiService {
    /**
     * 注册设备
     */
    @POST("hipsmsg/v1/push/device")
    Observable<Response> registerDevice(@Body RegisterPush registerPush);

    /**
     * 消息撤回
     */
    @GET("hipsmsg/v1/appMessages/user/toAppMsgIds/{recallId}")
    Observable<ArrayList<String>> getRecallMessageIds(@Path("recallId") String recallId);
}
