package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's request options (see LocationClient). The options that
 * tune Baidu's own servers are accepted and have no effect here.
 */
public class LocationClientOption {
    /** Which sources to use: both, the network only, or GPS only. */
    public enum LocationMode {Hight_Accuracy, Battery_Saving, Device_Sensors}

    LocationMode mode = LocationMode.Hight_Accuracy;
    int scanSpan;
    boolean once;
    boolean needAddress;
    boolean openGps = true;
    boolean realLocWhenMock;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    /** Below 1000 ms a single fix is given, as in the SDK. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOnceLocation(boolean once) {
        this.once = once;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setNeedRealLocWhenIsMock(boolean realLocWhenMock) {
        this.realLocWhenMock = realLocWhenMock;
    }

    boolean single() {
        return once || scanSpan < 1000;
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setNeedDeviceDirect(boolean need) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setIsNeedAltitude(boolean need) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    public void setJudgeMockDisValue(double meters) {
    }
}
