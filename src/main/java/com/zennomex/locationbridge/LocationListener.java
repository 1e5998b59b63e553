package com.zennomex.locationbridge;

/**
 * Receives the results of an ILocation: a fix with its address, or the reason none came.
 */
public interface LocationListener {
    void onLocation(LocationInfo info);

    void onError(String message);
}
