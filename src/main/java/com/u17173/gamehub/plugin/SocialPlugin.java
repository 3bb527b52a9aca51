package com.u17173.gamehub.plugin;

import com.u17173.gamehub.plugin.social.Platform;
import com.u17173.gamehub.plugin.social.ShareInfo;
import com.u17173.gamehub.plugin.social.SocialActionListener;

/**
 * 原生分享插件
 */
public interface SocialPlugin {

    /**
     * 分享文本到指定第三方平台
     */
    void shareText(Platform platform, ShareInfo shareInfo, SocialActionListener listener);

    /**
     * 分享图片到指定第三方平台
     */
    void shareImage(Platform platform, ShareInfo shareInfo, SocialActionListener listener);

    /**
     * 分享音频到指定第三方平台
     */
    void shareMusic(Platform platform, ShareInfo shareInfo, SocialActionListener listener);

    /**
     * 分享视频到指定第三方平台
     */
    void shareVideo(Platform platform, ShareInfo shareInfo, SocialActionListener listener);

    /**
     * 分享 WebPage 到指定第三方平台
     */
    void shareWebPage(Platform platform, ShareInfo shareInfo, SocialActionListener listener);
}
