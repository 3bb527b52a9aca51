/*
 * Root of the BaseDomain, BaseIp and BaseHttpDnsIp chain, holding one public, mutable base URL
 * string.
 */
package com.u17173.http.model;

/**
 * 服务器地址信息
 */
public class BaseUrl {

    public String baseUrl;

    public BaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

}
