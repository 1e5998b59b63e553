/*
 * Row actions from the download list, each carrying the row position and its Application;
 * DownloadAdapter calls the update, pause and uninstall methods.
 */
package com.zennomex.applications.callback;

import com.zennomex.baselibrary.bean.Application;

public interface OnDownloadItemClickListener {
    void onUpdateClick(int position, Application application);

    void onUninstallClick(int position, Application application);

    void onPauseClick(int position, Application application);

    void onOpenClick(int position, Application application);
}
