/*
 * A lazily created, process-wide singleton that holds one random 32-character session id.
 */
package com.u17173.easy.common;

/**
 * 会话 id，进程内不变。
 */
public class EasySession {

    private static EasySession sSession;
    private final String mSessionId;

    /**
     * This is synchronized so that concurrent first calls create only one session.
     */
    public static synchronized EasySession getInstance() {
        if (sSession == null) {
            sSession = new EasySession();
        }
        return sSession;
    }

    private EasySession() {
        mSessionId = EasyRandom.create32Random(EasyApp.getInstance().getApp());
    }

    public String get() {
        return mSessionId;
    }
}
