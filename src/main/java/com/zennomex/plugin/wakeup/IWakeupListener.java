/*
 * Callbacks a wake-word component uses to report stopped recording, a recognized word, errors, and
 * raw audio chunks.
 */
package com.zennomex.plugin.wakeup;

public interface IWakeupListener {
    /**
     * 结束录音
     */
    void onStopWake();

    /**
     * 成功唤醒
     */
    void onSuccess(String word, WakeUpResult result);


    /**
     * 唤醒出错
     */
    void onError(int errorCode, String errorMessge, WakeUpResult result);

    void onASrAudio(byte[] data, int offset, int length);
}
