package com.zennomex.baselibrary.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Delivers a plugin call's results to the page: each onSuccess/onError calls the page's
 * window.hippiusCallback(callbackId, success, message) on the main thread.
 */
public class CallbackContext {
    private final WebView webView;
    private final String callbackId;

    public CallbackContext(WebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public void onSuccess(String message) {
        send(true, message);
    }

    public void onError(String message) {
        send(false, message);
    }

    private void send(boolean success, String message) {
        String script = "window.hippiusCallback && window.hippiusCallback(" + JSONObject.quote(callbackId) + ","
                + success + "," + JSONObject.quote(message == null ? "" : message) + ")";
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(script, null));
    }
}
