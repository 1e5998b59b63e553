package com.zennomex.baselibrary.bean;

/**
 * An organization's home theme, posted on RxBus; not successful when the organization has none or
 * it could not be loaded.
 */
public class AppTheme {
    private boolean success;
    private String mainImage;

    public boolean isSuccess() {
        return success;
    }

    public String getMainImage() {
        return mainImage;
    }
}
