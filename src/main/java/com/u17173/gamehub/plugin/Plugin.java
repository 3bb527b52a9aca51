package com.u17173.gamehub.plugin;

import android.app.Application;

import com.u17173.gamehub.ActivityLifecycle;
import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.data.model.ServerConfig;

/**
 * GameHub 插件基础接口。
 */
public interface Plugin extends ActivityLifecycle {

    /**
     * 与 {@link  Application#onCreate()} 生命周期一致。
     */
    void onApplicationInit(Application app, InitConfig config);

    /**
     * 语言环境初始化完成时回调。
     */
    void onLocaleInitComplete(Application app, InitConfig config);

    /**
     * SDK 内部获取到最新服务器配置。
     */
    void onSyncServerConfig(ServerConfig config);

    /**
     * Token 验证成功。
     */
    void onTokenVerifySuccess(String uid);

}
