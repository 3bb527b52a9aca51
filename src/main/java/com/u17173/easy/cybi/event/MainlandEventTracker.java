package com.u17173.easy.cybi.event;

/**
 * Mainland events, on top of the app start event.
 */
public interface MainlandEventTracker extends EventTracker {

    /**
     * Game event.
     *
     * @param name Event name.
     * @param uid User id.
     */
    void onGameEvent(String name, String uid);

    /**
     * Page event.
     *
     * @param pageName Page name.
     * @param action Page action.
     * @param index Page index.
     */
    void onPage(String pageName, String action, int index);

    /**
     * Real name page event.
     *
     * @param pageName Real name page name.
     * @param action Page action.
     * @param index Page index.
     */
    void onRealNamePage(String pageName, String action, int index);
}
