/*
 * Plain text message: one string on top of MessageType's common fields, stored unchanged.
 */
package com.zennomex.im.message;

import com.zennomex.im.model.MessageType;

/**
 * A text message.
 */
public class HTextMessage extends MessageType {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
