/*
 * Bridges JavaScript calls to the Baidu speech SDK for three engines: wake-word detection, speech
 * recognition and text-to-speech. execute saves each call's action, args and callback in fields,
 * then routes the action. Init actions first pass a runtime permission check and then a credential
 * check before their engine is rebuilt. Start, stop, pause and release actions act on whichever
 * engine instance exists at that moment. Each engine listener turns SDK events into a JSON status
 * built by getResult and sends it to the callback saved by the latest execute call, and
 * onDestroyView releases all three engines.
 */
package com.zennomex.plugin;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.plugin.control.IOfflineResourceConst;
import com.zennomex.plugin.control.InitConfig;
import com.zennomex.plugin.control.MySyntherizer;
import com.zennomex.plugin.recog.MyRecognizer;
import com.zennomex.plugin.recog.RecogResult;
import com.zennomex.plugin.recog.listener.StatusRecogListener;
import com.zennomex.plugin.wakeup.IWakeupListener;
import com.zennomex.plugin.wakeup.MyWakeup;
import com.zennomex.plugin.wakeup.WakeUpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds at most one instance of each engine; each successful init replaces the previous one, and a
 * null engine field means not initialised or already released.
 */
public class BaiduAIVoicePlugin extends HippiusPlugin {

    /**
     * Set by checkAppInfo from the latest init call's args, even when that call then fails
     * validation; all three engines read them only when they are next initialised.
     */
    String appId;
    String appKey;
    String appSecret;
    // 初始化语音权限
    private static final int INIT_PERMISSION_REQUEST = 0x1000;
    /**
     * Action names accepted by execute; an action matching none of them hits no case, so nothing
     * happens and no callback is sent.
     */
    private static final String ACTION_INIT_WAKEUP = "initWakeup";
    private static final String ACTION_START_WAKEUP = "startWakeup";
    private static final String ACTION_STOP_WAKEUP = "stopWakeup";
    private static final String ACTION_RELEASE_WAKEUP = "releaseWakeup";

    private static final String ACTION_INIT_RECOGNIZER = "initRecognizer";
    private static final String ACTION_START_RECOGNIZER = "startRecognizer";
    private static final String ACTION_STOP_RECOGNIZER = "stopRecognizer";
    private static final String ACTION_CANCEL_RECOGNIZER = "cancelRecognizer";
    private static final String ACTION_RELEASE_RECOGNIZER = "releaseRecognizer";

    private static final String ACTION_INIT_SPEAK = "initSpeak";
    private static final String ACTION_START_SPEAK = "startSpeak";
    private static final String ACTION_START_SPEAK_SOME = "startSpeakSome";
    private static final String ACTION_PAUSE_SPEAK = "pauseSpeak";
    private static final String ACTION_RESUME_SPEAK = "resumeSpeak";
    private static final String ACTION_STOP_SPEAK = "stopSpeak";
    private static final String ACTION_RELEASE_SPEAK = "releaseSpeak";


    /**
     * Overwritten on every execute call. Listeners and the permission result handler read these
     * fields when they fire, so engine events go to the callback of the most recent call, not to
     * the one that created the engine.
     */
    private CallbackContext mCallbackContext;
    private JSONObject mArgs;
    private String mAction;

