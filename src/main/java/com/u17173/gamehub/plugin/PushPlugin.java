/*
 * Push plugin that exposes a listener, which receives push message data as string key-value pairs.
 */
package com.u17173.gamehub.plugin;

import java.util.Map;

/**
 * 推送插件
 */
public interface PushPlugin extends Plugin {
    PushMessageListener getPushMessageListener();

    interface PushMessageListener {
        void onMessage(Map<String, String> data);
    }
}
