/*
 * String tags telling a publisher SDK apart from a channel SDK.
 */
package com.u17173.easy.bi.data.model;

/**
 * 发行商
 *
 */

public interface SdkTypeEnum {
    String PUB_SDK = "pub";
    String CHANNEL_SDK = "channel";
}
