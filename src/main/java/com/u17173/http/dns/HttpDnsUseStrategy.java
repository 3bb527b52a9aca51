/*
 * Integer codes for the order in which a resolved IP and the domain are tried.
 */
package com.u17173.http.dns;

public interface HttpDnsUseStrategy {

    // 0-优先使用ip，再使用域名
    int IP_FIRST = 0;
    // 1-优先使用域名，再使用ip
    int DOMAIN_FIRST = 1;
    // 2-仅使用ip
    int IP_ONLY = 2;
}
