/*
 * Builds a string of the current epoch seconds and the default time-zone ID, joined by a comma.
 */
package com.u17173.easy.common;

import java.util.TimeZone;

/**
 * 获取时区
 */
public class EasyTimeZone {

    /**
     * 获取时区
     *
     * @return 时区
     */
    public static String getTimeZone() {
        return System.currentTimeMillis() / 1000 + "," + TimeZone.getDefault().getID();
    }
}
