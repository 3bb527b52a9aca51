/*
 * The text of one announcement and whether it applies to all channels.
 */
package com.u17173.gamehub.data.model;

/**
 * 公告
 */
public class Announcement {
    public String announcement;
    /**
     * 是否为全渠道公告
     */
    public boolean isAllChannel;
}
