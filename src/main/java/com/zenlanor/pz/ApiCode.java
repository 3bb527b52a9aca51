/*
 * Fixed integer codes for account and service actions: logout, user center, account switch,
 * customer service.
 */
package com.zenlanor.pz;

public final class ApiCode {

    // 退出登录
    public static final int LOGOUT         = 0;

    // 打开个人中心
    public static final int USER_CENTER    = 2;

    // 切换帐号
    public static final int SWITCH_USER    = 3;

    // 游戏客服
    public static final int SERVICE_CENTER = 5;
}
