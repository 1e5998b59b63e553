/*
 * File message fields layered on MessageType's common ones. They are plain values with getters and
 * setters and no checks.
 */
package com.zennomex.im.message;

import com.zennomex.im.model.MessageType;

/**
 * A file message: name, size in bytes, url and transfer progress in percent.
 */
public class HFileMessage extends MessageType {
    private String name;
    /**
     * The size is a long so that sizes over 2 GB fit.
     */
    private long size;
    private String url;
    /**
     * setProgress stores any int; nothing here limits it to 0–100.
     */
    private int progress;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
