/*
 * Holds one IM group's fields, read and written only through the getters and setters below. Every
 * field except users has a setter, so users stays null unless something other than these methods
 * fills it.
 */
package com.zennomex.baselibrary.bean;

import java.util.List;

/**
 * An IM group: its organization, member count and user ids, and the user's pin and
 * do-not-disturb settings for it.
 */
public class IMGroupInfo {
    private String id;
    private String name;
    private String avatar;
    /**
     * count is stored on its own and is never derived from or checked against the users list.
     */
    private int count;
    private String organizationName;
    private String organizationId;
    /**
     * toTop and topTime are separate fields, and setting one leaves the other unchanged.
     */
    private boolean toTop;
    private long topTime;
    private boolean dnd;
    private List<String> users;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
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

    /**
     * Returns the stored list itself, so changes the caller makes to it change this group.
     */
    public List<String> getUsers() {
        return users;
    }
}
