/*
 * Fixed set of passport API environments, each holding a primary base URL, a backup base URL and a
 * backup IP string that the constructor sets once and the getters expose. Four constants cover the
 * domestic dev, test, demo and production setups, and four more cover their overseas counterparts.
 * In the domestic dev and test constants the primary and backup URLs are identical.
 */
package com.u17173.passport.data;

/**
 * 开发环境配置。
 */
public enum PassportEnv {

    /**
     * 开发环境。
     */
    DEV("http://passport-api.dev.primary.example", "http://passport-api.dev.primary.example", ""),

    /**
     * 测试环境。
     */
    QA("http://passport-api.test.primary.example", "http://passport-api.test.primary.example", ""),

    /**
     * 演示环境。
     */
    DEMO("https://demo-passport-api.primary.example", "https://demo-passport-api.backup.example", ""),

    /**
     * 生产环境。
     */
    PRODUCT("https://passport-api.primary.example", "https://passport-api.backup.example", ""),


    /**
     * 开发环境。
     */
    OVERSEAS_DEV("http://accounts-api.dev.primary.example", "http://accounts-api.dev.overseas.example", ""),

    /**
     * 测试环境。
     */
    OVERSEAS_QA("http://accounts-api.test.primary.example", "http://accounts-api.test.overseas.example", ""),

    /**
     * 演示环境。
     */
    OVERSEAS_DEMO("https://demo-accounts-api.primary.example", "https://demo-accounts-api.overseas.example", ""),

    /**
     * 生产环境。
     */
    OVERSEAS_PRODUCT("https://accounts-api.primary.example", "https://accounts-api.overseas.example", "");

    private String baseUrl;
    private String backupBaseUrl;
    private String backupIp;

    PassportEnv(String baseUrl, String backupBaseUrl, String backupIp) {
        this.baseUrl = baseUrl;
        this.backupBaseUrl = backupBaseUrl;
        this.backupIp = backupIp;
    }

    public String getBackupBaseUrl() {
        return backupBaseUrl;
    }

    public String getBackupIp() {
        return backupIp;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
