/*
 * Screen orientation choices that a web page config can request.
 */
package com.u17173.web.config;

public enum Orientation {
    /**
     * 跟随传感器
     */
    DEFAULT,

    /**
     * 只允许竖屏
     */
    PORTRAIT,

    /**
     * 只允许横屏
     */
    LANDSCAPE
}
