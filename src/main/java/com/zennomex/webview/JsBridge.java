/*
 * Plugins are found by name in a static registry of classes, built reflectively with their
 * no-argument constructor, and cached per bridge, so one page keeps one instance per plugin name.
 * Each call builds its CallbackContext from the page's WebView and the call's callback id, and
 * unknown names, reflection failures and malformed arguments all end in onError.
 */
package com.zennomex.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.zennomex.baselibrary.fragment.IWebViewFragment;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.plugin.BaiduAIVoicePlugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The page's way to native plugins: {@code window.hippius.exec(plugin, action, argsJson, callbackId)}
 * runs the action on the main thread in the named plugin, created on first use and initialized with
 * the page's fragment; results come back through {@code window.hippiusCallback}.
 */
public class JsBridge {
    public static final String NAME = "hippius";
    private static final Map<String, Class<? extends HippiusPlugin>> PLUGINS = new HashMap<>();

    static {
        PLUGINS.put("baiduAIVoice", BaiduAIVoicePlugin.class);
    }

    private final IWebViewFragment fragment;
    private final Map<String, HippiusPlugin> plugins = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public JsBridge(IWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void exec(String plugin, String action, String args, String callbackId) {
        // exec runs on a WebView binder thread, so the work is posted to the main looper; the
        // WebView for the callback is also read there, inside the lambda.
        main.post(() -> run(plugin, action, args, new CallbackContext(fragment.getWebView(), callbackId)));
    }

    private void run(String name, String action, String args, CallbackContext callbackContext) {
        try {
            HippiusPlugin plugin = plugins.get(name);
            if (plugin == null) {
                if (!PLUGINS.containsKey(name)) {
                    callbackContext.onError("plugin not found: " + name);
                    return;
                }
                // The plugin is cached only after initialize returns, so a plugin whose
                // construction fails is not stored and is tried again on the next call.
                plugin = PLUGINS.get(name).getDeclaredConstructor().newInstance();
                plugin.initialize(fragment);
                plugins.put(name, plugin);
            }
            // Null or empty args become a null JSONObject; malformed JSON throws JSONException,
            // which is reported through onError with its message.
            plugin.execute(action, StringUtils.isEmpty(args) ? null : new JSONObject(args), callbackContext);
        } catch (ReflectiveOperationException | JSONException e) {
            callbackContext.onError(e.getMessage());
        }
    }
}
