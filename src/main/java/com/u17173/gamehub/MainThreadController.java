/*
 * Singleton front for EasyMainThread: init initializes EasyMainThread, which postToMainThread then
 * uses to run the runnable.
 */
package com.u17173.gamehub;

import com.u17173.easy.common.EasyMainThread;

/**
 * 主线程调度，由 EasyMainThread 完成：在主线程时直接执行，否则投递到主线程。
 */
public class MainThreadController {
    private static final MainThreadController INSTANCE = new MainThreadController();

    public static void init() {
        EasyMainThread.init();
    }

    public static MainThreadController getInstance() {
        return INSTANCE;
    }

    public void postToMainThread(Runnable runnable) {
        EasyMainThread.getInstance().post(runnable);
    }
}
