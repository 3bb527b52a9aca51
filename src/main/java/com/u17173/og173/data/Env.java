/*
 * Lists the four server stages with a numeric code and the URLs each uses: main API base and
 * backup, delete-account page and appleAuthUrl. InitConfig.getEnv maps its int to these constants,
 * and getValue gives the code EasyG173Lib hands to the native signer. DEV and QA use plain http
 * and have an empty appleAuthUrl.
 */
package com.u17173.og173.data;

/**
 * Defines environment.
 */
public enum Env {

    DEV(0, "http://sailor-api.dev.publisher.example","http://sailor-api.dev.backup-publisher.example",
            "http://accounts.dev.publisher.example/cancel-tips",""),
    QA(1, "http://sailor-api.test.publisher.example","http://sailor-api.test.backup-publisher.example",
            "http://accounts.test.publisher.example/cancel-tips",""),
    DEMO(2, "https://demo-sailor-api.publisher.example","https://demo-sailor-api.backup-publisher.example",
            "https://demo-accounts.publisher.example/cancel-tips","https://demo-accounts.publisher.example/web/apple-auth"),
    PRODUCT(3, "https://sailor-api.publisher.example","https://sailor-api.backup-publisher.example",
            "https://accounts.publisher.example/cancel-tips","https://accounts.publisher.example/web/apple-auth");

    /**
     * Codes 0 to 3 match the int codes of InitConfig.env, so DEV.getValue() is 0 and
     * PRODUCT.getValue() is 3.
     */
    private final int value;
    private final String baseUrl;
    private final String backupBaseUrl;
    private final String deleteAccountUrl;
    private final String appleAuthUrl;
    Env(int value, String baseUrl, String backupBaseUrl, String deleteAccountUrl,String appleAuthUrl) {
        this.value = value;
        this.baseUrl = baseUrl;
        this.backupBaseUrl = backupBaseUrl;
        this.deleteAccountUrl = deleteAccountUrl;
        this.appleAuthUrl = appleAuthUrl;
    }

    public String getAppleAuthUrl() {
        return appleAuthUrl;
    }

    public String getBackupBaseUrl() {
        return backupBaseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getDeleteAccountUrl() {
        return deleteAccountUrl;
    }

    /**
     * 得到环境值.
     *
     * @return 环境值.
     */
    public int getValue() {
        return value;
    }


}
