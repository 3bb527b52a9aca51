package com.u17173.gamehub.plugin.social;

/**
 * 第三方渠道平台。
 * <p>WECHAT 微信聊天
 * <p>WECHAT_MOMENTS 微信朋友圈
 * <p>WECHAT_FAVORITE 微信收藏
 * <p>QQ QQ 好友
 * <p>SINA 新浪
 * <p>FACEBOOK Facebook
 * <p>TWITTER Twitter
 * <p>INSTAGRAM Instagram
 * <p>LINKEDIN LinkedIn
 */
public enum Platform {
    /**
     * 微信聊天
     */
    WECHAT,
    /**
     * 微信朋友圈
     */
    WECHAT_MOMENTS,
    /**
     * 微信收藏
     */
    WECHAT_FAVORITE,
    /**
     * QQ 好友
     */
    QQ,
    /**
     * 新浪
     */
    SINA,
    /**
     * Facebook
     */
    FACEBOOK,
    /**
     * Twitter
     */
    TWITTER,
    /**
     * Instagram
     */
    INSTAGRAM,
    /**
     * LinkedIn
     */
    LINKEDIN
}
