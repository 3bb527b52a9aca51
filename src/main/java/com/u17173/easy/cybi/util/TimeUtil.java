/*
 * Helpers that format timestamps, derive the boot time and name the default time zone.
 */
package com.u17173.easy.cybi.util;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    /**
     * 格式化时间，如 2024-01-02 03:04:05
     */
    public static String getFormatTime(long timeMillis) {
        // Uses the device's default time zone; creating a formatter on each call avoids sharing a
        // SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }

    /**
     * 开机时间（毫秒时间戳）
     */
    public static long getSystemStartTime() {
        // Wall-clock time minus time since boot; if the wall clock is changed, the result moves
        // with it.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * 时区，如 GMT+08:00
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.US);
    }
}
