package com.zennomex.baselibrary.rxbus;

/**
 * New messages arrived: the message counts should be fetched again.
 */
public class MessageUpdateEvent {
    private final int count;

    public MessageUpdateEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
