package com.zennomex.plugin.wakeup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One wakeup event's parameters as the engine sent them: the wake word, or an error code and
 * description.
 */
public class WakeUpResult {
    private final String origalJson;
    private JSONObject json = new JSONObject();

    public WakeUpResult(String origalJson) {
        this.origalJson = origalJson;
        try {
            json = new JSONObject(origalJson);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public String getOrigalJson() {
        return origalJson;
    }

    public int getErrorCode() {
        return json.optInt("errorCode");
    }

    public String getErrorDesc() {
        return json.optString("errorDesc");
    }

    public String getWord() {
        return json.optString("word");
    }
}
