/*
 * Implements Logger on android.util.Log, with a single flag deciding whether the low levels print;
 * setDebug may flip it from any thread.
 */
package com.u17173.og173.log;

import android.util.Log;

/**
 * 打印到 logcat。v、d、i 只在调试时打印，w 和 e 总是打印。
 */
public class LoggerImpl implements Logger {
    /**
     * volatile, so a change made on one thread is seen by logging calls on other threads without
     * locking.
     */
    private volatile boolean mDebug;

    @Override
    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    @Override
    public boolean isDebug() {
        return mDebug;
    }

    @Override
    public void v(String tag, String msg) {
        if (mDebug) Log.v(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        if (mDebug) Log.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        if (mDebug) Log.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void e(Throwable throwable) {
        // The throwable variants use fixed tags and the throwable's message as text, and pass the
        // throwable itself so the stack trace is logged too.
        Log.e("error", throwable.getMessage(), throwable);
    }

    @Override
    public void w(Throwable throwable) {
        Log.w("warn", throwable.getMessage(), throwable);
    }
}
