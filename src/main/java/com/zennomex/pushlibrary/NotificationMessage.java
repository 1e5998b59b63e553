/*
 * Immutable holder of a shown notification's title, content and extra text, each set once in the
 * constructor and possibly null as passed.
 */
package com.zennomex.pushlibrary;

/**
 * A notification the push channel showed.
 */
public class NotificationMessage {
    private final String title;
    private final String content;
    private final String extra;

    public NotificationMessage(String title, String content, String extra) {
        this.title = title;
        this.content = content;
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }
}
