package com.zennomex.applications.fragment;

import android.os.Bundle;

import com.zennomex.applications.AppCenter;
import com.zennomex.applications.R;
import com.zennomex.applications.presenter.BaseApplicationPresenter;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.fragment.BaseAppFragment;

/**
 * Base of the app center pages: loads the current organization's apps through its presenter and
 * opens them.
 */
public abstract class BaseApplicationFragment extends BaseAppFragment<BaseApplicationPresenter, IBaseApplicationFragment>
        implements IBaseApplicationFragment {

    @Override
    protected void onBindView(Bundle savedInstanceState) {
    }

    @Override
    protected BaseApplicationPresenter createPresenter() {
        return new BaseApplicationPresenter();
    }

    @Override
    protected IBaseApplicationFragment createView() {
        return this;
    }

    /**
     * Loads organizations, then the current one's apps, unread counts and maintenance.
     */
    protected void refresh() {
        getPresenter().refresh();
    }

    /**
     * Makes the organization current here and on the server, then reloads its apps.
     */
    protected void setMasterOrganization(String orgId) {
        AppCenter.getInstance().setCurrentOrganization(orgId);
        getPresenter().setMasterOrganization(orgId);
    }

    @Override
    protected void refreshUnReadNum() {
        if (AppCenter.getInstance().getCurrentOrganization() != null) {
            getPresenter().getMenuUnReadInfos(AppCenter.getInstance().getCurrentOrganization().getOrganizationId());
        }
    }

    @Override
    protected int getPageColor() {
        return R.color.app_page_color;
    }

    /**
     * Opens an app by its type, for the views and pages of the app center.
     */
    @Override
    public void openApplication(Application application) {
        super.openApplication(application);
    }
}
