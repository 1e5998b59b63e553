/*
 * Declares the HTTP endpoints for login, registration, captcha, password recovery, device records
 * and app-update checks as a Retrofit interface. The presenters get an implementation through
 * RetrofitClient and call these methods. Each call returns an RxJava Observable, which the
 * presenters subscribe on the io scheduler and observe on the Android main thread. Most paths are
 * relative and resolve under the client's base URL. The three endpoints that take a raw
 * RequestBody body start with a slash, so they resolve from the host root instead. Values that
 * come from an earlier step, such as a captcha key, are taken as plain parameters, so callers must
 * make those calls in order.
 */
package com.zennomex.loginbaselibrary.net;

import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.bean.GQCaptchaResponse;
import com.zennomex.baselibrary.bean.GQRoleResponse;
import com.zennomex.baselibrary.bean.IMToken;
import com.zennomex.baselibrary.bean.LoginCaptcha;
import com.zennomex.baselibrary.bean.UserDeviceStatus;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.CaptchaCheckResponse;
import com.zennomex.baselibrary.dto.DeviceInfo;
import com.zennomex.baselibrary.dto.DeviceResponse;
import com.zennomex.baselibrary.dto.RegisterInfo;
import com.zennomex.baselibrary.dto.RegisterResponse;
import com.zennomex.baselibrary.dto.Response;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * 绑定手机号
     *
     * @param captchaKey           验证码key
     * @param captcha              验证码
     * @param phone                手机号
     * @param internationalTelCode 国家代码
     * @param authorization        Authorization 请求头
     * @return Observable
     */
    @GET("hipspfm/hippius/v1/users/secondCheck/update")
    Observable<Response> bindPhone(@Query("captchaKey") String captchaKey,
                                   @Query("captcha") String captcha,
                                   @Query("phone") String phone,
                                   @Query("internationalTelCode") String internationalTelCode,
                                   @Header("Authorization") String authorization);

    /**
     * 获取邮箱验证码
     *
     * @param email  邮箱
     * @param businessType  业务类型
     * @return Observable
     */
    @GET("hipspfm/hippius/v1/users/register-email/send-captcha")
    Observable<Captcha> getEmailCaptcha(@Query("email") String email, @Query("type") String businessType);

    /**
     * 获取手机验证码
     *
     * @param phone              手机号
     * @param internationalTelCode 国家代码
     * @param businessType       业务类型
     * @param secondCheckKey     captcha
     * @param secondCheckValue   captchaKey
     * @return Observable
     */
    @GET("hipspfm/hippius/v1/users/register-phone/send-captcha")
    Observable<Captcha> getPhoneCaptcha(@Query("phone") String phone,
                                        @Query("internationalTelCode") String internationalTelCode,
                                        @Query("type") String businessType,
                                        @Query("captcha") String secondCheckKey,
                                        @Query("captchaKey") String secondCheckValue);

    /**
     * 用户注册
     *
     * @param lastCheckKey     验证验证码得到的 lastCheckKey
     * @param registerInfo 需要提交给后台的 RegisterInfo 对象
     * @return Observable
     */
    @POST("hipspfm/hippius/v1/users/register")
    Observable<RegisterResponse> registerUser(@Query("lastCheckKey") String lastCheckKey, @Body RegisterInfo registerInfo);

    /**
     * 校验验证码
     *
     * @param account  账号
     * @param checkKey 验证码接口中获取的 captchaKey
     * @param captcha  用户输入的验证码
     * @return Observable
     */
    @Deprecated
    @GET("iam/hippius/v1/users/public/mobile/phone-email/check-captcha")
    Observable<CaptchaCheckResponse> checkCaptcha(@Query("account") String account,
                                                  @Query("captchaKey") String checkKey,
                                                  @Query("captcha") String captcha);

    /**
     * This is the captcha check that BasePasswordFindPresenter.checkCaptcha uses. Unlike the
     * deprecated overload above, it sends no account and calls a different service path. It relies
     * only on the key returned by a send-captcha call plus the user's input. On success the
     * presenter hands the response's lastCheckKey to the view.
     */
    @GET("hipspfm/hippius/v1/users/captcha/pre-validate")
    Observable<CaptchaCheckResponse> checkCaptcha(@Query("captchaKey") String checkKey,
                                                  @Query("captcha") String captcha);

    /**
     * 缓存设备信息
     *
     * @param deviceInfo 设备信息
     * @return Observable
     */
    @POST("hipsdv/hippius/v1/device/collectDevice")
    Observable<DeviceResponse> collectDevice(@Body DeviceInfo deviceInfo);

    /**
     * 设置新密码
     *
     * @param account      普通登录账号,手机号,邮箱地址
     * @param newPassword  新密码
     * @param captchaKey   验证码key
     * @param captcha      验证码
     */
    @FormUrlEncoded
    @PUT("iam/hzero/v1/users/reset-password/by-account")
    Observable<retrofit2.Response<Response>> resetPassword(@Query("account") String account,
                                                           @Field("password") String newPassword,
                                                           @Query("captchaKey") String captchaKey,
                                                           @Query("captcha") String captcha);

    /**
     * 获取IM Token
     *
     * @param platform 平台
     * @return observable
     */
    @GET("hipsmsg/v1/im/token")
    Observable<IMToken> getIMToken(@Query("platform") String platform);

    /**
     * 获取用户信息
     *
     * @return observable
     */
    @GET("iam/hzero/v1/users/self")
    Observable<UserInfo> getUserInfo();

    /**
     * Sends its argument under the query name ime. It takes no Authorization header parameter, so
     * the caller adds no credentials for each request.
     */
    @GET("hipsdv/hippius/v1/deviceOperation/getFlagByUserAndDevice")
    Observable<UserDeviceStatus> getUserDeviceStatus(@Query("ime") String ime);

    /**
     * 检查app更新
     */
    @GET("hipsam/hippius/v1/apps/checkUpdate")
    Observable<AppVersionResponse> checkAppUpdate(@Query("bundleId") String bundleId,
                                                  @Query("edition") String edition,
                                                  @Query("platform") String platform);

    /**
     * Takes the same three query parameters as checkAppUpdate and returns the same
     * AppVersionResponse. The two differ only by the extra 0 segment in the path, so a caller
     * picks one by which path the server expects.
     */
    @GET("hipsam/hippius/v1/0/apps/checkUpdate")
    Observable<AppVersionResponse> checkAppUpdateOrg(@Query("bundleId") String bundleId,
                                                     @Query("edition") String edition,
                                                     @Query("platform") String platform);

    /**
     * 获取登录时手机验证码
     *
     * @param phone                手机号
     * @param internationalTelCode 国家代码
     * @return Observable
     */
    @GET("oauth/public/send-phone-captcha")
    Observable<LoginCaptcha> getLoginPhoneCaptcha(@Query("phone") String phone,
                                                  @Query("internationalTelCode") String internationalTelCode);

    /**
     * The path begins with a slash, so Retrofit resolves it from the host root and drops any path
     * in the base URL. Namespace, server code and interface code are fixed in the query string.
     * The body is raw JSON built by BasePasswordFindPresenter, which uses this one endpoint both
     * to send a code and to verify it. It tells the two apart by the operation_type value inside
     * requestParamMap. The response carries a status and a payload string, which the presenter
     * parses again with Gson.
     */
    @POST("/hitf/public/rest/invoke?namespace=GALC1&serverCode=GALC_SERVICE_PUBLIC&interfaceCode=GALC_SERVICE_PUBLIC")
    Observable<GQCaptchaResponse> getGQForgetPasswordCaptcha(@Body RequestBody body);

    /**
     * This path is also resolved from the host root. BaseLoginPresenter.getGQRoleList posts a
     * requestParamMap holding the user name and an upper-cased MD5 of the password. The reply's
     * payload is a JSON string decoded into GQRoleListBean, whose result field decides success.
     */
    @POST("/hitf/v1/rest/invoke?namespace=GALC1&serverCode=GALC_SERVICE_NAME&interfaceCode=APP_LOGIN")
    Observable<GQRoleResponse> getGQRoleList(@Body RequestBody body);

    /**
     * Uses a host-root path like the two above. It takes a raw body built by the caller and
     * returns the same AccessToken type as the multipart password login.
     */
    @POST("/modules/app/login/app_login.svc")
    Observable<AccessToken> getGQAccessToken(@Body RequestBody body);

    /**
     * 获取AccessToken, 使用邮件地址或者手机号及验证码进行登录
     *
     * @param username  手机号
     * @param password  密码
     * @param captcha   验证码
     * @param device_id 设备ID
     * @return Observable
     */
    @Multipart
    @POST("oauth/oauth/token?client_id=client&client_secret=secret&grant_type=password&source_type=app")
    Observable<AccessToken> getAccessToken(@Part("username") RequestBody username,
                                           @Part("password") RequestBody password,
                                           @Part("device_id") RequestBody device_id,
                                           @Part("captcha") RequestBody captcha,
                                           @Part("captchaKey") RequestBody captchaKey,
                                           @Part("appVersion") RequestBody appVersion);

    /**
     * 获取AccessToken
     *
     * @return Observable
     */
    @Multipart
    @POST("oauth/oauth/token?client_id=client&client_secret=secret&grant_type=password&source_type=app")
    Observable<AccessToken> getAccessTokenByMicro(@Part("username") RequestBody username,
                                                  @Part("password") RequestBody password,
                                                  @Part("device_id") RequestBody device_id,
                                                  @Part("aptar") RequestBody aptar);


    /**
     * 第三方登录
     *
     * @param grant_type        grant_type
     * @param client_id         client_id
     * @param client_secret     client_secret
     * @param device_id         device_id
     * @param provider          provider
     * @param open_access_token open_access_token
     * @param open_id           open_id
     * @param channel           channel
     * @return Observable
     */
    @Multipart
    @POST("oauth/token/open")
    Observable<AccessToken2> thirdPartLogin(@Part("grant_type") RequestBody grant_type,
                                            @Part("client_id") RequestBody client_id,
                                            @Part("client_secret") RequestBody client_secret,
                                            @Part("device_id") RequestBody device_id,
                                            @Part("provider") RequestBody provider,
                                            @Part("open_access_token") RequestBody open_access_token,
                                            @Part("open_id") RequestBody open_id,
                                            @Part("channel") RequestBody channel);


    /**
     * 第三方绑定账号
     *
     * @param access_token      token
     * @param grant_type        grant_type
     * @param client_id         client_id
     * @param client_secret     client_secret
     * @param device_id         device_id
     * @param provider          provider
     * @param open_access_token open_access_token
     * @param open_id           open_id
     * @param channel           channel
     * @return Observable
     */
    @Multipart
    @POST("oauth/open-bind")
    Observable<AccessToken2> bindThirdPart(@Query("access_token") String access_token,
                                           @Part("grant_type") RequestBody grant_type,
                                           @Part("client_id") RequestBody client_id,
                                           @Part("client_secret") RequestBody client_secret,
                                           @Part("device_id") RequestBody device_id,
                                           @Part("provider") RequestBody provider,
                                           @Part("open_access_token") RequestBody open_access_token,
                                           @Part("open_id") RequestBody open_id,
                                           @Part("channel") RequestBody channel);

    /**
     * Phone-code login, where every value travels as a separate multipart part, including the
     * fixed grant, client and type fields. BaseLoginPresenter.mobileCodeLogin sends grant type
     * implicit, source type app, user type P and the device ID. It also sends the captchaKey from
     * a LoginCaptcha obtained earlier through getLoginPhoneCaptcha, so that call has to succeed
     * first.
     */
    @Multipart
    @POST("oauth/token/mobile")
    Observable<AccessToken2> mobileCodeLogin(@Part("grant_type") RequestBody grant_type,
                                             @Part("client_id") RequestBody client_id,
                                             @Part("client_secret") RequestBody client_secret,
                                             @Part("device_id") RequestBody device_id,
                                             @Part("phone") RequestBody phone,
                                             @Part("source_type") RequestBody source_type,
                                             @Part("user_type") RequestBody user_type,
                                             @Part("captcha") RequestBody captcha,
                                             @Part("captchaKey") RequestBody captchaKey);

}
