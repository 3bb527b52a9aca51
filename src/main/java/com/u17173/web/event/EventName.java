/*
 * String constants used as event names of the kind EventTracker caches and forwards; the C_NAV
 * group covers clicks on the toolbar's refresh, share, back, forward and close buttons.
 */
package com.u17173.web.event;

/**
 * 微社区事件名称
 */
public class EventName {
    public static final String ENTER = "micro_community_enter";
    // 微社区工具栏的点击
    public static final String C_NAV_REFRESH = "micro_community_bar_refresh_click";         // 导航栏-刷新
    public static final String C_NAV_SHARE = "micro_community_bar_share_click";             // 导航栏-分享
    public static final String C_NAV_BACK = "micro_community_bar_back_click";               // 导航栏-返回
    public static final String C_NAV_AHEAD = "micro_community_bar_forward_click";           // 导航栏-向前
    public static final String C_NAV_RETURN = "micro_community_bar_close_click";            // 导航栏-关闭
}
