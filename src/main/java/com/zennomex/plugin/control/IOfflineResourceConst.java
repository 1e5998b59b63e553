package com.zennomex.plugin.control;

import com.baidu.tts.client.TtsMode;

/**
 * Speech synthesis settings shared by the synthesizer's users.
 */
public interface IOfflineResourceConst {
    TtsMode DEFAULT_SDK_TTS_MODE = TtsMode.ONLINE;
}
