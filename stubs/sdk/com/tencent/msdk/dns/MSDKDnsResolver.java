/*
 * Stand-in for Tencent's HTTPDNS SDK (com.tencent.msdk.dns), which is not served by a public
 * registry. Only the members that com.u17173.http.dns.HttpDns calls are here: it answers lookups
 * with the system resolver instead of Tencent's DNS service.
 */
package com.tencent.msdk.dns;

import android.content.Context;

import com.tencent.msdk.dns.core.IpSet;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class MSDKDnsResolver {
    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, String dnsId, String dnsKey, String dnsIp,
                     boolean debug, int timeout, boolean enableReport) {
    }

    public IpSet getAddrsByName(String domain) {
        List<String> v4 = new ArrayList<>();
        List<String> v6 = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                (address instanceof Inet4Address ? v4 : v6).add(address.getHostAddress());
            }
        } catch (UnknownHostException e) {
            // nothing resolved: both lists stay empty
        }
        return new IpSet(v4.toArray(new String[0]), v6.toArray(new String[0]));
    }
}
