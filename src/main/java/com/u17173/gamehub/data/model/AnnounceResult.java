/*
 * Wrapper whose data field holds a list of announcements.
 */
package com.u17173.gamehub.data.model;

import java.util.List;

/**
 * 公告列表
 */
public class AnnounceResult {
    public List<Announcement> data;
}
