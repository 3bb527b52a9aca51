/*
 * Base click listener that forwards a click to onSafeClick only when at least mClickIntervalTime
 * milliseconds (1000 by default) have passed since the last forwarded click.
 */
package com.u17173.og173.util;

import android.view.View;

public abstract class SafeClickListener implements View.OnClickListener {
    private int mClickIntervalTime = 1000;
    private long mLastClickTime;

    public SafeClickListener() {
        this.mLastClickTime = 0L;
    }

    public abstract void onSafeClick(View view);

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - this.mLastClickTime;
        // With the 1000 ms default, clicks at 0 ms, 400 ms and 1000 ms forward the first and
        // third, because only forwarded clicks update mLastClickTime. A zero or negative interval,
        // such as after the clock moves back, is let through. The initial time of 0 makes the
        // first click pass.
        if (interval > 0L && interval < (long) this.mClickIntervalTime)
            return;

        this.mLastClickTime = currentTime;
        this.onSafeClick(view);
    }

    public final void resetClickTime() {
        // Clearing the last time makes the next click's interval equal to the whole current time,
        // so that click passes under any ordinary interval.
        this.mLastClickTime = 0L;
    }

    public final void setClickIntervalTime(int intervalTime) {
        this.mClickIntervalTime = intervalTime;
    }
}
