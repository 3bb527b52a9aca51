/*
 * Clock readings, corrected by the server offset or local.
 */
package com.u17173.gamehub.util;

import com.u17173.gamehub.GameHub;

/**
 * 时间工具：秒级时间按服务器时间校正。
 */
public class TimeUtil {

    /**
     * 服务器时间（秒）：本机时间加上与服务器的时差
     */
    public static long getCurrentTimeSecondValue() {
        // Whole local seconds plus GameHub's offset: 10500 ms with an offset of 3 gives 10 + 3 =
        // 13.
        return System.currentTimeMillis() / 1000 + GameHub.getInstance().getServerTimeOffset();
    }

    public static String getTimeSecond() {
        return String.valueOf(getCurrentTimeSecondValue());
    }

    /**
     * 本机时间（毫秒）
     */
    public static long getCurrentLocalTimeMillis() {
        return System.currentTimeMillis();
    }
}
