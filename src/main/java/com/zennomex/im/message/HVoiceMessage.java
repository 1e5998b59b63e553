/*
 * Voice message fields on top of MessageType's, with plain getters and setters.
 */
package com.zennomex.im.message;

import android.net.Uri;

import com.zennomex.im.model.MessageType;

/**
 * A voice message: its length in seconds, its audio or its text, and whether it was played.
 */
public class HVoiceMessage extends MessageType {
    /**
     * duration is an int count of whole seconds, and nothing here limits it.
     */
    private int duration;
    private Uri remoteUri;
    /**
     * Either remoteUri or content may be null; this class does not require one of them.
     */
    private String content;
    /**
     * listened starts false and turns true only through setListened(true).
     */
    private boolean listened;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isListened() {
        return listened;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }
}
