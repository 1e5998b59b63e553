/*
 * Configures the speech synthesizer in a fixed order and then passes playback calls straight
 * through. The constructor sets the context, listener, app id and keys, then each parameter, and
 * only then calls initTts. speak, pause, resume and stop return the synthesizer's own status codes
 * unchanged.
 */
package com.zennomex.plugin.control;

import android.content.Context;

import com.baidu.tts.client.SpeechSynthesizer;

import java.util.Map;

/**
 * Sets up the Baidu speech synthesizer from an InitConfig and speaks through it.
 */
public class MySyntherizer {
    private final SpeechSynthesizer synthesizer = SpeechSynthesizer.getInstance();

    public MySyntherizer(Context context, InitConfig config) {
        synthesizer.setContext(context);
        synthesizer.setSpeechSynthesizerListener(config.getListener());
        synthesizer.setAppId(config.getAppId());
        synthesizer.setApiKey(config.getAppKey(), config.getSecretKey());
        // Parameters are set one entry at a time; an empty map leaves every setting at its
        // default.
        for (Map.Entry<String, String> param : config.getParams().entrySet()) {
            synthesizer.setParam(param.getKey(), param.getValue());
        }
        // Initialisation comes last, so the credentials and parameters above are already in place
        // when the engine starts.
        synthesizer.initTts(config.getTtsMode());
    }

    public int speak(String text) {
        return synthesizer.speak(text);
    }

    public int speak(String text, String utteranceId) {
        return synthesizer.speak(text, utteranceId);
    }

    public int pause() {
        return synthesizer.pause();
    }

    public int resume() {
        return synthesizer.resume();
    }

    public int stop() {
        return synthesizer.stop();
    }

    public void release() {
        synthesizer.release();
    }
}
