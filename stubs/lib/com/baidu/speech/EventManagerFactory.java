// Stand-in for the Baidu speech SDK's EventManagerFactory (vendor jar and native engine, not served
// by a registry). An "asr" manager recognises one utterance per "asr.start" with Android's
// SpeechRecognizer and reports it as Baidu's asr.* events; "asr.cancel" frees the recognizer. A "wp"
// (wakeup) manager listens until "wp.stop" and sends "wp.data" with the wake word whenever
// recognised speech contains one; its kws-file is a text file of wake words, one a line.
package com.baidu.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class EventManagerFactory {

    public static EventManager create(Context context, String type) {
        return new Engine(context.getApplicationContext(), "wp".equals(type));
    }

    private static class Engine implements EventManager, RecognitionListener {
        private final Context context;
        private final boolean wakeup;
        private final List<EventListener> listeners = new ArrayList<>();
        private final List<String> words = new ArrayList<>();
        private SpeechRecognizer recognizer;
        private boolean running;

        Engine(Context context, boolean wakeup) {
            this.context = context;
            this.wakeup = wakeup;
        }

        @Override
        public void registerListener(EventListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            switch (name) {
                case "asr.start":
                case "wp.start":
                    // For asr.start the params JSON is never read, so the recognition and audio
                    // settings the SDK takes from it have no effect here; only the wakeup manager
                    // reads it, and only for the kws-file.
                    if (wakeup && !loadWords(params)) return;
                    if (recognizer == null) {
                        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
                        recognizer.setRecognitionListener(this);
                    }
                    running = true;
                    listen();
                    break;
                case "asr.stop":
                    if (recognizer != null) recognizer.stopListening();
                    break;
                case "asr.cancel":
                case "wp.stop":
                    running = false;
                    if (recognizer != null) recognizer.destroy();
                    recognizer = null;
                    if (wakeup) emit("wp.exit");
                    break;
            }
        }

        private boolean loadWords(String params) {
            words.clear();
            try {
                String file = new JSONObject(params).optString("kws-file").replace("assets:///", "");
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file),
                        StandardCharsets.UTF_8))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        if (!line.trim().isEmpty()) words.add(line.trim().toLowerCase());
                    }
                }
                return true;
            } catch (IOException | JSONException e) {
                emit("wp.data", "errorCode", 11002, "errorDesc", "wakeup words not loaded: " + e.getMessage());
                return false;
            }
        }

        private void listen() {
            recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, !wakeup));
        }

        private void emit(String name, Object... pairs) {
            JSONObject json = new JSONObject();
            try {
                for (int i = 0; i < pairs.length; i += 2) json.put((String) pairs[i], pairs[i + 1]);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            for (EventListener listener : new ArrayList<>(listeners)) listener.onEvent(name, json.toString(), null, 0, 0);
        }

        private void emitResults(String type, Bundle bundle) {
            ArrayList<String> results = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (results == null || results.isEmpty()) return;
            emit("asr.partial", "result_type", type, "best_result", results.get(0),
                    "results_recognition", new JSONArray(results));
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            if (!wakeup) emit("asr.ready");
        }

        @Override
        public void onBeginningOfSpeech() {
            if (!wakeup) emit("asr.begin");
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            if (!wakeup) emit("asr.volume", "volume-percent", Math.max(0, Math.min(100, (int) ((rmsdB + 2) * 100 / 12))),
                    "volume", (int) rmsdB);
        }

        /**
         * Every buffer the platform recognizer gives is forwarded as asr.audio or wp.audio
         * whatever the start params say, whereas the SDK sends audio data only when
         * accept-audio-data is set; Android's recognizer is not bound to call this at all.
         */
        @Override
        public void onBufferReceived(byte[] buffer) {
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onEvent(wakeup ? "wp.audio" : "asr.audio", null, buffer, 0, buffer.length);
            }
        }

        @Override
        public void onEndOfSpeech() {
            if (!wakeup) emit("asr.end");
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            if (!wakeup) emitResults("partial_result", partialResults);
        }

        @Override
        public void onResults(Bundle results) {
            if (!wakeup) {
                emitResults("final_result", results);
                emit("asr.finish", "error", 0, "sub_error", 0, "desc", "Speech Recognize success.");
                emit("asr.exit");
                return;
            }
            ArrayList<String> heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            String found = null;
            for (String text : heard == null ? new ArrayList<String>() : heard) {
                for (String word : words) {
                    if (found == null && text.toLowerCase().contains(word)) found = word;
                }
            }
            if (found != null) emit("wp.data", "errorCode", 0, "errorDesc", "wakeup success", "word", found);
            // Each wakeup pass is one platform recognition session started again after it ends, so
            // speech between sessions goes unheard, while the SDK's wakeup engine listens on the
            // device without a break.
            if (running) listen();
        }

        @Override
        public void onError(int error) {
            if (wakeup && (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT)) {
                if (running) listen();
            } else if (wakeup) {
                emit("wp.data", "errorCode", error, "errorDesc", "recognizer error " + error);
            } else {
                emit("asr.finish", "error", error, "sub_error", error, "desc", "recognizer error " + error);
                emit("asr.exit");
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
