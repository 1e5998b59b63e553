package com.zennomex.applications.bean;

import com.zennomex.baselibrary.bean.Application;

import java.util.ArrayList;

/**
 * The apps of an organization as the home page needs them.
 */
public class SubMenus {
    private ArrayList<Application> all;
    private ArrayList<Application> common;
    private ArrayList<Application> shortcut;

    public ArrayList<Application> getAll() {
        return all;
    }

    public ArrayList<Application> getCommon() {
        return common;
    }

    public ArrayList<Application> getShortcut() {
        return shortcut;
    }
}
