/*
 * Throttles clicks for each instance: check accepts a click only when at least the interval, 1000
 * ms by default, has passed since the last accepted click.
 */
package com.u17173.easy.common;

/**
 * 防快速点击工具
 */
public class EasyQuickClickChecker {

    private long mLastClickTime;
    private int mIntervalTime;

    private EasyQuickClickChecker() {
        mIntervalTime = 1000;
    }

    public static EasyQuickClickChecker newInstance() {
        return new EasyQuickClickChecker();
    }

    public boolean check() {
        long time = System.currentTimeMillis();
        if (mLastClickTime > time) {
            return true;
        }
        // Example: after a click accepted at 5000, a click at 5600 is rejected and leaves the
        // stored time unchanged, while one at 6000 is accepted.
        if (time - mLastClickTime < mIntervalTime) {
            return false;
        }
        mLastClickTime = time;
        return true;
    }

    public void setClickIntervalTime(int timeInMillis) {
        this.mIntervalTime = timeInMillis;
    }

    public void resetClickTime() {
        mLastClickTime = 0L;
    }
}
