package com.zennomex.baselibrary.bean;

/**
 * A banner or splash material of an organization: its picture, and either a link or a submenu app
 * (with page arguments) it opens. showType is "banner" or "splash".
 */
public class Banner {
    private String id;
    private String showType;
    private String materialTitle;
    private String materialType;
    private String picUrl;
    private String redirectUrl;
    private String subMenuId;
    private String pageArgs;
    private String tenantId;

    public String getId() {
        return id;
    }

    public String getShowType() {
        return showType;
    }

    public String getMaterialTitle() {
        return materialTitle;
    }

    public String getMaterialType() {
        return materialType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getSubMenuId() {
        return subMenuId;
    }

    public String getPageArgs() {
        return pageArgs;
    }

    public String getTenantId() {
        return tenantId;
    }
}
