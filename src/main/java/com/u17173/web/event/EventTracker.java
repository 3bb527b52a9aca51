/*
 * Caches named events, each with an optional extra string, and later forwards them to the page's
 * JavaScript through window.trackData. One shared instance collects events through onEvent until
 * reportCacheEvents sends them to a holder's WebView and empties the cache. destroy drops both the
 * cache and the instance, so the next getInstance starts empty.
 */
package com.u17173.web.event;

import com.u17173.web.page.web.WebPageHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 模块化事件上报
 */
public class EventTracker {

    private static EventTracker sInstance = null;
    private Map<String, String> mCacheEvents;

    public static EventTracker getInstance() {
        if (sInstance == null) {
            synchronized (EventTracker.class) {
                if (sInstance == null) sInstance = new EventTracker();
            }
        }
        return sInstance;
    }

    private EventTracker() {
    }

    /**
     * 缓存上报的内容
     *
     * @param event 事件名称
     */
    public void onEvent(final String event) {
        onEvent(event, "");
    }

    /**
     * The cache is keyed by event name, so recording the same event twice keeps only the latest
     * extra.
     */
    public void onEvent(final String event, final String extra) {

        if (mCacheEvents == null)
            mCacheEvents = new HashMap<>();

        mCacheEvents.put(event, extra);
    }

    public void destroy() {
        sInstance = null;

        if (mCacheEvents != null) {
            mCacheEvents.clear();
            mCacheEvents = null;
        }
    }

    public void reportCacheEvents(WebPageHolder holder, boolean noCache) {

        // With noCache set, cached events are neither sent nor cleared.
        if (noCache) return;

        // 加载缓存的事件
        if (mCacheEvents != null && !mCacheEvents.isEmpty()) {
            Set<String> eventNames = mCacheEvents.keySet();
            for (String event : eventNames) {
                onEvent(event, mCacheEvents.get(event));
                holder.getWebView().loadUrl("javascript:window.trackData('" + jsString(event) + "', '" + jsString(mCacheEvents.get(event)) + "')");
            }
            mCacheEvents.clear();
            mCacheEvents = null;
        }

    }

    private static String jsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

}
