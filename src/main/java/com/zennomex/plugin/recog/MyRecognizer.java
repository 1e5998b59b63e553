/*
 * Drives a speech-recognition engine through named events and turns the engine's events back into
 * StatusRecogListener calls. start() creates the engine on first use and sends the start command;
 * stop() and cancel() send their commands only once an engine exists. release() cancels,
 * unregisters and drops the engine, so a later start() builds a fresh one. Every incoming event
 * goes through onEvent, which parses its JSON once and picks the listener method by event name.
 */
package com.zennomex.plugin.recog;

import android.content.Context;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.zennomex.plugin.recog.listener.StatusRecogListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Runs recognitions on the Baidu ASR engine and reports its events to a StatusRecogListener. The
 * engine is set up on start, so a released recognizer works again on the next start.
 */
public class MyRecognizer {
    private final Context context;
    private final StatusRecogListener listener;
    /**
     * Kept in a field so the same instance that was registered can be unregistered in release().
     */
    private final EventListener eventListener = this::onEvent;
    private EventManager asr;

    public MyRecognizer(Context context, StatusRecogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start(Map<String, Object> params) {
        // Creates and registers the engine only when none exists, so repeated starts reuse one
        // engine.
        if (asr == null) {
            asr = EventManagerFactory.create(context, "asr");
            asr.registerListener(eventListener);
        }
        // With no params the engine runs on its defaults.
        asr.send("asr.start", params == null ? "{}" : new JSONObject(params).toString(), null, 0, 0);
    }

    public void stop() {
        // Before the first start, or after release, this does nothing.
        if (asr != null) asr.send("asr.stop", null, null, 0, 0);
    }

    public void cancel() {
        if (asr != null) asr.send("asr.cancel", null, null, 0, 0);
    }

    public void release() {
        // Cancelling before unregistering stops any running recognition while the listener is
        // still attached to hear it end.
        if (asr == null) return;
        cancel();
        asr.unregisterListener(eventListener);
        asr = null;
    }

    private void onEvent(String name, String params, byte[] data, int offset, int length) {
        // Each event's parameters are parsed once, before the switch, and every branch reads from
        // the same result.
        RecogResult result = new RecogResult(params);
        switch (name) {
            case "asr.ready":
                listener.onAsrReady();
                break;
            case "asr.begin":
                listener.onAsrBegin();
                break;
            case "asr.end":
                listener.onAsrEnd();
                break;
            case "asr.partial":
                // Partial events carry three kinds of result: a final result, an understanding
                // result whose text is in the data bytes, or an interim transcript.
                if ("final_result".equals(result.getResultType())) {
                    listener.onAsrFinalResult(result.getResultsRecognition(), result);
                } else if ("nlu_result".equals(result.getResultType())) {
                    // The bytes in the given range are decoded with the platform default charset.
                    listener.onAsrOnlineNluResult(new String(data, offset, length));
                } else {
                    listener.onAsrPartialResult(result.getResultsRecognition(), result);
                }
                break;
            case "asr.finish":
                // A non-zero error code means the recognition failed; zero means it finished
                // normally.
                if (result.getError() != 0) {
                    listener.onAsrFinishError(result.getError(), result.getSubError(), result.getDesc(), result);
                } else {
                    listener.onAsrFinish(result);
                }
                break;
            case "asr.long-speech.finish":
                listener.onAsrLongFinish();
                break;
            case "asr.volume":
                listener.onAsrVolume(result.getVolumePercent(), result.getVolume());
                break;
            case "asr.audio":
                // The raw audio buffer is passed on with its range, not copied.
                listener.onAsrAudio(data, offset, length);
                break;
            case "asr.exit":
                listener.onAsrExit();
                break;
            case "asr.loaded":
                listener.onOfflineLoaded();
                break;
            case "asr.unloaded":
                listener.onOfflineUnLoaded();
                break;
        }
    }
}
