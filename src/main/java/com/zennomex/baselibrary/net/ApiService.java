/*
 * Declares the Retrofit endpoints for phone codes, dictionary options, contact and unit lookup and
 * search, menu and hotfix usage reports, captcha keys, logout and raw file download. Relative
 * paths resolve against the base URL of whichever Retrofit instance creates the proxy. Each call
 * returns an RxJava Observable that sends the request when subscribed. Pairs of methods whose
 * paths differ only by a /0/ segment or a V2 suffix reach separate endpoints with the same
 * parameters.
 */
package com.zennomex.baselibrary.net;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.bean.CodeBeans;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.bean.Option;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.dto.Hotfix;
import com.zennomex.baselibrary.dto.HotfixResponse;
import com.zennomex.baselibrary.dto.MenuId;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Wrapping the body in Response lets the caller read the status code too. The token travels as
     * a query parameter, and through RetrofitClient also as a bearer header, because this path has
     * no /public/ segment.
     */
    @GET("oauth/logout")
    Observable<Response<ResponseBody>> logout(@Query("access_token") String access_token);


    /**
     * 手机代码值列表
     *
     * @return
     */
    @GET("hipsam/hippius/v1/telephoneCode")
    Observable<List<CodeBeans>> getCodeBeans();

    /**
     * 手机代码值列表
     *
     * @return
     */
    @GET("hipsam/hippius/v1/telephoneCode")
    Observable<List<CodeBeans>> getCodeBeans(@Query("key") String key);


    /***
     * 下载
     *
     * @return
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("Range") String range, @Url String url);

    /***
     * 下载
     *
     * @return
     */
    @Streaming
    @GET
    @Headers("Accept-Encoding:identity")
    Observable<ResponseBody> download(@Url String url);


    /**
     * 获取字典
     *
     * @return
     */
    @GET("hipsam/hippius/v1/option/0")
    Observable<ArrayList<Option>> getOptions();

    /**
     * organizationId fills the path segment and unitId goes as a query parameter; Retrofit leaves
     * a null unitId out of the query.
     */
    @GET("hipspfm/hippius/v1/contact/{organizationId}/permission/units")
    Observable<UnitInfo> getUnitsInfoOrg(@Path("organizationId") String organizationId, @Query("unitId") String unitId);

    /**
     * All unit ids travel in the single unitLists query value; the next method differs only by the
     * /0/ path segment.
     */
    @GET("hipspfm/hippius/v1/contact/employeesByUnitIds")
    Observable<ArrayList<UnitInfo.Employee>> getUnitsEmps(@Query("unitLists") String units);

    @GET("hipspfm/hippius/v1/contact/0/employeesByUnitIds")
    Observable<ArrayList<UnitInfo.Employee>> getUnitsEmpsOrg(@Query("unitLists") String units);

    /**
     * 组织人列表
     *
     * @return
     */
    @GET("hipspfm/hippius/v1/contact/0/mailList")
    Observable<ArrayList<ContactMain>> getContactMainListOrg();

    /**
     * 搜索下级组织、人
     *
     * @return
     */
    @GET("hipspfm/hippius/v1/contact/0/search")
    Observable<ContactSearch<ContactSearch.Employee>> searchContactOrg(@Query("key") String key,
                                                                 @Query("page") int page,
                                                                 @Query("size") int size,@Query("organizationId") String organizationId);


    /**
     * page and size are primitive ints, so both are always sent; unlike the employee search there
     * is no organizationId parameter.
     */
    @GET("hipspfm/hippius/v1/contact/0/searchUnits")
    Observable<ContactSearch<ContactSearch.Unit>> searchUnitOrg(@Query("key") String key,
                                                           @Query("page") int page,
                                                           @Query("size") int size);

    /**
     * Response<Void> discards the body, so only the status code is available.
     */
    @POST("hipsst/hippius/v1/subMenuUsageSurvey/collectSubMenuSurvey")
    Observable<Response<Void>> collectSubMenuSurvey(@Body MenuId menuId);

    /**
     * Unlike collectSubMenuSurvey, the reply body is converted into a HotfixResponse, so a body
     * the converter cannot parse ends the Observable with an error.
     */
    @POST("hipsst/hippius/v1/subMenuHotfixSurvey/collectHotfixSurvey")
    Observable<HotfixResponse> collectHotfixSurvey(@Body Hotfix hotfix);


    /**
     * 组织人列表
     *
     * @return
     */
    @GET("hipspfm/hippius/v1/contact/mailListV2")
    Observable<ArrayList<ContactMain>> getContactMainListV2();

    /**
     * Takes the same parameters as searchContactOrg without the /0/ segment; a null key or
     * organizationId is omitted from the query.
     */
    @GET("hipspfm/hippius/v1/contact/search")
    Observable<ContactSearch<ContactSearch.Employee>> searchContact(@Query("key") String key,
            @Query("page") int page,
            @Query("size") int size, @Query("organizationId") String organizationId);

    @GET("hipspfm/hippius/v1/contact/searchUnits")
    Observable<ContactSearch<ContactSearch.Unit>> searchUnit(@Query("key") String key,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * 重置密码获取验证码
     *
     * @return
     */
    @GET("hipspfm/hippius/v1/users/public/captcha-key")
    Observable<Captcha> getResetCaptchaKey();

    /**
     * 获取登录验证码key
     *
     * @return
     */
    @GET("oauth/public/captcha-code")
    Observable<Captcha> getImgCaptchaKey();
}
