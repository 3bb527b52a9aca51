/*
 * Integer install states; NOT_INSTALL (0) is SharedPrefsEventCache's default for unset keys.
 */
package com.u17173.easy.bi.data.model;

/**
 * 激活状态枚举
 *
 */

public interface InstallStatusEnum {
    int NOT_INSTALL = 0;
    int INSTALLING = 1;
    int INSTALLED = 2;
}
