/*
 * Typed callbacks for one recognition: ready, begin and end, partial and final results with the
 * parsed RecogResult, finish or error with its codes and description, volume, raw audio bytes,
 * exit, an online NLU result string, and offline loading and unloading.
 */
package com.zennomex.plugin.recog.listener;

import com.zennomex.plugin.recog.RecogResult;

/**
 * What a recognition reports, in the order the engine goes through it.
 */
public interface StatusRecogListener {
    void onAsrReady();

    void onAsrBegin();

    void onAsrEnd();

    void onAsrPartialResult(String[] results, RecogResult recogResult);

    void onAsrFinalResult(String[] results, RecogResult recogResult);

    void onAsrFinish(RecogResult recogResult);

    void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult);

    void onAsrLongFinish();

    void onAsrVolume(int volumePercent, int volume);

    void onAsrAudio(byte[] data, int offset, int length);

    void onAsrExit();

    void onAsrOnlineNluResult(String nluResult);

    void onOfflineLoaded();

    void onOfflineUnLoaded();
}
