package com.zennomex.hippius.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.activity.IBaseHomeActivity;
import com.zennomex.hippius.R;

/**
 * The home page: a page container above the tab bar.
 */
@Route(path = "/home/homeactivity")
public class HomeActivity extends BaseActivity<BasePresenter<IBaseActivity>, IBaseActivity> implements IBaseHomeActivity {

    @Override
    protected Object setLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
    }

    @Override
    public void updateAppTheme(String orgId) {
    }

    @Override
    protected BasePresenter<IBaseActivity> createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
