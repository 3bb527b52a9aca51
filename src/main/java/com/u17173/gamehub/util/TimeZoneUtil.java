package com.u17173.gamehub.util;

import com.u17173.easy.common.EasyTimeZone;

/**
 * 时区，与 EasyTimeZone 相同。
 */
public class TimeZoneUtil extends EasyTimeZone {
}
