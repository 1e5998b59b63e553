/*
 * Shell for the login route. It puts the fragment from FragmentProvider into its container and
 * answers true to isLoginPage.
 */
package com.zennomex.loginbaselibrary.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.activity.ILoginActivity;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginbaselibrary.R;

/**
 * Hosts the login page that the login provider gives.
 */
@Route(path = Constants.LOGIN_ROUTE)
public class LoginActivity extends BaseActivity<BasePresenter<IBaseActivity>, IBaseActivity> implements ILoginActivity {

    @Override
    protected Object setLayout() {
        return R.layout.login_activity_login;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // The fragment loads only on first creation. After recreation the restored fragment is
            // already there, so loading again would add a second copy.
            loadRootFragment(R.id.flt_container, FragmentProvider.getInstance().getLoginFragment());
        }
    }

    @Override
    public boolean isLoginPage() {
        // Marks this activity as the login page for code that checks ILoginActivity.
        return true;
    }

    @Override
    protected BasePresenter<IBaseActivity> createPresenter() {
        // No presenter or view object is created for this shell.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
