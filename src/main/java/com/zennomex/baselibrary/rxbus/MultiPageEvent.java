package com.zennomex.baselibrary.rxbus;

/**
 * Turns the multi-page view of the common apps on or off.
 */
public class MultiPageEvent {
    public boolean open;
}
