package com.u17173.easy.online;

/**
 * 在线时长监听
 */
public interface GameTimeListener {

    /**
     * @param onlineName        用户 id
     * @param onlineTime        进入游戏后的时长（秒）
     * @param nonObfuscatedTime 登录后的全部在线时长（秒）
     */
    void onTime(String onlineName, long onlineTime, long nonObfuscatedTime);

    void onError(String onlineName, Throwable e);
}
