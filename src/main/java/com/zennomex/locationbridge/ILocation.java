package com.zennomex.locationbridge;

/**
 * A location source: reports fixes to the listener between startLocation and stopLocation.
 */
public interface ILocation {
    void startLocation();

    void setLocationListener(LocationListener listener);

    void stopLocation();
}
