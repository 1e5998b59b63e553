/*
 * A base fragment that opens menu applications by type: web pages, locally stored web bundles,
 * React Native bundles and cloud adapter bundles. It first checks for maintenance and for a newer
 * version than the stored copy; a newer version brings up an update dialog that can start
 * AppDownloadService. cacheAppMap mirrors the TApplicationDao rows keyed by menu id, and every
 * open, update check and uninstall reads it. Download events on RxBus reload the map, and
 * uninstalling posts such events itself. Subclasses supply maintenance data and, optionally, the
 * applications that share one download URL.
 */
package com.zennomex.baselibrary.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.dto.MenuId;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.greendao.gen.TApplicationDao;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.service.AppDownloadService;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.Image3Dialog;
import com.zennomex.baselibrary.widget.Image4Dialog;
import com.zennomex.webview.WebActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Response;

public abstract class BaseAppFragment<P extends BasePresenter<V>, V extends IBaseFragment> extends BaseFragment<P, V> {
    private static final String TAG = "BaseAppFragment";
    /**
     * Created in onCreateView, so any network call needs the view to have been created first.
     */
    private ApiService apiService;
    /**
     * Set when an application with messageShowFlag 1 is opened, and consumed the next time this
     * fragment becomes visible.
     */
    private boolean needRefreshUnReadNum;
    private int updateAbleNum = 0;
    /**
     * Local copy of every stored TApplication row, keyed by menu id. A missing key means the
     * application has no installed copy.
     */
    private ArrayMap<String, TApplication> cacheAppMap = new ArrayMap<>();
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Built lazily once and reused, so each update overwrites the extras of the earlier call.
     */
    private Intent downloadIntent;
    private TApplicationDao applicationDao;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The service and the DAO are set, and the cache loaded, before super.onCreateView runs,
        // because that call invokes the subclass's onBindView, which may already check versions or
        // open applications.
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
        applicationDao = GreenDaoManager.getInstance().getDaoSession().getTApplicationDao();
        // Events arrive on the main thread. The subscription is held in compositeDisposable so it
        // ends with the view, in onDestroyView.
        compositeDisposable.add(RxBus.get().register(AppDownloadEvent.class, AndroidSchedulers.mainThread(), new Consumer<AppDownloadEvent>() {
            @Override
            public void accept(AppDownloadEvent event) throws Exception {
                BaseAppFragment.this.onDownloadUpdate(event);
            }
        }));
        initCacheAppMap();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * An unread-count refresh requested by openApplication is deferred until the fragment is shown
     * again, which is usually after the user returns from the opened application.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        LogUtils.e(TAG, "onVisible");
        if (needRefreshUnReadNum) {
            needRefreshUnReadNum = false;
            refreshUnReadNum();
        }
    }

    protected void refreshUnReadNum() {
    }

    /**
     * Resets and returns the count of applications for which isAppUpdateAble holds. It also
     * appends to downloadList, when that list is non-null, those whose defaultDownloadFlag is 1.
     * For example, three applications of which two are updatable and one of those is flagged
     * return 2 and add one entry. A list that already holds entries is not cleared.
     */
    protected int getUpdateAbleNum(ArrayList<Application> applications, ArrayList<Application> downloadList) {
        updateAbleNum = 0;
        for (Application app : applications) {
            if (isAppUpdateAble(app)) {
                if (downloadList != null && 1 == app.getDefaultDownloadFlag()) {
                    downloadList.add(app);
                }
                updateAbleNum++;
            }
        }
        return updateAbleNum;
    }

    /**
     * Only "local" and "react" types (case-insensitive) are counted. A menu id missing from the
     * cache, or a stored record with a null version, counts as updatable. Otherwise the server
     * version is compared with Utils.versionBigThan.
     */
    private boolean isAppUpdateAble(Application app) {
        boolean updateAble = false;
        if ("local".equals(app.getMenuType().toLowerCase()) || "react".equals(app.getMenuType().toLowerCase())) {
            TApplication localApp = cacheAppMap.get(app.getMenuId());
            String version = localApp == null ? null : localApp.getMenuVersion();
            if (version == null || Utils.versionBigThan(app.getMenuVersion(), version)) {
                updateAble = true;
            }
        }
        return updateAble;
    }

    /**
     * Rebuilds the whole cache from the database instead of patching one entry, so the map
     * reflects whatever the download service or unInstallApp has written.
     */
    public void onDownloadUpdate(AppDownloadEvent event) {
        // 2: download finished, 4: uninstalled
        if (event.getStatus() == 2
                || event.getStatus() == 4) {
            initCacheAppMap();
        }
    }


    protected boolean isMaintenance(String menuId) {
        return getMaintenanceInfo(menuId) != null;
    }

    protected abstract AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId);

    /**
     * Maintenance blocks every type before any launch. Online pages open directly. Local, react
     * and cloud types go through needUpdate first and either show the update dialog or launch the
     * stored copy. The push, banner-splash and args extras are cleared at the end even when only
     * the dialog was shown. Since the dialog's buttons act later, an application opened from the
     * dialog sees these extras already null.
     */
    protected void openApplication(Application application) {
        if (1 == application.getMessageShowFlag()) {
            needRefreshUnReadNum = true;
        }

        AppMaintenanceList.MaintenanceInfo info = getMaintenanceInfo(application.getMenuId());
        if (info != null) {
            showMaintenanceDialog(info);
            return;
        }

        if ("online".equals(application.getMenuType().toLowerCase())) {
            collectSubMenuSurvey(application.getMenuId());
            int orientation = getResources().getConfiguration().orientation;
            WebActivity.startActivity(getActivity(), application.getMenuResource(), application, orientation);
        } else if ("local".equals(application.getMenuType().toLowerCase())) {
            if (needUpdate(application)) {
                showDialog(application);
            } else {
                openOfflineApp(application);
            }
        } else if ("react".equals(application.getMenuType().toLowerCase())) {
            if (needUpdate(application)) {
                showDialog(application);
            } else {
                openReactNativeApp(application);
            }
        } else if ("cloud".equals(application.getMenuType().toLowerCase())) {
            if (needUpdate(application)) {
                showDialog(application);
            } else {
                openCloudAdapterApp(application);
            }
        }
        application.setPushExtra(null);
        application.setBannerSplashExtra(null);
        application.setArgsExtra(null);
    }


    /**
     * Reports a sub-menu click with the id passed through Utils.en. The response is ignored and
     * failures are only logged. The disposable is kept so a pending call ends with the view.
     */
    private void collectSubMenuSurvey(String menuId) {
        // The raw menu id is replaced by the Utils.en result before it is wrapped in MenuId.
        menuId = Utils.en(menuId, "hipsst");
        //采集子模块cliick事件
        Disposable disposable = apiService.collectSubMenuSurvey(new MenuId(menuId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> onSurveyAccept(response),
                        throwable -> onSurveyError(throwable)
                );
        compositeDisposable.add(disposable);
    }

    private void onSurveyAccept(Response<Void> response) {
    }

    private void onSurveyError(Throwable throwable) {
        LogUtils.e(TAG, throwable.getMessage() + "");
    }

    /**
     * Informational only: the dialog has no action that opens the application.
     */
    private void showMaintenanceDialog(AppMaintenanceList.MaintenanceInfo info) {
        new Image3Dialog.Builder()
                .setMainImgRes(R.drawable.base_submenu_maintenance)
                .setMainTitle(Utils.getString(R.string.base_system_maintenance))
                .setContent(info.getMaintenanceDescribe())
                .build(getActivity())
                .show();
    }


    private void openOfflineApp(Application application) {
        collectSubMenuSurvey(application.getMenuId());
        TApplication app = cacheAppMap.get(application.getMenuId());
        if (app != null) {
            String path = app.getMenuDirPath()
                    + File.separator + application.getMenuLocalPath();
            LogUtils.e(TAG, path);
            int orientation = getResources().getConfiguration().orientation;
            WebActivity.startActivity(getActivity(),
                    "file://" + path, application, orientation);
        }
    }

    private void openCloudAdapterApp(Application application) {
        collectSubMenuSurvey(application.getMenuId());
        LogUtils.e(TAG, application.getMenuLocalPath() + "===");
        TApplication localApp = cacheAppMap.get(application.getMenuId());
        if (localApp != null) {
            String path = localApp.getMenuDirPath();
            // With no configured local path, the first entry the directory lists is passed as
            // "path". File.listFiles gives no order guarantee, so this pick depends on the file
            // system. An empty or missing directory launches nothing.
            if (StringUtils.isEmpty(application.getMenuLocalPath())) {
                File dir = new File(path);
                if (dir.exists() && dir.isDirectory() && dir.listFiles().length > 0) {
                    final File firstFile = dir.listFiles()[0];
                    ARouter.getInstance()
                            .build("/runtime/adapter_act")
                            .withParcelable("application", application)
                            .withString("path", firstFile.getAbsolutePath())
                            .navigation();
                }

            } else {
                ARouter.getInstance()
                        .build("/runtime/adapter_act")
                        .withParcelable("application", application)
                        .withString("path", localApp.getMenuDirPath())
                        .withString("config_path", application.getMenuLocalPath())
                        .navigation();
            }
            LogUtils.e(TAG, path + "====");
        }
    }


    /**
     * Unlike openOfflineApp, this uses the main menu resource rather than the menu local path. It
     * returns null when no copy is installed.
     */
    protected String getOfflineAppPath(Application application) {
        TApplication app = cacheAppMap.get(application.getMenuId());
        if (app != null) {

            return "file://" + app.getMenuDirPath()
                    + File.separator + application.getMainMenuResource();
        }
        return null;
    }


    private void openReactNativeApp(Application application) {

        collectSubMenuSurvey(application.getMenuId());
        // Reads the cache entry without a null check, so callers should only reach this once an
        // installed copy exists; cancel checks hasOldVersion for this type.
        String jsBundle = cacheAppMap.get(application.getMenuId()).getMenuDirPath()
                + File.separator + application.getMenuLocalPath();

        ARouter.getInstance()
                .build("/reactnative/reactnativeactivity")
                .withString("js_bundle_file", jsBundle)
                .withString("start_component",
                        application.getAndroidComponentName())
                .withString("push_extra", application.getPushExtra())
                .withString("splash_banner_extra", application.getBannerSplashExtra())
                .withString("args_extra", application.getArgsExtra())
                .withString("menuId", application.getMenuId())
                .navigation();
    }

    /**
     * Unlike isAppUpdateAble, only "online" is excluded here, so cloud applications are also
     * version-checked. A missing cache entry means an update is needed.
     */
    protected boolean needUpdate(Application application) {
        if ("online".equals(application.getMenuType().toLowerCase())) {
            return false;
        } else {
            TApplication app = cacheAppMap.get(application.getMenuId());
            return app == null || Utils.versionBigThan(application.getMenuVersion(), app.getMenuVersion());
        }
    }

    protected boolean hasOldVersion(String menuId) {
        return cacheAppMap.get(menuId) != null;
    }

    /**
     * A force flag of "1" selects the force image, shows the important tip and passes null cancel
     * text. Any other flag gives a "do later" cancel that runs cancel(). OK always dismisses first
     * and then starts the download through update().
     */
    protected void showDialog(final Application application) {
        new Image4Dialog.Builder()
                .setMainImage("1".equals(application.getForceUpdateFlag()) ?
                        R.drawable.base_submenu_force : R.drawable.base_submenu_unforce)
                .setTitle(Utils.getString(R.string.base_find_new_version))
                .setImportTip("1".equals(application.getForceUpdateFlag()) ? Utils.getString(R.string.base_force_update_app) : null)
                .setContent(application.getVersionDesc())
                .setCancelText("1".equals(application.getForceUpdateFlag()) ? null : Utils.getString(R.string.base_do_later))
                .setCancelTextColor(R.color.text_dark_gray)
                .setOkTextColor(getPageColor())
                .setOKText(Utils.getString(R.string.base_update_now))
                .setOnCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel(application);
                        dialog.dismiss();
                    }
                })
                .setOnOKListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BaseAppFragment.this.update(application);
                    }
                })
                .build(getActivity())
                .show();
    }


    /**
     * Opens the existing copy when the user postpones a non-forced update. A react application
     * without an old version falls through to openOfflineApp, which launches nothing when the
     * cache lacks the menu id.
     */
    private void cancel(Application application) {
        if (!"1".equals(application.getForceUpdateFlag())) {
            String type = application.getMenuType().toLowerCase();
            if ("react".equals(type) && hasOldVersion(application.getMenuId())) {
                openReactNativeApp(application);
            } else if ("cloud".equals(type)) {
                openCloudAdapterApp(application);
            } else {
                openOfflineApp(application);
            }
        }
    }


    /**
     * Applications without a menu resource are ignored. Otherwise the service gets the application
     * and the download action, and an AppDownloadEvent built from the resource URL is posted so
     * listeners can react at once.
     */
    private void update(Application application) {
        if (application.getMenuResource() == null) {
            return;
        }
        Intent intent = getDownloadIntent();
        intent.putExtra("extra_app", application);
        intent.putExtra("extra_action",
                AppDownloadService.ACTION_DOWNLOAD);
        getActivity().startService(intent);

        RxBus.get().post(new AppDownloadEvent(0,
                application.getMenuResource(),
                0));
    }

    protected Intent getDownloadIntent() {
        if (downloadIntent == null) {
            downloadIntent = new Intent(getActivity(), AppDownloadService.class);
        }
        return downloadIntent;
    }


    /**
     * Deletes the stored directory of the given application. Then, for every application that
     * getApplicationsByUrl returns for the same resource URL, it removes the DAO row and the cache
     * entry and posts a status-4 event, which makes onDownloadUpdate reload the cache. With the
     * base null return, only the directory is deleted. The result is true whether or not anything
     * was installed.
     */
    protected boolean unInstallApp(Application application) {
        TApplication app = cacheAppMap.get(application.getMenuId());
        if (app != null) {
            String path = app.getMenuDirPath();
            File file = new File(path);
            LogUtils.e(TAG, file.getAbsolutePath());
            Utils.deleteFile(file);
            ArrayList<Application> applications = getApplicationsByUrl(application.getMenuResource());
            if (applications != null) {

                for (Application a : applications) {
                    TApplication temp = cacheAppMap.get(a.getMenuId());
                    if (temp != null) {
                        applicationDao.delete(temp);
                    }
                    cacheAppMap.remove(a.getMenuId());

                    AppDownloadEvent event = new AppDownloadEvent(4, a.getMenuResource());
                    RxBus.get().post(event);
                }
            }

        }
        return true;
    }


    /**
     * Returns null here, so subclasses must override it for uninstall to clear the database rows
     * and cache entries.
     */
    protected ArrayList<Application> getApplicationsByUrl(String menuResource) {
        return null;
    }

    @Override
    protected P getPresenter() {
        return super.getPresenter();
    }

    protected int getPageColor() {
        return 0;
    }

    /**
     * When several rows share a menu id, the last one listed wins.
     */
    private void initCacheAppMap() {
        cacheAppMap.clear();
        for (TApplication app : applicationDao.queryBuilder().list()) {
            cacheAppMap.put(app.getMenuId(), app);
        }
    }

    @Override
    public void onDestroyView() {
        // clear() disposes the subscriptions but keeps the container usable, so a later
        // onCreateView on the same instance can register again.
        compositeDisposable.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroy();
    }
}
