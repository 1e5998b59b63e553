package com.zennomex.pushlibrary;

import com.jpush.JPush;

/**
 * Picks the push channel for a device OS. JPush is the channel this app ships, so every OS gets it.
 */
public class PushFactory {
    public IPush getPush(String deviceOS) {
        return new JPush();
    }
}
