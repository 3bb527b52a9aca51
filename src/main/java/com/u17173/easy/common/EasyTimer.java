/*
 * Wraps java.util.Timer to call a Callback after a delay and then repeatedly at a fixed period.
 * Callbacks run on the Timer's own background thread. cancel() stops the timer but leaves mStarted
 * untouched; only setStarted changes that flag after start().
 */
package com.u17173.easy.common;

import java.util.Timer;
import java.util.TimerTask;

public class EasyTimer {

    private Timer mTimer;
    private TimerTask mTimerTask;
    private boolean mCanceled;
    private Callback mCallback;
    private boolean mStarted = false;

    public void start(long delay, long period, Callback callback) {
        mCallback = callback;
        mStarted = true;
        mCanceled = false;
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Inside this anonymous TimerTask, cancel() refers to TimerTask.cancel, so this
                // stops only the task. The flag covers a run that begins after EasyTimer.cancel()
                // has been called.
                if (mCanceled) {
                    cancel();
                    return;
                }

                if (mCallback != null) {
                    mCallback.onTime();
                }
            }
        };
        mTimer.schedule(mTimerTask, delay, period);
    }

    public void cancel() {
        mCanceled = true;

        if (mTimerTask != null) {
            mTimerTask.cancel();
        }

        if (mTimer != null) {
            mTimer.cancel();
        }

        mTimer = null;
        mTimerTask = null;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void setStarted(boolean started) {
        mStarted = started;
    }

    public interface Callback {
        void onTime();
    }
}
