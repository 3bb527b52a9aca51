/*
 * Holds upload settings: separate mainland and overseas upload URLs, a preset SDK start URL, fast
 * and slow upload intervals, a fast upload count and a limit on the number of upload files.
 */
package com.u17173.easy.cybi.model;

public class InitConfig {
    public String mainlandUploadUrl;
    public String overseasUploadUrl;
    public String httpSdkStartUrl = "https://mon.analytics.example:8443/sdkstart.html";
    /**
     * 快传间隔
     */
    public long fastUploadInterval;
    public int fastUploadCount;
    /**
     * 慢传间隔
     */
    public long slowUploadInterval;
    /**
     * 上传文件最大数量
     */
    public int uploadMaxFileCount;
}
