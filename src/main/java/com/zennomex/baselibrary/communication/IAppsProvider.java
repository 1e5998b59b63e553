package com.zennomex.baselibrary.communication;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * What the app center tells other modules about its apps.
 */
public interface IAppsProvider extends IProvider {
    String getTenantIdByMenuId(String menuId);
}
