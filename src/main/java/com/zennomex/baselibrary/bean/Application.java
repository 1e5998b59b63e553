/*
 * Crosses Intents and Bundles as a Parcelable. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them: sixteen strings, then two ints. Adding, removing or moving
 * a field means changing both methods the same way, or every later value lands in the wrong field.
 * Only menuId, menuName, menuType and the three extras have setters; the other fields are filled
 * from JSON or from a parcel.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A menu application of an organization, as the server lists it (Gson) and as screens hand it on.
 */
public class Application implements Parcelable {
    private String menuId;
    private String menuName;
    private String menuType;
    private String menuResource;
    private String mainMenuResource;
    private String menuLocalPath;
    private String menuVersion;
    private String menuIcon;
    private String versionDesc;
    private String forceUpdateFlag;
    private String webViewHeight;
    private String webViewRatio;
    private String androidComponentName;
    private String pushExtra;
    private String bannerSplashExtra;
    private String argsExtra;
    /**
     * Being ints, these two flags stay 0 when the JSON leaves them out or nothing sets them.
     */
    private int defaultDownloadFlag;
    private int messageShowFlag;

    /**
     * Used both by callers that fill fields through setters, as ShortcutAppView does with menu id
     * and name, and by Gson when it builds instances.
     */
    public Application() {
    }

    /**
     * Strings may come back null, since writeString accepts null and readString returns it.
     */
    protected Application(Parcel in) {
        menuId = in.readString();
        menuName = in.readString();
        menuType = in.readString();
        menuResource = in.readString();
        mainMenuResource = in.readString();
        menuLocalPath = in.readString();
        menuVersion = in.readString();
        menuIcon = in.readString();
        versionDesc = in.readString();
        forceUpdateFlag = in.readString();
        webViewHeight = in.readString();
        webViewRatio = in.readString();
        androidComponentName = in.readString();
        pushExtra = in.readString();
        bannerSplashExtra = in.readString();
        argsExtra = in.readString();
        // The two ints come after all the strings, matching the write order; swapping a readInt
        // with a readString would shift every value after it.
        defaultDownloadFlag = in.readInt();
        messageShowFlag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(menuId);
        dest.writeString(menuName);
        dest.writeString(menuType);
        dest.writeString(menuResource);
        dest.writeString(mainMenuResource);
        dest.writeString(menuLocalPath);
        dest.writeString(menuVersion);
        dest.writeString(menuIcon);
        dest.writeString(versionDesc);
        dest.writeString(forceUpdateFlag);
        dest.writeString(webViewHeight);
        dest.writeString(webViewRatio);
        dest.writeString(androidComponentName);
        dest.writeString(pushExtra);
        dest.writeString(bannerSplashExtra);
        dest.writeString(argsExtra);
        dest.writeInt(defaultDownloadFlag);
        dest.writeInt(messageShowFlag);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android's Parcelable machinery finds this static field by name to rebuild instances, for
     * example from an Intent extra.
     */
    public static final Creator<Application> CREATOR = new Creator<Application>() {
        @Override
        public Application createFromParcel(Parcel in) {
            return new Application(in);
        }

        @Override
        public Application[] newArray(int size) {
            // Gives a typed array of nulls for unparcelling arrays of this type.
            return new Application[size];
        }
    };

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getMenuResource() {
        return menuResource;
    }

    public String getMainMenuResource() {
        return mainMenuResource;
    }

    public String getMenuLocalPath() {
        return menuLocalPath;
    }

    public String getMenuVersion() {
        return menuVersion;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getForceUpdateFlag() {
        return forceUpdateFlag;
    }

    public String getWebViewHeight() {
        return webViewHeight;
    }

    public String getWebViewRatio() {
        return webViewRatio;
    }

    public String getAndroidComponentName() {
        return androidComponentName;
    }

    public String getPushExtra() {
        return pushExtra;
    }

    public void setPushExtra(String pushExtra) {
        this.pushExtra = pushExtra;
    }

    public String getBannerSplashExtra() {
        return bannerSplashExtra;
    }

    public void setBannerSplashExtra(String bannerSplashExtra) {
        this.bannerSplashExtra = bannerSplashExtra;
    }

    public String getArgsExtra() {
        return argsExtra;
    }

    public void setArgsExtra(String argsExtra) {
        this.argsExtra = argsExtra;
    }

    public int getDefaultDownloadFlag() {
        return defaultDownloadFlag;
    }

    public int getMessageShowFlag() {
        return messageShowFlag;
    }

}
