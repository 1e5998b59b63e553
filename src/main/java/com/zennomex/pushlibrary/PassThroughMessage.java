package com.zennomex.pushlibrary;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pass-through (custom) push message: its body names the kind, its extra is JSON text.
 */
public class PassThroughMessage {
    private final String body;
    private final String extra;

    public PassThroughMessage(String body, String extra) {
        this.body = body;
        this.extra = extra;
    }

    /** The recall of one message, in the form of an APP_MESSAGE_RECALL push; null when it cannot be made. */
    public static PassThroughMessage createRecallPassThroughMessage(String recallId) {
        try {
            return new PassThroughMessage("APP_MESSAGE_RECALL", new JSONObject().put("messageId", recallId).toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public String getBody() {
        return body;
    }

    public String getExtra() {
        return extra;
    }
}
