/*
 * Share outcome listener; cancel and error also report the action code, and error adds the cause.
 */
package com.u17173.gamehub.plugin.social;

/**
 * 社交分享结果
 */
public interface SocialActionListener {
    void onComplete(Platform platform);

    void onCancel(Platform platform, int action);

    void onError(Platform platform, int action, Throwable throwable);
}
