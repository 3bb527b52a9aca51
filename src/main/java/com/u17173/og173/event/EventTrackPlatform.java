/*
 * Extends Event with setup hooks each platform receives: application init, onSetPubDid, and init
 * after permission results.
 */
package com.u17173.og173.event;

import android.app.Application;

/**
 * 事件跟踪平台接口。
 */
public interface EventTrackPlatform extends Event {
    void onApplicationInit(Application application);
    void onSetPubDid(String pubDid);
    void afterPermissionResultInit(Application application);
}
