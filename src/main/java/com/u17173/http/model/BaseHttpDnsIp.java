package com.u17173.http.model;

/**
 * 通过 HttpDns 解析出的 ip 更新 baseUrl
 */
public class BaseHttpDnsIp extends BaseIp {

    // HttpDns 使用策略
    public int strategy;

    /**
     * 更新的 baseUrl 模板
     * eg: https://%s/masterapi/
     */
    public String baseUrlTemplate;

    public BaseHttpDnsIp(String baseUrlTemplate, String domain, int strategy) {
        // baseUrl starts empty and stays so until updateBaseUrl is called.
        super("", domain);
        this.strategy = strategy;
        this.baseUrlTemplate = baseUrlTemplate;
    }

    public void updateBaseUrl(String ip) {
        this.baseUrl = String.format(this.baseUrlTemplate, ip);
    }
}
