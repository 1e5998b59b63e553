package com.zennomex.im.message;

import android.net.Uri;

import com.zennomex.im.model.MessageType;

/**
 * An image message: where its thumbnail and full image are downloaded from.
 */
public class HImageMessage extends MessageType {
    private Uri thumbUri;
    private Uri remoteUri;

    public Uri getThumbUri() {
        return thumbUri;
    }

    public void setThumbUri(Uri thumbUri) {
        this.thumbUri = thumbUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }
}
