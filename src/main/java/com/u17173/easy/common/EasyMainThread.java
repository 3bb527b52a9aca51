package com.u17173.easy.common;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程工具
 */
public class EasyMainThread {

    private static EasyMainThread sMainThread;

    private Handler mHandler;

    public static void init() {
        if (sMainThread != null) {
            return;
        }
        sMainThread = new EasyMainThread();
    }

    private EasyMainThread() {
        // The handler is bound to the main looper, so posts run on the main thread whichever
        // thread creates the first instance.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static EasyMainThread getInstance() {
        if (sMainThread == null) {
            sMainThread = new EasyMainThread();
        }
        return sMainThread;
    }

    public void post(Runnable runnable) {
        // On the main thread the runnable runs synchronously before returning; elsewhere it is
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    public void postDelay(Runnable runnable, long delayMillis) {
        // Always queued, even from the main thread.
        mHandler.postDelayed(runnable, delayMillis);
    }

    public Handler getHandler() {
        return mHandler;
    }
}
