package com.zennomex.baselibrary.rxbus;

/**
 * A message group was created (type 1) or deleted (type 0); extra is the push's JSON text.
 */
public class ChannelPermissionUpdateEvent {
    private final String extra;
    private final int type;

    public ChannelPermissionUpdateEvent(String extra, int type) {
        this.extra = extra;
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }

    public int getType() {
        return type;
    }
}
