/*
 * Pairs a complete replacement baseUrl with the domain it stands in for, on top of BaseDomain.
 */
package com.u17173.http.model;

/**
 * 替换整个 baseUrl
 */
public class BaseIp extends BaseDomain {

    /**
     * 要替换的域名
     */
    public String domain;

    public BaseIp(String baseUrl, String domain) {
        super(baseUrl);
        this.domain = domain;
    }
}
