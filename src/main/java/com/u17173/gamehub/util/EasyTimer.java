/*
 * Wraps java.util.Timer to call a callback after a delay and then at a fixed period until cancel
 * is called. The callback runs on the Timer's own background thread.
 */
package com.u17173.gamehub.util;

import java.util.Timer;
import java.util.TimerTask;

public class EasyTimer {

  private boolean mCanceled;
  private boolean mStarted = false;
  private Timer mTimer;
  private TimerTask mTimerTask;
  private Callback mCallback;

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

  /**
   * Only start sets mStarted to true, and cancel never clears it, so callers reset it here.
   */
  public void setStarted(boolean started) {
    mStarted = started;
  }

  public void start(long delay, long period, Callback callback) {
    mCallback = callback;

    mStarted = true;
    mCanceled = false;

    mTimer = new Timer();
    // Each run checks mCanceled first and tears the timer down instead of calling back.
    mTimerTask = new TimerTask() {
      @Override
      public void run() {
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

  public interface Callback {

    void onTime();
  }
}
