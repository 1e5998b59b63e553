// Stand-in for the Baidu TTS SDK's SpeechSynthesizer (vendor jar and native engine, not served by a
// registry): speaks through Android's TextToSpeech. Volume (0-15), speed and pitch (0-15, 5 normal)
// map to the platform's volume, rate and pitch; the platform's voice stands for the speaker. Texts
// spoken before the engine is ready wait for it; pause stops speaking and resume speaks the
// unfinished texts again from their start. Events reach the listener on the main thread.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";

    private static SpeechSynthesizer instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private final List<String[]> unfinished = new ArrayList<>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private TextToSpeech tts;
    private boolean ready;
    private boolean paused;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) instance = new SpeechSynthesizer();
        return instance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    /** The platform's engine needs no credentials: these are taken and not checked. */
    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    /**
     * The mode argument is ignored: the SDK chooses online, offline or mixed synthesis by it,
     * while here the platform's TextToSpeech is always used, and 0 comes back before that engine
     * has said whether it started.
     */
    public int initTts(TtsMode mode) {
        ready = false;
        tts = new TextToSpeech(context, status -> {
            if (status != TextToSpeech.SUCCESS) {
                for (String[] u : new ArrayList<>(unfinished)) failed(u[1], status);
                return;
            }
            ready = true;
            tts.setSpeechRate(number(PARAM_SPEED, "5") / 5f);
            tts.setPitch(number(PARAM_PITCH, "5") / 5f);
            if (!paused) sayUnfinished();
        });
        // No onSynthesizeDataArrived call is ever made here, because the platform engine hands out
        // no audio bytes, while the SDK reports its synthesized audio through that callback;
        // onSynthesizeStart and onSynthesizeFinish just fire together with speech start and
        // finish.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
                main.post(() -> {
                    listener.onSynthesizeStart(id);
                    listener.onSpeechStart(id);
                });
            }

            @Override
            public void onDone(String id) {
                main.post(() -> {
                    finished(id);
                    listener.onSynthesizeFinish(id);
                    listener.onSpeechFinish(id);
                });
            }

            @Override
            public void onError(String id) {
                onError(id, TextToSpeech.ERROR);
            }

            @Override
            public void onError(String id, int code) {
                main.post(() -> failed(id, code));
            }

            @Override
            public void onRangeStart(String id, int start, int end, int frame) {
                main.post(() -> listener.onSpeechProgressChanged(id, start));
            }
        });
        return 0;
    }

    public int speak(String text) {
        return speak(text, "0");
    }

    public int speak(String text, String utteranceId) {
        if (tts == null) return TextToSpeech.ERROR;
        unfinished.add(new String[]{text, utteranceId});
        if (ready && !paused) say(text, utteranceId);
        return 0;
    }

    public int pause() {
        paused = true;
        return tts == null ? TextToSpeech.ERROR : tts.stop();
    }

    public int resume() {
        if (paused && ready) sayUnfinished();
        paused = false;
        return 0;
    }

    public int stop() {
        unfinished.clear();
        return tts == null ? TextToSpeech.ERROR : tts.stop();
    }

    public void release() {
        if (tts != null) tts.shutdown();
        tts = null;
        ready = false;
        paused = false;
        unfinished.clear();
    }

    private void sayUnfinished() {
        for (String[] u : unfinished) say(u[0], u[1]);
    }

    private void say(String text, String id) {
        Bundle bundle = new Bundle();
        bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, number(PARAM_VOLUME, "15") / 15f);
        tts.speak(text, TextToSpeech.QUEUE_ADD, bundle, id);
    }

    private float number(String key, String def) {
        return Float.parseFloat(params.containsKey(key) ? params.get(key) : def);
    }

    private void finished(String id) {
        for (String[] u : unfinished) {
            if (u[1].equals(id)) {
                unfinished.remove(u);
                return;
            }
        }
    }

    private void failed(String id, int code) {
        finished(id);
        listener.onError(id, new SpeechError(code, "speech failed: " + code));
    }
}
