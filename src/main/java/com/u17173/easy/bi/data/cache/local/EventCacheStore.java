/*
 * Declares a store for queued events, read in batches and removed once handled, plus a per-app-key
 * install status and install JSON. The implementation decides how data persists and how calls from
 * several threads are handled.
 */
package com.u17173.easy.bi.data.cache.local;

import com.u17173.easy.bi.data.model.Event;

import java.util.List;

/**
 * 事件缓存接口
 *
 */

public interface EventCacheStore {

    int count();

    String getInstallEvent(String appKey);

    List<CachedEvent> takeEvents(int count);

    /**
     * 添加事件到缓存
     */
    void addEvent(Event event, boolean pending);

    void setInstallStatus(String appKey, int installStatus);

    void setInstallEvent(String appKey, String installEvent);

    void removeEvents(List<CachedEvent> cachedEvents);

    int getInstallStatus(String appKey);

    boolean hasPending();

    void clearInstallEvent(String appKey);

}
