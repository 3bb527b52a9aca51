package com.u17173.easy.online;

/**
 * 初始化配置
 */
public class InitConfig {
    /**
     * 是否开启调试
     */
    public boolean debug;

    /**
     * 在线时长接口根地址
     */
    public String baseUrl;

    /**
     * 定时上报间隔
     * 默认60s
     */
    public long uploadInterval = 60 * 1000;
}
