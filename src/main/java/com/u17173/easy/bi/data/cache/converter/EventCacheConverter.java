package com.u17173.easy.bi.data.cache.converter;

import com.u17173.easy.bi.data.cache.local.CachedEvent;
import com.u17173.easy.bi.data.model.Event;
import com.u17173.easy.bi.data.model.InstallEvent;
import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;

import java.util.ArrayList;
import java.util.List;

public class EventCacheConverter {

    /**
     * Returns null when the event cannot be serialized. The stack trace is only printed, so
     * callers must check for null.
     */
    public static CachedEvent toCachedEvent(Event event) {
        try {
            CachedEvent cachedEvent = new CachedEvent();
            cachedEvent.eventId = event.id;
            cachedEvent.json = EasyJson.toJson(event);
            return cachedEvent;
        } catch (ModelConvertException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Wraps the single install event in a one-element list so the payload is a JSON array. Returns
     * null if conversion fails.
     */
    public static String toInstallEventJson(InstallEvent event) {
        List<InstallEvent> installEvents = new ArrayList<>(1);
        installEvents.add(event);
        try {
            return EasyJson.toJsonArray(installEvents);
        } catch (ModelConvertException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the upload payload from each entry's stored json string, in list order. Each string
     * is already an event object, so they are joined into the array as they are.
     */
    public static String toEventsJson(List<CachedEvent> cachedEvents) {
        List<String> jsonList = new ArrayList<>(cachedEvents.size());
        for (CachedEvent evt : cachedEvents) {
            jsonList.add(evt.json);
        }
        return "[" + String.join(",", jsonList) + "]";
    }

}
