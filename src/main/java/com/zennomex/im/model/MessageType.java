/*
 * Base of the IM message classes. It holds the fields every message shares and two enums, one for
 * direction and one for send status. All fields are plain, with getters and setters and no checks.
 */
package com.zennomex.im.model;

/**
 * What every IM message has: its id, sender, time, conversation type, direction and send status.
 */
public class MessageType {
    /** Where sending a message stands. */
    public enum SentStatus {SENT}

    /** Whether the user sent the message or received it. */
    public enum MessageDirection {SEND, RECEIVE}

    private String messageId;
    private String senderId;
    /**
     * sendTime is kept as a long, and its unit is not fixed here.
     */
    private long sendTime;
    /**
     * conversationType is a plain int, and no mapping of its values is defined here.
     */
    private int conversationType;
    /**
     * messageDirection is null until set, so a fresh message has no direction.
     */
    private MessageDirection messageDirection;
    /**
     * SentStatus has the single value SENT, so this field is either null or SENT.
     */
    private SentStatus sendStatus;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public SentStatus getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(SentStatus sendStatus) {
        this.sendStatus = sendStatus;
    }
}
