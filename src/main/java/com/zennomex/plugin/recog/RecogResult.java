/*
 * Wraps the JSON parameter text of one recognition event and reads its fields only when a getter
 * is called. A null or unparseable string leaves the empty JSONObject in place, so every getter
 * then returns its opt default: 0, an empty string, or an empty array.
 */
package com.zennomex.plugin.recog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One recognition event's parameters as the engine sent them.
 */
public class RecogResult {
    private final String origalJson;
    private JSONObject json = new JSONObject();

    public RecogResult(String origalJson) {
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

    public String[] getResultsRecognition() {
        JSONArray array = json.optJSONArray("results_recognition");
        // A missing or non-array results_recognition gives a zero-length array, so the loop never
        // touches a null array; optString turns each element into a string.
        String[] results = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < results.length; i++) results[i] = array.optString(i);
        return results;
    }

    public String getResultType() {
        return json.optString("result_type");
    }

    public int getError() {
        return json.optInt("error");
    }

    public int getSubError() {
        return json.optInt("sub_error");
    }

    public String getDesc() {
        return json.optString("desc");
    }

    public int getVolumePercent() {
        return json.optInt("volume-percent");
    }

    public int getVolume() {
        return json.optInt("volume");
    }
}
