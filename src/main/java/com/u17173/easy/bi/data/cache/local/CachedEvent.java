/*
 * Holds one queued event: its id, serialized JSON and pending flag.
 */
package com.u17173.easy.bi.data.cache.local;

/**
 * 缓存的事件
 *
 */

public class CachedEvent {
    public String eventId;
    public String json;
    public boolean pending;
}
