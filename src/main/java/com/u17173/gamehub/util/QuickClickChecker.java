/*
 * Throttles repeated actions by accepting a call only when at least the interval has passed since
 * the last accepted call.
 */
package com.u17173.gamehub.util;

public class QuickClickChecker {

  private int mClickIntervalTime = 1000;
  private long mLastClickTime;

  private QuickClickChecker() {
  }

  public static QuickClickChecker newInstance() {
    return new QuickClickChecker();
  }

  public boolean safe() {
    long currentTime = System.currentTimeMillis();
    long timeDiff = currentTime - mLastClickTime;
    // With a 1000 ms interval, calls at t=1000, 1500 and 2000 give true, false and true, because
    // rejected calls do not update mLastClickTime. The first call passes because mLastClickTime is
    // 0, and a call also passes if the clock has moved backwards.
    if ((timeDiff > 0) && timeDiff < mClickIntervalTime) {
      return false;
    }

    mLastClickTime = currentTime;
    return true;
  }

  public void setClickIntervalTime(int clickIntervalTime) {
    mClickIntervalTime = clickIntervalTime;
  }
}
