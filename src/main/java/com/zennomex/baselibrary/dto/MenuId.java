package com.zennomex.baselibrary.dto;

/**
 * Body of the sub-menu usage survey: the (encoded) menu id.
 */
public class MenuId {
    private String menuId;

    public MenuId(String menuId) {
        this.menuId = menuId;
    }
}
