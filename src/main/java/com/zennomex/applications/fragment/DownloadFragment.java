/*
 * Shows the app center's apps in a RecyclerView through DownloadAdapter. The adapter asks this
 * fragment for install state through IDownloadFragment and reports button taps through
 * OnDownloadItemClickListener. Install and pause go to AppDownloadService by intent, while
 * removing and opening go to the base fragment. Download progress arrives in onDownloadUpdate and
 * is passed on to the adapter.
 */
package com.zennomex.applications.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.applications.AppCenter;
import com.zennomex.applications.adapter.DownloadAdapter;
import com.zennomex.applications.callback.OnDownloadItemClickListener;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.fragment.BaseAppFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.service.AppDownloadService;

import java.util.ArrayList;

/**
 * The download list: installs, updates, pauses and removes the app center's offline apps.
 */
public class DownloadFragment extends BaseAppFragment<BasePresenter<IBaseFragment>, IBaseFragment>
        implements IDownloadFragment, OnDownloadItemClickListener {
    private static final String ARG_TYPE = "type";
    private static final String ARG_COLOR = "color";
    private RecyclerView recyclerView;
    private DownloadAdapter adapter;
    private ArrayList<Application> applications;

    /**
     * Type "app" lists the home page's apps, any other all apps of the current organization.
     */
    public static DownloadFragment newInstance(String type, int colorRes) {
        // Type and color are stored in arguments, so they survive the fragment being rebuilt.
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putInt(ARG_COLOR, colorRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        // Kept in a field, so onBindView configures the same view that is returned here.
        if (recyclerView == null) {
            recyclerView = new RecyclerView(getContext());
        }
        return recyclerView;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Holds the list object AppCenter has at bind time; a later setSubMenus replaces
        // AppCenter's lists, not this one.
        applications = "app".equals(getArguments().getString(ARG_TYPE))
                ? AppCenter.getInstance().getAppApplications() : AppCenter.getInstance().getCurrentAllApplications();
        adapter = new DownloadAdapter(getContext(), applications, this, getPageColor());
        adapter.setOnDownloadItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDownloadUpdate(AppDownloadEvent event) {
        super.onDownloadUpdate(event);
        // Updates can arrive before onBindView creates the adapter; in that case only the base
        // class handles them.
        if (adapter != null) {
            adapter.updateStatus(event);
        }
    }

    @Override
    public boolean hasOldVersion(String menuId) {
        // These public overrides expose the base class checks to DownloadAdapter through
        // IDownloadFragment.
        return super.hasOldVersion(menuId);
    }

    @Override
    public boolean needUpdate(Application application) {
        return super.needUpdate(application);
    }

    @Override
    public void onUpdateClick(int position, Application application) {
        startDownloadService(application, AppDownloadService.ACTION_DOWNLOAD);
        // Posted straight after the download request, with the app's menuResource and zeros for
        // the other two values.
        RxBus.get().post(new AppDownloadEvent(0, application.getMenuResource(), 0));
    }

    @Override
    public void onPauseClick(int position, Application application) {
        startDownloadService(application, AppDownloadService.ACTION_PAUSE);
    }

    private void startDownloadService(Application application, int action) {
        // The base fragment supplies the service intent; the app and an AppDownloadService action
        // code go along as "extra_app" and "extra_action".
        Intent intent = getDownloadIntent();
        intent.putExtra("extra_app", application);
        intent.putExtra("extra_action", action);
        getActivity().startService(intent);
    }

    @Override
    public void onUninstallClick(int position, Application application) {
        unInstallApp(application);
    }

    @Override
    public void onOpenClick(int position, Application application) {
        openApplication(application);
    }

    @Override
    protected ArrayList<Application> getApplicationsByUrl(String menuResource) {
        // Collects every listed app with the same menuResource, since one resource can back
        // several menus; menus a and b on the same resource give [a, b].
        ArrayList<Application> sharing = new ArrayList<>();
        for (Application application : applications) {
            if (menuResource.equals(application.getMenuResource())) {
                sharing.add(application);
            }
        }
        return sharing;
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        return AppCenter.getInstance().getMaintenanceInfoByMenuId(menuId);
    }

    @Override
    protected int getPageColor() {
        // The color resource id from newInstance, read from arguments so it still holds after
        // recreation.
        return getArguments().getInt(ARG_COLOR);
    }

    @Override
    protected BasePresenter<IBaseFragment> createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }
}
