/*
 * Exercises the voice plugin along the same path a web page uses. A WebActivity opens a blank
 * page, and the test takes the JsBridge object registered on its WebView and calls exec with the
 * plugin name, the action, JSON arguments and the callback id "cb". Answers arrive as JavaScript
 * the plugin evaluates on the WebView. callbacks() runs the main looper one task at a time and
 * turns each new script into a short "success status …" string. The speech engines are
 * Robolectric's TextToSpeech and SpeechRecognizer shadows, whose events the tests trigger by hand
 * before collecting callbacks again.
 */
package com.zennomex.plugin;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.ACCESS_WIFI_STATE;
import static android.Manifest.permission.CHANGE_WIFI_STATE;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.MODIFY_AUDIO_SETTINGS;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;

import com.zennomex.baselibrary.R;
import com.zennomex.webview.JsBridge;
import com.zennomex.webview.WebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The voice plugin as a page in a WebViewFragment calls it through the JS bridge; each result is
 * what reaches the page's window.hippiusCallback, as "success status [id/text/word/message]".
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduAIVoicePluginTest {
    /**
     * The appId, appKey and appSecret JSON that the init actions take; without appId, initWakeup
     * reports "appId is null".
     */
    private static final String CREDENTIALS = "{\"appId\":\"1\",\"appKey\":\"k\",\"appSecret\":\"s\"}";
    /**
     * Kept so that a test can destroy the page and check what it shuts down.
     */
    private ActivityController<WebActivity> page;
    private WebView webView;

    @Before
    public void openPage() {
        // Grants every permission up front, so init goes ahead without a permission request. The
        // denied-microphone test withdraws RECORD_AUDIO again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO, ACCESS_NETWORK_STATE, INTERNET,
                WRITE_EXTERNAL_STORAGE, MODIFY_AUDIO_SETTINGS, ACCESS_WIFI_STATE, CHANGE_WIFI_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.EXTRA_URL, "about:blank");
        page = Robolectric.buildActivity(WebActivity.class, intent).setup();
        webView = page.get().findViewById(R.id.web_view);
    }

    /**
     * Invokes the bridge directly, then drains the main looper. The list holds every callback that
     * the call and any task it queued produced.
     */
    private List<String> call(String plugin, String action, String args) {
        ((JsBridge) shadowOf(webView).getJavascriptInterface(JsBridge.NAME)).exec(plugin, action, args, "cb");
        return callbacks();
    }

    private List<String> call(String action, String args) {
        return call("baiduAIVoice", action, args);
    }

    /** Runs the main thread task by task, collecting each callback the page gets. */
    private List<String> callbacks() {
        List<String> results = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Starts from the script already evaluated, so a callback from an earlier call is not
        // counted again.
        String last = shadowOf(webView).getLastEvaluatedJavascript();
        try {
            while (!looper.isIdle()) {
                looper.runOneTask();
                String script = shadowOf(webView).getLastEvaluatedJavascript();
                // Compared by reference, so a task that evaluated no new script is skipped.
                if (script == last) continue;
                last = script;
                // Parses everything from the first '(' up to the last character as a JSON array of
                // arguments. For example, a script of the form f("cb",true,"x") becomes
                // ["cb",true,"x"]; index 1 is the success flag and index 2 is the message.
                JSONArray args = new JSONArray("[" + script.substring(script.indexOf('(') + 1, script.length() - 1) + "]");
                String message = args.getString(2);
                // A message that is not a JSON object is kept as just the flag and the message
                // text.
                if (!message.startsWith("{")) {
                    results.add(args.getBoolean(1) + " " + message);
                    continue;
                }
                JSONObject result = new JSONObject(message);
                JSONObject data = result.optJSONObject("data");
                // A JSON message is summed up as the flag and its status, followed by whichever of
                // utteranceId, finalResult, data.word and message are present, in that order. For
                // example, status speak_start with utteranceId 0 becomes "true speak_start 0".
                StringBuilder summary = new StringBuilder(args.getBoolean(1) + " " + result.getString("status"));
                for (String value : new String[]{result.optString("utteranceId", null), result.optString("finalResult", null),
                        data == null ? null : data.optString("word", null), result.optString("message", null)}) {
                    if (value != null) summary.append(' ').append(value);
                }
                results.add(summary.toString());
            }
        } catch (Exception e) {
            // Any parse failure fails the test instead of being skipped.
            throw new AssertionError(e);
        }
        return results;
    }

    /**
     * Builds the results bundle a recognizer hands over, with the texts under RESULTS_RECOGNITION.
     */
    private static Bundle heard(String... texts) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        return bundle;
    }

    @Test
    public void speakSpeaksTheTextWithSynthesisAndSpeechEventsAndStopsWithThePage() {
        assertEquals(List.of("true speak_init"), call("initSpeak", CREDENTIALS));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // startSpeak reports nothing until the engine finishes its init. Firing onInit with
        // SUCCESS then gives four events for utterance 0.
        assertEquals(List.of(), call("startSpeak", "{\"text\":\"你好\"}"));
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(List.of("true speak_synthesize_start 0", "true speak_start 0", "true speak_synthesize_finish 0",
                "true speak_finish 0"), callbacks());
        assertEquals("你好", shadowOf(tts).getLastSpokenText());
        // Destroying the page must shut down the speech engine.
        page.destroy();
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void recognizerReportsReadyThenTheFinalText() {
        assertEquals(List.of("true recognizer_init"), call("initRecognizer", CREDENTIALS));
        assertEquals(List.of(), call("startRecognizer", null));
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // Starting the recognizer gives no callback of its own. The ready event and a final result
        // follow only when the shadow fires them, and the result also brings finish and exit.
        recognizer.triggerOnReadyForSpeech(new Bundle());
        recognizer.triggerOnResults(heard("打开日历"));
        assertEquals(List.of("true recognizer_ready", "true recognizer_final_result 打开日历", "true recognizer_finish",
                "true recognizer_exit"), callbacks());
    }

    @Test
    public void aReleasedRecognizerStartsAgainAfterAnInit() {
        call("initRecognizer", CREDENTIALS);
        call("startRecognizer", null);
        ShadowSpeechRecognizer first = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // Releasing destroys the recognizer, and a start before the next init reports
        // recognizer_not_init. A new init then creates a recognizer that reports ready again.
        call("releaseRecognizer", null);
        assertTrue(first.isDestroyed());
        assertEquals(List.of("false recognizer_not_init"), call("startRecognizer", null));
        call("initRecognizer", CREDENTIALS);
        call("startRecognizer", null);
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnReadyForSpeech(new Bundle());
        assertEquals(List.of("true recognizer_ready"), callbacks());
    }

    @Test
    public void wakeupReportsTheWakeWordHeardAndStops() {
        // initWakeup reports a release before its init.
        assertEquals(List.of("true wakeup_release", "true wakeup_init"), call("initWakeup", CREDENTIALS));
        call("startWakeup", null);
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // A result without the wake word gives no callback. A result that contains it reports only
        // the matched words, not the whole heard text.
        recognizer.triggerOnResults(heard("今天天气"));
        assertEquals(List.of(), callbacks());
        recognizer.triggerOnResults(heard("嗯，小度你好"));
        assertEquals(List.of("true wakeup_success 小度你好"), callbacks());
        assertEquals(List.of("true wakeup_stop"), call("stopWakeup", null));
    }

    @Test
    public void aDeniedMicrophoneFailsTheInit() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(RECORD_AUDIO);
        // With the microphone denied, init asks for RECORD_AUDIO alone and reports nothing until
        // the request's answer. A denial then yields one failure.
        assertEquals(List.of(), call("initRecognizer", CREDENTIALS));
        ShadowActivity.PermissionsRequest request = shadowOf(page.get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{RECORD_AUDIO}, request.requestedPermissions);
        page.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("false permission denied"), callbacks());
    }

    @Test
    public void aPageClosedAfterOnlyAMalformedCallCloses() {
        // Arguments that are not valid JSON still produce exactly one callback, and destroying the
        // page afterwards must complete.
        assertEquals(1, call("initSpeak", "{appId").size());
        page.destroy();
        assertTrue(page.get().isDestroyed());
    }

    @Test
    public void badArgumentsAndCallsBeforeInitAreReported() {
        assertEquals(List.of("false params is null"), call("initSpeak", null));
        assertEquals(List.of("false appId is null"), call("initWakeup", "{\"appKey\":\"k\",\"appSecret\":\"s\"}"));
        assertEquals(List.of("false speak_error text is null"), call("startSpeak", "{}"));
        assertEquals(List.of("false wakeup_not_init"), call("startWakeup", null));
        assertEquals(List.of("false plugin not found: nope"), call("nope", "initSpeak", null));
    }
}
