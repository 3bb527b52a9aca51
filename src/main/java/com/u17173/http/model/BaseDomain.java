/*
 * Adds no state to BaseUrl; only its type marks the address as being in domain form.
 */
package com.u17173.http.model;

/**
 * 服务器地址信息，域名形式
 */
public class BaseDomain extends BaseUrl {

    public BaseDomain(String baseUrl) {
        super(baseUrl);
    }
}
