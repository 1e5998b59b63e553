package com.zennomex.baselibrary.rxbus;

/**
 * Progress of an app package download, keyed by its resource URL. Status: 0 downloading (with
 * progress), 1 paused, 2 installed, 3 failed, 4 uninstalled.
 */
public class AppDownloadEvent {
    private final int status;
    private final String url;
    private final int progress;

    public AppDownloadEvent(int status, String url, int progress) {
        this.status = status;
        this.url = url;
        this.progress = progress;
    }

    public AppDownloadEvent(int status, String url) {
        this(status, url, 0);
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public int getProgress() {
        return progress;
    }
}
