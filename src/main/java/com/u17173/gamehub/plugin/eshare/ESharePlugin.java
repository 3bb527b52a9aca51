/*
 * Routes each share request to a platform-specific delegate chosen by the Platform value; only
 * FACEBOOK maps to one, a FacebookPlatform. Every share call creates a fresh delegate and stores
 * it in mSharePlatform. onActivityResult forwards results to that stored delegate so its callback
 * handling can finish the share. Unsupported platforms are reported to the listener with
 * UN_SUPPORT_PLATFORM, and nothing is delegated.
 */
package com.u17173.gamehub.plugin.eshare;

import android.app.Activity;
import android.content.Intent;

import com.u17173.gamehub.plugin.SocialPluginIsp;
import com.u17173.gamehub.plugin.eshare.platform.FacebookPlatform;
import com.u17173.gamehub.plugin.social.Platform;
import com.u17173.gamehub.plugin.social.ShareInfo;
import com.u17173.gamehub.plugin.social.SocialActionListener;
import com.u17173.gamehub.plugin.social.SocialErrorCode;

public class ESharePlugin extends SocialPluginIsp {

    /**
     * Delegate from the latest share call, replaced on every call, so only the most recent share
     * receives forwarded activity results. It is null before any share and after a request for an
     * unsupported platform; in both cases onActivityResult forwards nothing.
     */
    private SocialPluginIsp mSharePlatform;

    /**
     * The params string is not read.
     */
    public ESharePlugin(String params) {

    }

    /**
     * 分享文本
     */
    @Override
    public void shareText(Platform platform, ShareInfo info, SocialActionListener listener) {
        mSharePlatform = getPlatform(platform);
        if (mSharePlatform == null) {
            listener.onError(platform, SocialErrorCode.UN_SUPPORT_PLATFORM, new IllegalArgumentException("not support platform=" + platform));
            return;
        }
        mSharePlatform.shareText(platform, info, listener);
    }

    /**
     * 分享图片
     */
    @Override
    public void shareImage(Platform platform, ShareInfo info, SocialActionListener listener) {
        mSharePlatform = getPlatform(platform);
        if (mSharePlatform == null) {
            listener.onError(platform, SocialErrorCode.UN_SUPPORT_PLATFORM, new IllegalArgumentException("not support platform=" + platform));
            return;
        }
        mSharePlatform.shareImage(platform, info, listener);
    }

    /**
     * 分享音乐
     */
    @Override
    public void shareMusic(Platform platform, ShareInfo info, SocialActionListener listener) {
        mSharePlatform = getPlatform(platform);
        if (mSharePlatform == null) {
            listener.onError(platform, SocialErrorCode.UN_SUPPORT_PLATFORM, new IllegalArgumentException("not support platform=" + platform));
            return;
        }
        mSharePlatform.shareMusic(platform, info, listener);
    }

    /**
     * 分享网页
     */
    @Override
    public void shareWebPage(Platform platform, ShareInfo info, SocialActionListener listener) {
        mSharePlatform = getPlatform(platform);
        if (mSharePlatform == null) {
            listener.onError(platform, SocialErrorCode.UN_SUPPORT_PLATFORM, new IllegalArgumentException("not support platform=" + platform));
            return;
        }
        mSharePlatform.shareWebPage(platform, info, listener);
    }

    /**
     * 分享视频
     */
    @Override
    public void shareVideo(Platform platform, ShareInfo info, SocialActionListener listener) {
        mSharePlatform = getPlatform(platform);
        if (mSharePlatform == null) {
            listener.onError(platform, SocialErrorCode.UN_SUPPORT_PLATFORM, new IllegalArgumentException("not support platform=" + platform));
            return;
        }
        mSharePlatform.shareVideo(platform, info, listener);
    }

    /**
     * 生命周期
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The superclass handler runs first, then the stored delegate receives the same result.
        super.onActivityResult(activity, requestCode, resultCode, data);
        if (mSharePlatform != null) {
            mSharePlatform.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * 获取指定类型的平台对象
     */
    private SocialPluginIsp getPlatform(Platform platform) {
        // Returns a new FacebookPlatform for FACEBOOK and null for any other value, which callers
        // report as UN_SUPPORT_PLATFORM. A null platform makes the switch throw
        // NullPointerException.
        switch (platform) {
            case FACEBOOK:
                return new FacebookPlatform();
        }
        return null;
    }
}