    /**
     * Always returns null; results reach JS only through the callback, either directly from the
     * action or later from the engine listeners.
     */
    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        mAction = action;
        mArgs = args;
        mCallbackContext = callbackContext;
        switch (action) {
            case ACTION_INIT_WAKEUP:
            case ACTION_INIT_RECOGNIZER:
            case ACTION_INIT_SPEAK:
                // All three init actions share one path: missing permissions are requested first,
                // and dispatchAction runs either right away or later from
                // onRequestPermissionsResult.
                checkPermission(action, args, callbackContext);
                break;
            // Non-init actions skip both the permission and the credential checks and depend on an
            // engine already built by an init action; without one they report a not_init status or
            // do nothing.
            case ACTION_START_WAKEUP:
                startWakeUp();
                break;
            case ACTION_STOP_WAKEUP:
                stopWakeUp();
                break;
            case ACTION_RELEASE_WAKEUP:
                releaseWakeUpManager();
                break;
            case ACTION_START_RECOGNIZER:
                startRecognizer();
                break;
            case ACTION_STOP_RECOGNIZER:
                stopRecognizer();
                break;
            case ACTION_CANCEL_RECOGNIZER:
                cancelRecognizer();
                break;
            case ACTION_RELEASE_RECOGNIZER:
                releaseRecognizer();
                break;
            case ACTION_START_SPEAK:
                startSpeak();
                break;
            case ACTION_START_SPEAK_SOME:
                startSpeakSome();
                break;
            case ACTION_PAUSE_SPEAK:
                pauseSpeak();
                break;
            case ACTION_RESUME_SPEAK:
                resumeSpeak();
                break;
            case ACTION_STOP_SPEAK:
                stopSpeak();
                break;
            case ACTION_RELEASE_SPEAK:
                releaseSpeak();
                break;
        }
        return null;
    }

    /**
     * Second stage of init, reached only once no listed permission is missing; the credentials
     * must pass checkAppInfo before the engine for the action is created.
     */
    private void dispatchAction(String action, JSONObject args, final CallbackContext callbackContext) {
        switch (action) {
            case ACTION_INIT_WAKEUP:
                if (checkAppInfo(args)) {
                    initWakeUp();
                }
                break;
            case ACTION_INIT_RECOGNIZER:
                if (checkAppInfo(args)) {
                    initRecognizer();
                }
                break;
            case ACTION_INIT_SPEAK:
                if (checkAppInfo(args)) {
                    initSpeak();
                }
                break;
        }
    }

    /**
     * 检查APPinfo
     */
    private boolean checkAppInfo(JSONObject args) {
        // Null args report an error and return before any credential field is touched, so earlier
        // credentials stay in place.
        if (args == null) {
            mCallbackContext.onError("params is null");
            return false;
        }

        // optString yields an empty string for a missing key, so the checks below treat absent and
        // empty values alike; the fields are assigned before validation, so a failing call still
        // replaces earlier credentials.
        appId = args.optString("appId");
        appKey = args.optString("appKey");
        appSecret = args.optString("appSecret");

        // Checked in the order appId, appKey, appSecret, and only the first missing one is
        // reported; args holding just appSecret report appId is null.
        if (StringUtils.isEmpty(appId)) {
            mCallbackContext.onError("appId is null");
            return false;
        } else if (StringUtils.isEmpty(appKey)) {
            mCallbackContext.onError("appKey is null");
            return false;
        } else if (StringUtils.isEmpty(appSecret)) {
            mCallbackContext.onError("appSecret is null");
            return false;
        }
        return true;
    }

    ///////////////////////////////////--- 语音唤醒  ---/////////////////////////////////////////////////////////////////////////////

    private MyWakeup myWakeup;
    /**
     * Raw-typed map of wake-up start parameters built at init and passed unchanged to every start
     * call until release clears it.
     */
    private HashMap wakeUpMap;
    /**
     * Maps wake-up events to JSON statuses whose action is wakeup; the audio callback onASrAudio
     * sends nothing.
     */
    private IWakeupListener myWakeupListener = new IWakeupListener() {

        @Override
        public void onSuccess(String word, WakeUpResult result) {
            // The SDK's original JSON text is parsed and nested under data; if parsing throws, the
            // status is still sent without that field.
            JSONObject jsonObject = getResult("wakeup", true, "wakeup_success");
            if (result != null) {
                try {
                    jsonObject.put("data", new JSONObject(result.getOrigalJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mCallbackContext.onSuccess(jsonObject.toString());
        }

        @Override
        public void onStopWake() {
            JSONObject jsonObject = getResult("wakeup", true, "wakeup_stop");
            mCallbackContext.onSuccess(jsonObject.toString());
        }

        @Override
        public void onASrAudio(byte[] data, int offset, int length) {
        }

        @Override
        public void onError(int errorCode, String errorMessge, WakeUpResult result) {
            // Error code and message are added to a status whose success flag is false, and the
            // result goes out through onSuccess like the other wake-up events.
            JSONObject jsonObject = getResult("wakeup", false, "wakeup_error");
            try {
                jsonObject.put("errorCode", errorCode);
                jsonObject.put("message", errorMessge);
                if (result != null) {
                    jsonObject.put("data", new JSONObject(result.getOrigalJson()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallbackContext.onSuccess(jsonObject.toString());
        }
    };

    // 初始化
    private void initWakeUp() {
        // Releasing first nulls myWakeup and wakeUpMap, so both checks below always pass and the
        // engine and map are rebuilt from the credentials checkAppInfo just validated.
        releaseWakeUpManager();
        if (myWakeup == null) {
            myWakeup = new MyWakeup(getActivity(), myWakeupListener);
        }
        if (wakeUpMap == null) {
            wakeUpMap = new HashMap();
            // The wake-word resource is read from the app's assets; the credential entries come
            // from the fields set moments earlier by checkAppInfo.
            wakeUpMap.put("kws-file", "assets:///WakeUp.bin"); // 设置唤醒资源
            wakeUpMap.put("appid", appId);
            wakeUpMap.put("key", appKey);
            wakeUpMap.put("secret", appSecret);
        }
        // Init reports success once the objects exist; listening begins only when startWakeUp
        // passes the map to the engine.
        mCallbackContext.onSuccess(getResult("wakeup", true, "wakeup_init").toString());
    }


    /**
     * Uses the map from the last init; on success nothing is sent here, since the listener reports
     * what the engine does next.
     */
    private void startWakeUp() {
        if (myWakeup != null) {
            myWakeup.start(wakeUpMap);
        } else {
            mCallbackContext.onError(getResult("wakeup", false, "wakeup_not_init").toString());
        }
    }

    private void stopWakeUp() {
        if (myWakeup != null) {
            myWakeup.stop();
        } else {
            mCallbackContext.onError(getResult("wakeup", false, "wakeup_not_init").toString());
        }
    }

    /**
     * Works when nothing was initialised, in which case only the map is cleared and the release
     * status sent; called by initWakeUp, the releaseWakeup action and onDestroyView.
     */
    private void releaseWakeUpManager() {
        if (myWakeup != null) {
            myWakeup.release();
            myWakeup = null;
        }
        wakeUpMap = null;
        // This is sent even when nothing was held, so every release and every init produces it;
        // a view destroyed before any call has no callback to send it to.
        if (mCallbackContext != null) {
            mCallbackContext.onSuccess(getResult("wakeup", true, "wakeup_release").toString());
        }
    }

    ///////////////////////////////////--- 语音识别  ---/////////////////////////////////////////////////////////////////////////////

    private MyRecognizer myRecognizer;
    /**
     * Recognizer start parameters, built at init and reused by every start until releaseRecognizer
     * clears them.
     */
    Map<String, Object> recognizerParams;

    /**
     * Forwards each recognizer lifecycle event as a status with action recognizer; partial, final,
     * finish-error and volume events add extra fields, and audio data is only logged.
     */
    private StatusRecogListener mStatusRecogListener = new StatusRecogListener() {

        private static final String TAG = "StatusRecogListener";

        @Override
        public void onAsrReady() {
            Log.e(TAG, "onAsrReady 引擎就绪，可以开始说话");
            JSONObject jsonObject = getResult("recognizer", true, "recognizer_ready");
            mCallbackContext.onSuccess(jsonObject.toString());
        }

        @Override
        public void onAsrBegin() {
            Log.e(TAG, "onAsrBegin 检测到用户说话");
            JSONObject jsonObject = getResult("recognizer", true, "recognizer_speaking");

            mCallbackContext.onSuccess(jsonObject.toString());
        }

        @Override
        public void onAsrEnd() {
            Log.e(TAG, "onAsrEnd asr.end事件】检测到用户说话结束");
            JSONObject jsonObject = getResult("recognizer", true, "recognizer_speak_end");
            mCallbackContext.onSuccess(jsonObject.toString());
        }

        @Override
        public void onAsrPartialResult(String[] results, RecogResult recogResult) {
            // Only the first candidate string is forwarded as partialResult, next to the parsed
            // original JSON under data.
            Log.e(TAG, "onAsrPartialResult 临时识别结果，结果是“" + results[0]
                    + "”；原始json：" + recogResult.getOrigalJson());
            JSONObject jsonObject = getResult("recognizer", true, "recognizer_partial_result");
            try {
                jsonObject.put("partialResult", results[0]);
                jsonObject.put("data", new JSONObject(recogResult.getOrigalJson()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallbackContext.onSuccess(jsonObject.toString());
        }

        @Override
        public void onAsrFinalResult(String[] results, RecogResult recogResult) {
            Log.e(TAG, "onAsrFinalResult 原始json = " + recogResult.getOrigalJson());
            JSONObject jsonObject = getResult("recognizer", true, "recognizer_final_result");
            try {
                jsonObject.put("finalResult", results[0]);
                jsonObject.put("data", new JSONObject(recogResult.getOrigalJson()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallbackContext.onSuccess(jsonObject.toString());
        }

        @Override
        public void onAsrFinish(RecogResult recogResult) {
            JSONObject jsonObject = getResult("recognizer", true, "recognizer_finish");
            mCallbackContext.onSuccess(jsonObject.toString());
        }

        @Override
        public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
            JSONObject jsonObject = getResult("recognizer", true, "recognizer_finish_error");
            try {
                jsonObject.put("errorCode", errorCode);
                jsonObject.put("subErrorCode", subErrorCode);
                jsonObject.put("descMessage", descMessage);
                jsonObject.put("data", new JSONObject(recogResult.getOrigalJson()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallbackContext.onSuccess(jsonObject.toString());
        }

        @Override
        public void onAsrLongFinish() {
            JSONObject jsonObject = getResult("recognizer", true, "recognizer_long_speech_finish");
            mCallbackContext.onSuccess(jsonObject.toString());
        }

        @Override
        public void onAsrVolume(int volumePercent, int volume) {
            Log.i(TAG, "音量百分比" + volumePercent + " ; 音量" + volume);
            JSONObject jsonObject = getResult("recognizer", true, "recognizer_volume");
            try {
                jsonObject.put("volumePercent", volumePercent);
                jsonObject.put("volume", volume);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallbackContext.onSuccess(jsonObject.toString());
        }

        @Override
        public void onAsrAudio(byte[] data, int offset, int length) {
            if (offset != 0 || data.length != length) {
                byte[] actualData = new byte[length];
                System.arraycopy(data, 0, actualData, 0, length);
                data = actualData;
            }
            // Only the buffer size is logged; the audio itself is not forwarded to JS.
            Log.i(TAG, "音频数据回调, length:" + data.length);
        }

        @Override
        public void onAsrExit() {
            JSONObject jsonObject = getResult("recognizer", true, "recognizer_exit");
            mCallbackContext.onSuccess(jsonObject.toString());

        }

        @Override
        public void onAsrOnlineNluResult(String nluResult) {
            JSONObject jsonObject = getResult("recognizer", true, "recognizer_online_finished");
            mCallbackContext.onSuccess(jsonObject.toString());


        }

        @Override
        public void onOfflineLoaded() {
            JSONObject jsonObject = getResult("recognizer", true, "recognizer_offline_loaded");
            mCallbackContext.onSuccess(jsonObject.toString());

        }

        @Override
        public void onOfflineUnLoaded() {
            JSONObject jsonObject = getResult("recognizer", true, "recognizer_offline_unloaded");
            mCallbackContext.onSuccess(jsonObject.toString());
        }
    };


    private void initRecognizer() {
        // Same rebuild pattern as initWakeUp: release nulls both fields, so a new recognizer and
        // parameter map are always created; unlike the wake-up release, this release sends no
        // status.
        releaseRecognizer();
        if (myRecognizer == null) {
            myRecognizer = new MyRecognizer(getActivity(), mStatusRecogListener);
        }
        if (recognizerParams == null) {
            recognizerParams = new HashMap<>();
            // optInt returns 0 when the key is absent or not numeric, so args without it store 0,
            // while args with vadEndpointTimeOut 800 store 800 under vad.endpoint-timeout.
            int vadEndpointTimeOut = 0;
            if (mArgs != null) {
                vadEndpointTimeOut = mArgs.optInt("vadEndpointTimeOut");
            }
            recognizerParams.put("vad.endpoint-timeout", vadEndpointTimeOut);
            recognizerParams.put("appid", appId);
            recognizerParams.put("key", appKey);
            recognizerParams.put("secret", appSecret);
        }
        // Init reports success once the recognizer and params exist; recognition begins only on a
        // later startRecognizer.
        JSONObject jsonObject = getResult("recognizer", true, "recognizer_init");
        mCallbackContext.onSuccess(jsonObject.toString());
    }

    private void startRecognizer() {
        if (myRecognizer != null) {
            myRecognizer.start(recognizerParams);
        } else {
            mCallbackContext.onError(getResult("recognizer", false, "recognizer_not_init").toString());
        }
    }

    private void stopRecognizer() {
        if (myRecognizer != null) {
            myRecognizer.stop();
        } else {
            mCallbackContext.onError(getResult("recognizer", false, "recognizer_not_init").toString());
        }
    }

    private void cancelRecognizer() {
        if (myRecognizer != null) {
            myRecognizer.cancel();
        } else {
            mCallbackContext.onError(getResult("recognizer", false, "recognizer_not_init").toString());
        }
    }

    /**
     * Also called at the start of initRecognizer and from onDestroyView; after it runs, start,
     * stop and cancel report recognizer_not_init until the next init.
     */
    private void releaseRecognizer() {
        if (myRecognizer != null) {
            myRecognizer.release();
            myRecognizer = null;
        }
        recognizerParams = null;
    }

    ///////////////////////////////////--- 语音合成  ---/////////////////////////////////////////////////////////////////////////////
    private InitConfig config;
    /**
     * Mode handed to InitConfig on each speech init.
     */
    protected TtsMode ttsMode = IOfflineResourceConst.DEFAULT_SDK_TTS_MODE;
    private MySyntherizer mySyntherizer;

    private void initSpeak() {
        // Clears mySyntherizer and config, so the null checks below always create new ones with
        // the current credentials and voice settings.
        releaseSpeak();

        // Defaults used when args are null; with args present, optString falls back to the same
        // value for each missing key, so args with only speed 7 give speaker 5, volume 15, speed 7
        // and pitch 5.
        String speaker = "5";
        String volume = "15";
        String speed = "5";
        String pitch = "5";

        if (mArgs != null) {
            speaker = mArgs.optString("speaker", "5");
            volume = mArgs.optString("volume", "15");
            speed = mArgs.optString("speed", "5");
            pitch = mArgs.optString("pitch", "5");
        }

        // config must be built before MySyntherizer, which takes it; the listener passed in here
        // receives every synthesis and playback event.
        if (config == null) {
            config = new InitConfig(appId, appKey, appSecret, ttsMode,
                    getParams(speaker, volume, speed, pitch),
                    mSpeechSynthesizerListener);
        }
        if (mySyntherizer == null) {
            mySyntherizer = new MySyntherizer(getActivity(), config);
        }

        JSONObject jsonObject = getResult("speak", true, "speak_init");
        // Init reports success once the synthesizer exists; nothing is spoken until startSpeak or
        // startSpeakSome supplies text.
        mCallbackContext.onSuccess(jsonObject.toString());
    }

    /**
     * Packs the four voice settings as strings under the SDK's parameter keys; the values pass
     * through without any range check.
     */
    protected Map<String, String> getParams(String speaker, String volume, String speed, String pitch) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(SpeechSynthesizer.PARAM_SPEAKER, speaker);
        params.put(SpeechSynthesizer.PARAM_VOLUME, volume);
        params.put(SpeechSynthesizer.PARAM_SPEED, speed);
        params.put(SpeechSynthesizer.PARAM_PITCH, pitch);
        return params;
    }

    private void startSpeak() {

        // Text that is missing, empty or sent with null args is rejected with speak_error on the
        // error channel before the synthesizer is touched.
        String text = "";
        if (mArgs != null) {
            text = mArgs.optString("text");
        }

        if (StringUtils.isEmpty(text)) {
            JSONObject jsonObject = getResult("speak", false, "speak_error");
            try {
                jsonObject.put("message", "text is null");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallbackContext.onError(jsonObject.toString());
            return;
        }

        // With no initialised synthesizer, nothing is spoken and no callback is sent from here.
        if (mySyntherizer != null) {
            mySyntherizer.speak(text);
        }
    }

    private void startSpeakSome() {

        String text = "";
        // utteranceId stays 0 only when args are null; with args lacking the key, optString gives
        // an empty string, which is passed on as the id.
        String utteranceId = "0";

        if (mArgs != null) {
            text = mArgs.optString("text");
            utteranceId = mArgs.optString("utteranceId");
        }

        if (StringUtils.isEmpty(text)) {
            JSONObject jsonObject = getResult("speak", false, "speak_error");
            try {
                jsonObject.put("message", "text is null");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallbackContext.onError(jsonObject.toString());

            return;
        }


        if (mySyntherizer != null) {
            mySyntherizer.speak(text, utteranceId);
        }
    }

    /**
     * Pause, resume and stop act only on an existing synthesizer and send no callback themselves;
     * the synthesis listener reports any resulting events.
     */
    private void pauseSpeak() {
        if (mySyntherizer != null) {
            mySyntherizer.pause();
        }
    }

    private void resumeSpeak() {
        if (mySyntherizer != null) {
            mySyntherizer.resume();
        }
    }

    private void stopSpeak() {
        if (mySyntherizer != null) {
            mySyntherizer.stop();
        }
    }

    /**
     * Called by initSpeak, the releaseSpeak action and onDestroyView; config is cleared too so the
     * next init rebuilds it with new voice settings.
     */
    private void releaseSpeak() {
        if (mySyntherizer != null) {
            mySyntherizer.release();
            mySyntherizer = null;
        }
        config = null;
    }

    /**
     * Reports each synthesis and playback event with action speak and the utterance id the SDK
     * passes in, so JS can tell apart texts sent with different ids through startSpeakSome.
     */
    private SpeechSynthesizerListener mSpeechSynthesizerListener = new SpeechSynthesizerListener() {
        @Override
        public void onSynthesizeStart(String utteranceId) {
            JSONObject jsonObject = getResult("speak", true, "speak_synthesize_start");
            try {
                jsonObject.put("utteranceId", utteranceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallbackContext.onSuccess(jsonObject.toString());
        }

        @Override
        public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress, int engineType) {
            // The progress value is forwarded as given; the audio bytes and engine type are not
            // sent.
            JSONObject jsonObject = getResult("speak", true, "speak_synthesize_progress");
            try {
                jsonObject.put("utteranceId", utteranceId);
                jsonObject.put("progress", progress);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallbackContext.onSuccess(jsonObject.toString());
        }

        @Override
        public void onSynthesizeFinish(String utteranceId) {
            JSONObject jsonObject = getResult("speak", true, "speak_synthesize_finish");
            try {
                jsonObject.put("utteranceId", utteranceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallbackContext.onSuccess(jsonObject.toString());
        }

        @Override
        public void onSpeechStart(String utteranceId) {
            JSONObject jsonObject = getResult("speak", true, "speak_start");
            try {
                jsonObject.put("utteranceId", utteranceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallbackContext.onSuccess(jsonObject.toString());
        }

        @Override
        public void onSpeechProgressChanged(String utteranceId, int progress) {
            JSONObject jsonObject = getResult("speak", true, "speak_progress");
            try {
                jsonObject.put("utteranceId", utteranceId);
                jsonObject.put("progress", progress);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallbackContext.onSuccess(jsonObject.toString());
        }

        @Override
        public void onSpeechFinish(String utteranceId) {

            JSONObject jsonObject = getResult("speak", true, "speak_finish");
            try {
                jsonObject.put("utteranceId", utteranceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mCallbackContext.onSuccess(jsonObject.toString());
        }

        @Override
        public void onError(String utteranceId, SpeechError error) {
            // Failures go out on the error channel with the SDK's code and description; the
            // message key matches the one startSpeak uses for empty text.
            JSONObject jsonObject = getResult("speak", false, "speak_error");
            try {
                jsonObject.put("utteranceId", utteranceId);
                jsonObject.put("error_code", error.code);
                jsonObject.put("message", error.description);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallbackContext.onError(jsonObject.toString());
        }
    };

    /**
     * 常规状态返回
     *
     * @param type    类型
     * @param success 状态
     * @param status  状态类型
     */
    private JSONObject getResult(String type, boolean success, String status) {
        // Builds the common status body with action, success and status that every callback
        // payload starts from; callers add their own fields to the returned object.
        JSONObject data = new JSONObject();
        try {
            data.put("action", type);
            data.put("success", success);
            data.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /********************** 动态权限申请 start ***********************************/

    /**
     * 检测权限
     */
    private void checkPermission(String action, JSONObject args, final CallbackContext callbackContext) {
        // Seven permissions are checked against the application context; only those not yet
        // granted end up in the request.
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE};

        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Hippius.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                toApplyList.add(permission);
            }
        }
        // The pending list is copied into an array of the same size, the form requestPermissions
        // takes.
        String[] tmpList = new String[toApplyList.size()];

        for (int i = 0; i < toApplyList.size(); i++) {
            tmpList[i] = toApplyList.get(i);
        }

        // If nothing is missing, init continues at once with this call's args; otherwise it
        // resumes in onRequestPermissionsResult from the fields execute saved.
        if (!toApplyList.isEmpty()) {
            requestPermissions(tmpList, INIT_PERMISSION_REQUEST);
        } else {
            dispatchAction(action, args, callbackContext);
        }
    }

    /**
     * 插件申请权限后回调
     *
     * @param requestCode  权限申请code
     * @param permissions  权限组
     * @param grantResults 回调
     */
    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not examined, so any permission result that reaches this handler
        // continues the pending init action.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A single denied entry ends the init with permission denied; an empty results array skips
        // the loop and the action is dispatched.
        for (int recode : grantResults) {
            if (recode == PackageManager.PERMISSION_DENIED) {
                mCallbackContext.onError("permission denied");
                return;
            }
        }

        // Uses the saved action and args, which by now are those of the latest execute call.
        dispatchAction(mAction, mArgs, mCallbackContext);

    }
    /********************** 动态权限申请 end ***********************************/

    @Override
    protected void onDestroyView() {
        // Releases all three engines when the view goes away; only the wake-up release tries to
        // notify JS, through the last saved callback.
        super.onDestroyView();
        releaseWakeUpManager();
        releaseRecognizer();
        releaseSpeak();
    }
}
