package com.zennomex.im.model;

/**
 * One message of an IM search result, its content as the sender's JSON (plain text for TxtMsg).
 */
public class SearchMessage {
    private String id;
    private String objectName;
    private String content;
    private String channelType;
    private String fromUserId;
    private long imTimeStamp;

    public String getId() {
        return id;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getContent() {
        return content;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public long getImTimeStamp() {
        return imTimeStamp;
    }

    /** Object names: the HIM client's own and the plain ones. */
    public static class Type {
        public static final String TxtMsg_HIM = "HIM:TxtMsg";
        public static final String TxtMsg = "TxtMsg";
        public static final String ImgMsg_HIM = "HIM:ImgMsg";
        public static final String ImgMsg = "ImgMsg";
        public static final String VcMsg_HIM = "HIM:VcMsg";
        public static final String VcMsg = "VcMsg";
        public static final String FileMsg_HIM = "HIM:FileMsg";
        public static final String FileMsg = "FileMsg";
        public static final String UrlMsg_HIM = "HIM:UrlMsg";
        public static final String UrlMsg = "UrlMsg";
    }
}
