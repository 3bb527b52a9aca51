/*
 * Time helpers: comparing days and formatting countdowns on the device's calendar, and reading the
 * current time either from the device clock or from the server clock kept by EasyServerTime.
 */
package com.u17173.og173.util;

import com.u17173.easy.common.time.EasyServerTime;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {

    /**
     * compare whether the giving time is the same day
     * if time1 bigger than time2 ,return 1
     * if time1 smaller than time2, return -1
     * if two time of the same days, return 0
     */
    public static int compareDay(long time1, long time2) {

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1);
        int year1 = calendar1.get(Calendar.YEAR);
        int month1 = calendar1.get(Calendar.MONTH);
        int day1 = calendar1.get(Calendar.DAY_OF_MONTH);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);
        int year2 = calendar2.get(Calendar.YEAR);
        int month2 = calendar2.get(Calendar.MONTH);
        int day2 = calendar2.get(Calendar.DAY_OF_MONTH);

        // Month runs from 0 to 11 and day is at most 31, so month*100+day stays below 10000 and
        // the key orders like the date. Month index 11 with day 31 gives Y*10000+1131, below the
        // next year's first key of Y*10000+10001. Both times use the default time zone.
        long value1 = year1 * 10000l + month1 * 100 + day1;
        long value2 = year2 * 10000l + month2 * 100 + day2;

        return value1 > value2 ? 1 : (value1 == value2 ? 0 : -1);
    }

    public static String formatLeftTime(long leftTime) {
        // 时分秒
        int hours;
        int minutes;
        int seconds;

        // Converts to whole seconds, truncating, and does not wrap hours at 24. Example: 3,725,000
        // ms gives 3725 s, which is 1 hour with 125 s left, or 2 minutes 5 seconds, so "01:02:05";
        // 100 hours prints as "100:00:00".
        leftTime = leftTime / 1000;
        hours = (int) (leftTime / 3600);
        long leftTime1 = leftTime % 3600;
        minutes = (int) (leftTime1 / 60);
        seconds = (int) (leftTime1 % 60);
        StringBuilder builder = new StringBuilder();
        if (hours < 10) {
            builder.append("0");
        }
        builder.append(hours);
        builder.append(":");
        if (minutes < 10) {
            builder.append("0");
        }
        builder.append(minutes);
        builder.append(":");
        if (seconds < 10) {
            builder.append("0");
        }
        builder.append(seconds);
        return builder.toString();
    }

    /**
     * 获取当前本地时间
     */
    public static long getCurrentLocalTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前服务器时间
     */
    public static long getCurrentTimeMillis() {
        return EasyServerTime.getInstance().getServerTimeMillis();
    }

    public static long getCurrentTimeSecondValue() {
        return EasyServerTime.getInstance().getServerTimeSecond();
    }

    public static String getTime() {
        // Formats the device clock, not server time, in the default time zone and locale; the
        // java.sql.Date is formatted as an ordinary java.util.Date.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(getCurrentLocalTimeMillis()));
    }

    public static String getTimeSecond() {
        // Server time in whole seconds, as decimal text.
        return String.valueOf(getCurrentTimeSecondValue());
    }
}
