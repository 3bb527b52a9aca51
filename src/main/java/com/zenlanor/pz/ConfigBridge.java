/*
 * Serves configuration values as static getters. Some are fixed in code. The rest are read on each
 * call from package info, the hub's init config and extension singletons, the logger and the game
 * activity. Nothing is cached, so each call reflects the current state of those sources.
 */
package com.zenlanor.pz;

import com.u17173.easy.common.EasyPackageInfo;
import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.extend.GameHubExtend;
import com.u17173.gamehub.logger.GameHubLogger;

/**
 * 配置信息获取接口.
 */
class ConfigBridge {

    /**
     * 模式
     */
    public static int mode() {
        return 0;
    }

    /**
     * 是否横屏
     */
    public static boolean isLandscape() {
        return true;
    }

    /**
     * 包名.
     */
    public static String appName() {
        return EasyPackageInfo.getPackageName();
    }

    /**
     * 客户端版本名称.
     */
    public static String appVersionName() {
        return EasyPackageInfo.getVersionName("");
    }

    /**
     * 客户端版本号.
     */
    public static int appVersionCode() {
        return EasyPackageInfo.getVersionCode(0);
    }

    /**
     * 应用id.
     */
    public static String appKey() {
        // appKey returns the init config's appId field.
        return GameHub.getInstance().getInitConfig().appId;
    }

    /**
     * 应用密钥
     */
    public static String appSecret() {
        // Read from the init config on every call, not kept in this class.
        return GameHub.getInstance().getInitConfig().appSecret;
    }

    /**
     * 渠道id
     */
    public static String channelId() {
        return GameHubExtend.getInstance().getChannelId();
    }

    /**
     * cmbi渠道码.
     */
    public static String cmbiChannelId() {
        // Unlike channelId, this channel code comes from the init config rather than the extension
        // singleton.
        return GameHub.getInstance().getInitConfig().cmbi;
    }

    /**
     * 三方渠道版本号
     */
    public static String channelVersion() {
        return GameHubExtend.getInstance().getChannelVersion();
    }

    /**
     * sdk版本号
     */
    public static int sdkVersionCode() {
        return 0;
    }

    /**
     * sdk版本.
     */
    public static String sdkVersionName() {
        return "0.9.0";
    }

    /**
     * 是否开启日志
     */
    public static boolean isLog() {
        // Follows the logger's debug flag, so it changes whenever that flag does.
        return GameHubLogger.getInstance().isDebug();
    }

    /**
     * 设备唯一标识.
     */
    public static String deviceId() {
        return GameHub.getInstance().getDeviceId();
    }

    /**
     * ip地址.
     */
    public static String ip() {
        return "";
    }

    /**
     * 当前网络类型
     */
    public static String networkType() {
        // Relies on GameActivity.game() returning an instance at call time.
        return GameActivity.game().networkType();
    }
}
