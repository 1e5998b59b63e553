/*
 * Retrofit declaration of the contacts calls. Each method returns an RxJava Observable, so nothing
 * is sent until it is subscribed. The user-info pair and the tenant-infos pair take the same
 * arguments and differ only in path. Paths without a leading slash resolve under the base URL's
 * path. resetPassword's path starts with a slash, so Retrofit resolves it from the host root and
 * drops any path in the base URL.
 */
package com.zennomex.contacts.net;

import com.zennomex.baselibrary.bean.GQResetPasswordResponse;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Contacts endpoints. The "Org" variants are the single-organization paths with the "/0" segment.
 */
public interface ApiService {

    /**
     * 获取用户信息
     */
    @GET("hipspfm/hippius/v1/contact/userInfo")
    Observable<UserInfo> getUserInfo(@Query("userId") String userId);

    /**
     * The userId query is sent as given, and Retrofit leaves it out of the URL when it is null.
     */
    @GET("hipspfm/hippius/v1/contact/0/userInfo")
    Observable<UserInfo> getUserInfoOrg(@Query("userId") String userId);

    /**
     * 获取员工在各企业下的信息. Null arguments are left out of the query.
     */
    @GET("hipspfm/hippius/v1/contact/tenantUserInfos")
    Observable<ArrayList<TenantUserInfo>> getTenantUserInfos(@Query("tenantUserId") String tenantUserId,
                                                             @Query("employeeNum") String employeeNum,
                                                             @Query("tenantId") String tenantId,
                                                             @Query("userId") String userId,
                                                             @Query("type") String type);

    /**
     * This takes the five filters of getTenantUserInfos in the same order. Swapping two String
     * arguments still compiles but sends the wrong filter.
     */
    @GET("hipspfm/hippius/v1/contact/0/tenantUserInfos")
    Observable<ArrayList<TenantUserInfo>> getTenantUserInfosOrg(@Query("tenantUserId") String tenantUserId,
                                                                @Query("employeeNum") String employeeNum,
                                                                @Query("tenantId") String tenantId,
                                                                @Query("userId") String userId,
                                                                @Query("type") String type);

    /**
     * 修改密码
     */
    @POST("/hitf/v1/rest/invoke?namespace=GALC1&serverCode=GALC_SERVICE_NAME&interfaceCode=APP_UPDATE_PASSWORD")
    Observable<GQResetPasswordResponse> resetPassword(@Body RequestBody body);
}
