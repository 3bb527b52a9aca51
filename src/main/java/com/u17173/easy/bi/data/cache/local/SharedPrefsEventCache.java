/*
 * Keeps the event queue and per-app-key install data in one SharedPreferences file. Events are
 * read once from the "events" key into an in-memory list, and each add or remove writes the whole
 * list back as a JSON array. Install status and install JSON sit under keys formed from the app
 * key plus a suffix. Methods that touch the event list are synchronized on this instance; the
 * install methods are not.
 */
package com.u17173.easy.bi.data.cache.local;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.u17173.easy.bi.data.cache.converter.EventCacheConverter;
import com.u17173.easy.bi.data.model.Event;
import com.u17173.easy.bi.data.model.InstallStatusEnum;
import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedPrefsEventCache implements EventCacheStore {

    public final Application application;
    public final String prefsName;
    /**
     * Filled on first access by getEvents; after that, memory is the source of truth and prefs
     * only mirror it.
     */
    public List<CachedEvent> cachedEvents;
    public Map<String, Integer> installStatusCache;

    public SharedPrefsEventCache(Application application, String prefsName) {
        this.application = application;
        this.prefsName = prefsName;
        installStatusCache = new HashMap<>(2);
    }

    @Override
    public synchronized int count() {
        return getEvents().size();
    }

    @Override
    public String getInstallEvent(String appKey) {
        return getString(appKey + "_install_event", null);
    }

    @Override
    public synchronized List<CachedEvent> takeEvents(int count) {
        // Returns a copy so callers can iterate while events are added; the elements are the same
        // objects, which removeEvents relies on.
        if (getEvents().size() <= count) {
            return new ArrayList<>(getEvents());
        }
        return new ArrayList<>(getEvents().subList(0, count));
    }

    @Override
    public synchronized void addEvent(Event event, boolean pending) {
        CachedEvent cachedEvent = EventCacheConverter.toCachedEvent(event);
        // Conversion failed, so nothing is stored.
        if (cachedEvent == null) {
            return;
        }
        if (cachedEvent.eventId == null && cachedEvent.json == null) {
            return;
        }
        cachedEvent.pending = pending;
        getEvents().add(cachedEvent);
        // The whole list is serialized on every add, so the cost grows with queue length.
        saveEvents(getEvents());
    }

    @Override
    public void setInstallStatus(String appKey, int installStatus) {
        installStatusCache.put(appKey, installStatus);
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt(appKey + "_install_status", installStatus);
        // apply writes in the background; a later read in this process still sees the new value.
        editor.apply();
    }

    @Override
    public void setInstallEvent(String appKey, String installEvent) {
        putString(appKey + "_install_event", installEvent);
    }

    @Override
    public synchronized void removeEvents(List<CachedEvent> cachedEvents) {
        // CachedEvent does not override equals, so only the very instances handed out by
        // takeEvents are removed, not equal copies.
        getEvents().removeAll(cachedEvents);
        saveEvents(getEvents());
    }

    @Override
    public int getInstallStatus(String appKey) {
        // A key that was never set reads as NOT_INSTALL (0).
        int status = prefs().getInt(appKey + "_install_status", InstallStatusEnum.NOT_INSTALL);
        installStatusCache.put(appKey, status);
        return status;
    }

    public final void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public final String getString(String key, String value) {
        return prefs().getString(key, value);
    }

    public final void removeKey(String key) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.remove(key);
        editor.apply();
    }

    public final SharedPreferences prefs() {
        return application.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
    }

    public final void saveEvents(List<CachedEvent> cachedEvents) {
        try {
            String json = EasyJson.toJsonArray(cachedEvents);
            putString("events", json);
        } catch (ModelConvertException e) {
            // On failure, prefs keep the last saved list while memory already holds the change.
            e.printStackTrace();
        }
    }

    public final List<CachedEvent> loadEvents() {
        // Returns the memory copy when present, so prefs are parsed at most once after a
        // successful load.
        if (cachedEvents != null) {
            return cachedEvents;
        }

        String json = getString("events", null);
        if (json == null) {
            // Nothing stored yet: an empty list, which getEvents then keeps as the cache.
            return new ArrayList<>(10);
        }

        try {
            cachedEvents = EasyJson.toModelList(json, CachedEvent.class);
            return cachedEvents;
        } catch (ModelConvertException e) {
            e.printStackTrace();
        }
        // Unreadable stored data gives an empty list, and the next save overwrites the stored
        // value.
        return new ArrayList<>(10);
    }

    @Override
    public synchronized boolean hasPending() {
        for (CachedEvent cachedEvent : getEvents()) {
            if (cachedEvent.pending) {
                return true;
            }
        }
        return false;
    }

    public List<CachedEvent> getEvents() {
        if (cachedEvents == null) {
            cachedEvents = loadEvents();
        }
        return cachedEvents;
    }

    @Override
    public void clearInstallEvent(String appKey) {
        removeKey(appKey + "_install_event");
    }
}
