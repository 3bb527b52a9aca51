/*
 * Provides one shared logger that sends debug messages to the Android log under a fixed tag.
 * Messages are only written after setDebug(true) has been called.
 */
package com.u17173.easy.cybi.logger;

import android.util.Log;

public class EasyCybiLogger {

    private static EasyCybiLogger sInstance;

    private static final String TAG = "easy-cybi";

    private boolean debug;

    public static EasyCybiLogger getInstance() {
        if (sInstance == null) {
            sInstance = new EasyCybiLogger();
        }

        return sInstance;
    }

    public void d(String message) {
        // The flag starts false, so every message is dropped until debug mode is switched on.
        if (!debug) {
            return;
        }

        Log.d(TAG, message);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
