/*
 * A mutable record of one cached employee: an id, the owner and user ids, and two text bodies,
 * each with a getter and setter.
 */
package com.zennomex.baselibrary.greendao.bean;

/**
 * A cached employee detail: the user and tenant parts as JSON, per signed-in owner.
 */
public class Employee {
    /**
     * A boxed Long, so the id can be null before the record has one.
     */
    private Long id;
    /**
     * Keeps each signed-in user's cached records apart from those of other owners.
     */
    private String ownerId;
    private String userId;
    /**
     * Holds text that the caller writes and reads back as is, because this class neither parses
     * nor checks it.
     */
    private String bodyUserInfo;
    private String bodyTenantInfo;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBodyUserInfo() {
        return bodyUserInfo;
    }

    public void setBodyUserInfo(String bodyUserInfo) {
        this.bodyUserInfo = bodyUserInfo;
    }

    public String getBodyTenantInfo() {
        return bodyTenantInfo;
    }

    public void setBodyTenantInfo(String bodyTenantInfo) {
        this.bodyTenantInfo = bodyTenantInfo;
    }
}
