/*
 * downloads maps each menuResource URL to its running subscription and is the one record of what
 * is in flight. download adds to it, finish and pause remove from it, and the service stops itself
 * when it empties. Bytes stream on an io thread into a zip in the cache folder. Progress,
 * completion and errors are handled on the main thread, where install unzips the package and
 * writes the database row.
 */
package com.zennomex.baselibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.collection.ArrayMap;

import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.greendao.gen.TApplicationDao;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads offline app packages (their menuResource zips) and installs them: unzipped into
 * files/apps/menuId and recorded as a TApplication row. Intent extras: "extra_app" with
 * "extra_action" (0 download, 1 pause) and "extra_app_list" (download each). An app already
 * installed at its version or already downloading is skipped. Each download posts AppDownloadEvent
 * 0 with its progress, then 2 installed, 1 paused or 3 failed, all on the main thread.
 */
public class AppDownloadService extends Service {
    public static final int ACTION_DOWNLOAD = 0;
    public static final int ACTION_PAUSE = 1;

    /**
     * Accessed only from onStartCommand, the subscribe callbacks and onDestroy, all of which run
     * on the main thread.
     */
    private final ArrayMap<String, Disposable> downloads = new ArrayMap<>();
    private TApplicationDao applicationDao;
    private ApiService apiService;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationDao = GreenDaoManager.getInstance().getDaoSession().getTApplicationDao();
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Application app = intent.getParcelableExtra("extra_app");
        // A pause is done only when extra_action is 1. A missing action defaults to downloading.
        if (app != null && intent.getIntExtra("extra_action", ACTION_DOWNLOAD) == ACTION_PAUSE) {
            pause(app.getMenuResource());
        } else if (app != null) {
            download(app);
        }
        // Read from the same intent as the single app, so one start command can both pause or
        // download one app and download a list.
        ArrayList<Application> apps = intent.getParcelableArrayListExtra("extra_app_list");
        if (apps != null) {
            for (Application a : apps) {
                download(a);
            }
        }
        return START_NOT_STICKY;
    }

    private void download(Application app) {
        String url = app.getMenuResource();
        TApplication installed = applicationDao.load(app.getMenuId());
        // Skips a missing URL, a URL already in flight, or a stored row with an equal version.
        // Objects.equals is used, so two null versions also count as equal.
        if (url == null || downloads.containsKey(url)
                || (installed != null && Objects.equals(installed.getMenuVersion(), app.getMenuVersion()))) {
            return;
        }
        // The zip stays in the cache folder until install deletes it.
        File zip = new File(getCacheDir(), app.getMenuId() + ".zip");
        // The Disposable stored here is what pause and onDestroy cancel. distinctUntilChanged
        // keeps one event per new percentage, so a download posts at most 101 progress events.
        // Errors finish with status 3, and completion installs.
        downloads.put(url, apiService.download(url).flatMap(body -> Observable.<Integer>create(emitter -> {
            long total = body.contentLength();
            long done = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                // Checking isDisposed lets a pause stop the copy loop between reads.
                for (int n; (n = in.read(buffer)) != -1 && !emitter.isDisposed(); ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Percent of the known length: 4,000,000 of 16,000,000 bytes gives 25. When
                    // the body reports no length (contentLength -1), every step reports 0.
                    emitter.onNext(total > 0 ? (int) (done * 100 / total) : 0);
                }
            } catch (IOException e) {
                // A paused download's call is cancelled mid-read; its error goes nowhere.
                emitter.tryOnError(e);
                return;
            }
            // Reached only when the loop ended without an IOException, including a stop for
            // disposal. A disposed emitter drops this completion.
            emitter.onComplete();
        })).distinctUntilChanged().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(progress -> post(0, url, progress),
                        t -> finish(url, 3),
                        () -> install(app, zip)));
    }

    private void pause(String url) {
        // An unknown URL posts nothing. For a running one, finish posts status 1 and stops the
        // service if nothing else is downloading.
        Disposable download = downloads.remove(url);
        if (download != null) {
            download.dispose();
            finish(url, 1);
        }
    }

    private void install(Application app, File zip) {
        File dir = new File(getFilesDir(), "apps" + File.separator + app.getMenuId());
        try {
            // Deleting the old folder first keeps a previous version's files from mixing with the
            // new ones.
            Utils.deleteFile(dir);
            unzip(zip, dir);
            // insertOrReplace overwrites the row of an older version stored under the same menu
            // id.
            applicationDao.insertOrReplace(new TApplication(app.getMenuId(), app.getMenuVersion(), dir.getAbsolutePath()));
            finish(app.getMenuResource(), 2);
        } catch (Exception e) {
            finish(app.getMenuResource(), 3);
        }
        zip.delete();
    }

    private static void unzip(File zip, File dir) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Creates parent folders for files whose directory entry comes later in the zip or
                // is absent.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // ZipInputStream.read returns -1 at the end of the current entry, not of the
                    // whole zip, so this loop copies one file.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    private void finish(String url, int status) {
        // Removes the entry before checking emptiness, so the last download to finish stops the
        // service.
        downloads.remove(url);
        post(status, url, 0);
        if (downloads.isEmpty()) {
            stopSelf();
        }
    }

    private static void post(int status, String url, int progress) {
        RxBus.get().post(new AppDownloadEvent(status, url, progress));
    }

    @Override
    public void onDestroy() {
        // Disposing cancels running downloads. No final status event is posted for them because
        // finish never runs.
        for (Disposable download : downloads.values()) {
            download.dispose();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can be started but not bound.
        return null;
    }
}
