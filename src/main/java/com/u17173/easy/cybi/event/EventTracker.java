package com.u17173.easy.cybi.event;

/**
 * Common contract for the mainland and overseas trackers; both log the app start event.
 */
public interface EventTracker {

    /**
     * App start event.
     */
    void onStart();

}
