package com.u17173.gamehub.event;

import android.app.Application;

import com.u17173.gamehub.config.InitConfig;

/**
 * Backends are created by class name from InitConfig.etps. A class that does not implement this
 * interface makes the cast in GameHubEventTracker throw.
 */
public interface EventTrackPlatform extends Event {

    /**
     * 门户初始化。
     *
     * @param app 应用 Application 实例。
     * @param initConfig 初始化配置参数。
     */
    void onApplicationInit(Application app, InitConfig initConfig);

    /**
     * 门户地区设置初始化完成。
     *
     * @param app 应用 Application 实例。
     * @param initConfig 初始化配置参数。
     */
    void onLocaleInitComplete(Application app, InitConfig initConfig);

}
