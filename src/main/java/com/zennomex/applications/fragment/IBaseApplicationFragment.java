package com.zennomex.applications.fragment;

import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Banner;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

/**
 * What the app center presenter hands to its page. A refresh ends in onComplete or in
 * onError(type, message): type 1 organizations failed, 2 apps failed, 4 the user has no
 * organization (not toasted).
 */
public interface IBaseApplicationFragment extends IBaseFragment {
    void onOrganizations(ArrayList<Organization> organizations);

    void onShortcutApplications(ArrayList<Application> applications);

    void onCommonApplications(ArrayList<Application> applications);

    void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos);

    void onMaintenanceInfo();

    void onComplete();

    void onError(int type, String errMsg);

    void onBannerList(ArrayList<Banner> bannerList);

    void onBannerError();

    void onAppAdsInfo(boolean success, ArrayList<AppAdsInfo2> appAdsInfos, String error);
}
