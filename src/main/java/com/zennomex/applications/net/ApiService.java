/*
 * Declares the Retrofit calls the app center presenter makes. Each returns an RxJava Observable,
 * so nothing is sent until it is subscribed. Most paths carry the organization id after the
 * version segment; unread counts come from the hipsmsg service rather than hipsam.
 */
package com.zennomex.applications.net;

import com.zennomex.applications.bean.SubMenus;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.bean.Banner;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Organization;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Retrofit endpoints of the application center.
 */
public interface ApiService {

    @GET("hipsam/hippius/v1/organizations")
    Observable<ArrayList<Organization>> getOrganizations();

    /**
     * Response<Void> makes the Observable emit for any HTTP status and fail only on network or
     * conversion errors, so callers see a refused request as an ordinary emission.
     */
    @PUT("hipsam/hippius/v1/organizations/{organizationId}/master")
    Observable<Response<Void>> setMasterOrganization(@Path("organizationId") String organizationId);

    /**
     * The organization's apps the user sees: all of them, the common ones and the shortcuts.
     */
    @GET("hipsam/hippius/v1/{organizationId}/subMenus")
    Observable<SubMenus> getSubMenus(@Path("organizationId") String organizationId);

    /**
     * Maintenance state per menu id, which AppCenter then looks up by menu id.
     */
    @GET("hipsam/hippius/v1/{organizationId}/subMenus/maintenance")
    Observable<AppMaintenanceList> getMaintenanceList(@Path("organizationId") String organizationId);

    @GET("hipsmsg/hippius/v1/{organizationId}/menuUnReadNum")
    Observable<ArrayList<MenuUnReadInfo>> getMenuUnReadInfos(@Path("organizationId") String organizationId);

    /**
     * Banners and the splash ad, told apart by showType.
     */
    @GET("hipsam/hippius/v1/{organizationId}/banners")
    Observable<ArrayList<Banner>> getBanners(@Path("organizationId") String organizationId);

    @GET("hipsam/hippius/v1/{organizationId}/ads")
    Observable<ArrayList<AppAdsInfo2>> getAppAdsInfo(@Path("organizationId") String organizationId);

    @GET("hipsam/hippius/v1/{organizationId}/theme")
    Observable<AppTheme> getAppTheme(@Path("organizationId") String organizationId);
}
