/*
 * Holds the Application passed to the first init call so any code can reach it; later init calls
 * are ignored, and getInstance returns null until init has run.
 */
package com.u17173.easy.common;

import android.app.Application;

/**
 * Application 上下文信息
 */
public class EasyApp {

    private static EasyApp sEasyApp;
    private final Application mApp;

    public synchronized static void init(Application app) {
        if (sEasyApp != null) {
            return;
        }
        sEasyApp = new EasyApp(app);
    }

    public static EasyApp getInstance() {
        return sEasyApp;
    }

    private EasyApp(Application app) {
        mApp = app;
    }

    public Application getApp() {
        return mApp;
    }
}
