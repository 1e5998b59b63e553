/*
 * A conversation contact: identity, picture, name and unit path, plus the user's pin and
 * do-not-disturb state, held as plain fields.
 */
package com.zennomex.im.model;

/**
 * An IM contact as a conversation shows it, with the user's pin and do-not-disturb settings.
 */
public class SimpleUserInfo {
    /**
     * userId and employeeId have setters only; nothing in this class reads them back.
     */
    private String userId;
    private String employeeId;
    /**
     * groupId has a getter only; no setter in this class fills it.
     */
    private String groupId;
    private String imageUrl;
    private String name;
    private String unitPath;
    private boolean toTop;
    /**
     * topTime is paired with toTop, but the two are set separately and nothing keeps them
     * consistent.
     */
    private long topTime;
    /**
     * dnd is false by default, so a new contact is not muted.
     */
    private boolean dnd;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitPath() {
        return unitPath;
    }

    public void setUnitPath(String unitPath) {
        this.unitPath = unitPath;
    }

    public boolean getToTop() {
        return toTop;
    }

    public void setToTop(boolean toTop) {
        this.toTop = toTop;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public boolean getDnd() {
        return dnd;
    }

    public void setDnd(boolean dnd) {
        this.dnd = dnd;
    }
}
