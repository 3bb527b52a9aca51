/*
 * Static entry point that hands a runnable to EasyMainThread's post to run it on the main thread.
 */
package com.u17173.web.util;

import com.u17173.easy.common.EasyMainThread;

/**
 * 在主线程执行，由 EasyMainThread 完成。
 */
public class MainThreadController {

    public static void run(Runnable runnable) {
        EasyMainThread.getInstance().post(runnable);
    }
}
