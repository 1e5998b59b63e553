/*
 * Makes the applications module's menu-to-tenant lookup available to other modules as an ARouter
 * service at /applications/appsprovider. Each call is passed straight to the AppCenter singleton,
 * and init does nothing.
 */
package com.zennomex.applications.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.applications.AppCenter;
import com.zennomex.baselibrary.communication.IAppsProvider;

/**
 * Answers from what AppCenter last loaded.
 */
@Route(path = "/applications/appsprovider")
public class AppsProvider implements IAppsProvider {

    @Override
    public String getTenantIdByMenuId(String menuId) {
        return AppCenter.getInstance().getTenantIdByMenuId(menuId);
    }

    @Override
    public void init(Context context) {
    }
}
