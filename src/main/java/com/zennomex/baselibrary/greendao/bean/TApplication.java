package com.zennomex.baselibrary.greendao.bean;

/**
 * An installed offline application: its version and the folder its files were unpacked into.
 */
public class TApplication {
    private String menuId;
    private String menuVersion;
    private String menuDirPath;

    public TApplication() {
    }

    public TApplication(String menuId, String menuVersion, String menuDirPath) {
        this.menuId = menuId;
        this.menuVersion = menuVersion;
        this.menuDirPath = menuDirPath;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getMenuVersion() {
        return menuVersion;
    }

    public String getMenuDirPath() {
        return menuDirPath;
    }
}
