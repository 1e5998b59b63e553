package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;

import java.util.ArrayList;

/**
 * View of the employee detail; userInfo is null for lookups by tenant user or employee number.
 */
public interface IEmployeeActivity extends IBaseActivity {
    void onUserInfo(UserInfo userInfo, ArrayList<TenantUserInfo> tenantUserInfos);
}
