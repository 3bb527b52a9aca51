package com.u17173.easy.bi;

/**
 * 初始化配置
 */
public class InitConfig {
    /**
     * 是否开启调试
     */
    public boolean debug; // 是否开启调试

    /**
     * 上传接口根地址
     */
    public String baseUrl;

    /**
     * 日志缓存到达多少时上传
     * 默认10条
     */
    public int uploadThreshold = 10;

    /**
     * 每次上传缓存数量限制
     * 默认100条
     */
    public int uploadMaxSize = 100;

    /**
     * 日志缓存区大小
     * 默认5000条
     */
    public int cacheMaxSize = 5000;

    /**
     * 临时上传事件间隔
     * 默认20s
     */
    public long tempUploadInterval = 20 * 1000;
}
