// Stand-in for the Baidu TTS SDK's TtsMode (vendor jar, not served by a registry).
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE, MIX, OFFLINE
}
