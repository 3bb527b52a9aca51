/*
 * Stand-in for Tencent HTTPDNS's result type (com.tencent.msdk.dns.core.IpSet): the addresses
 * that MSDKDnsResolver found for a name.
 */
package com.tencent.msdk.dns.core;

public class IpSet {
    public final String[] v4Ips;
    public final String[] v6Ips;

    public IpSet(String[] v4Ips, String[] v6Ips) {
        this.v4Ips = v4Ips;
        this.v6Ips = v6Ips;
    }
}
