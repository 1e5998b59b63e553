package com.zennomex.baselibrary.bean;

/**
 * An ad of the app center: popup, banner or card, with its images and target page.
 */
public class AppAdsInfo2 {
    private String organizationId;
    private String title;
    private String adStyle;
    private String adPosition;
    private String popupImage;
    private String coverImage;
    private String redirectUrl;

    public String getOrganizationId() {
        return organizationId;
    }

    public String getTitle() {
        return title;
    }

    /** "home" or "sub". */
    public String getAdStyle() {
        return adStyle;
    }

    /** "banner" or "card". */
    public String getAdPosition() {
        return adPosition;
    }

    public String getPopupImage() {
        return popupImage;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
