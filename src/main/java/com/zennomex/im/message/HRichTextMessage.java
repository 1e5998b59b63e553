/*
 * Link-card message fields on top of MessageType's: four display values plus bucketName, tenantId
 * and forward. All are strings stored exactly as set, with no parsing or checks.
 */
package com.zennomex.im.message;

import com.zennomex.im.model.MessageType;

/**
 * A link card: title, summary, cover image and target url, with where its files are kept.
 */
public class HRichTextMessage extends MessageType {
    /**
     * Every field starts null until its setter is called.
     */
    private String title;
    private String summary;
    private String coverUrl;
    private String msgUrl;
    /**
     * bucketName sits beside tenantId; this class neither builds nor checks either one.
     */
    private String bucketName;
    private String tenantId;
    /**
     * forward is stored as an opaque string; nothing in this class reads or interprets it.
     */
    private String forward;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getForward() {
        return forward;
    }

    public void setForward(String forward) {
        this.forward = forward;
    }
}
