package com.zennomex.baselibrary.bean;

/**
 * How many unread messages an app has for the user.
 */
public class MenuUnReadInfo {
    private String menuId;
    private int count;

    public String getMenuId() {
        return menuId;
    }

    public int getCount() {
        return count;
    }
}
