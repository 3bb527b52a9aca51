/*
 * Holds the HTTPDNS settings that HttpDns loads from httpdns_config.json, with each public field
 * bound to the JSON key named in its JsonProperty annotation; HttpDns passes appkey, dnsid,
 * dnskey, dnsIp, debug, timeout and enableReport to the resolver's init in that order.
 */
package com.u17173.http.dns;

import com.u17173.json.JsonProperty;

public class HttpDnsConfig {

    /**
     * 应用 key
     */
    @JsonProperty("appkey")
    public String appkey;

    /**
     * dns id
     */
    @JsonProperty("dnsid")
    public String dnsid;

    /**
     * dns key
     */
    @JsonProperty("dnskey")
    public String dnskey;

    /**
     * dns ip
     */
    @JsonProperty("dnsip")
    public String dnsIp;

    /**
     * 渠道，默认：DesHttp
     */
    @JsonProperty("channel")
    public String channel = "DesHttp";

    /**
     * 超时时间，默认：1000
     */
    @JsonProperty("timeout")
    public int timeout = 1000;

    /**
     * 是否启用上报，默认：false
     */
    @JsonProperty("enableReport")
    public boolean enableReport = false;

    /**
     * 是否输出调试信息，默认：false
     */
    @JsonProperty("debug")
    public boolean debug;

}
