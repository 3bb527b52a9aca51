/*
 * Integer codes numbered one to four for the BI modes.
 */
package com.u17173.easy.bi.data.model;

/**
 * BI模式
 *
 */

public interface ModeEnum {
    int MICRO_MODE = 1;
    int CLOUD_MODE = 2;
    int STANDARD_MODE = 3;
    int DOWNLOADER_MODE = 4;
}
