/*
 * Drives a wakeup EventManager created under the name "wp". start sends wp.start with the params
 * map as JSON text, stop sends wp.stop, and release unregisters the listener before stopping.
 * onEvent turns wp.data into a WakeUpResult and calls onError for a nonzero errorCode or onSuccess
 * with the word; wp.exit maps to onStopWake, wp.audio forwards the bytes, and other names are
 * ignored.
 */
package com.zennomex.plugin.wakeup;

import android.content.Context;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

import org.json.JSONObject;

import java.util.Map;

/**
 * Runs the Baidu wakeup engine and reports its events to an IWakeupListener.
 */
public class MyWakeup {
    private final IWakeupListener listener;
    private final EventManager wp;
    /**
     * One instance is kept so that unregisterListener receives the same object the constructor
     * registered; a fresh method reference would be a different object.
     */
    private final EventListener eventListener = this::onEvent;

    public MyWakeup(Context context, IWakeupListener listener) {
        this.listener = listener;
        wp = EventManagerFactory.create(context, "wp");
        wp.registerListener(eventListener);
    }

    public void start(Map<String, Object> params) {
        wp.send("wp.start", new JSONObject(params).toString(), null, 0, 0);
    }

    public void stop() {
        wp.send("wp.stop", null, null, 0, 0);
    }

    public void release() {
        wp.unregisterListener(eventListener);
        stop();
    }

    private void onEvent(String name, String params, byte[] data, int offset, int length) {
        if ("wp.data".equals(name)) {
            WakeUpResult result = new WakeUpResult(params);
            if (result.getErrorCode() != 0) {
                listener.onError(result.getErrorCode(), result.getErrorDesc(), result);
            } else {
                listener.onSuccess(result.getWord(), result);
            }
        } else if ("wp.exit".equals(name)) {
            listener.onStopWake();
        } else if ("wp.audio".equals(name)) {
            listener.onASrAudio(data, offset, length);
        }
    }
}
