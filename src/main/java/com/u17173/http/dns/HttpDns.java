/*
 * Resolves a host name to a single IP address through the MSDKDnsResolver HTTPDNS client and wraps
 * the result for use in URLs. A lazily created singleton initializes the resolver once, using
 * settings that EasyInitConfig loads from httpdns_config.json for the EasyApp application. If that
 * load throws Resources.NotFoundException, the instance stays disabled and getIP returns null.
 * Lookups prefer the first IPv4 address and fall back to the first IPv6 one.
 */
package com.u17173.http.dns;

import android.app.Application;
import android.content.res.Resources;

import com.tencent.msdk.dns.MSDKDnsResolver;
import com.tencent.msdk.dns.core.IpSet;
import com.u17173.easy.common.EasyApp;
import com.u17173.easy.common.EasyInitConfig;

public class HttpDns {

    private static volatile HttpDns sHttpDns;
    private boolean mEnable;

    public static HttpDns getInstance() {
        // The unlocked check skips locking once the instance exists; the check inside the lock
        // stops two racing threads from each constructing it and initializing the resolver twice.
        if (sHttpDns == null) {
            synchronized (HttpDns.class) {
                if (sHttpDns == null) {
                    sHttpDns = new HttpDns();
                }
            }
        }
        return sHttpDns;
    }

    private HttpDns() {
        init();
    }

    private void init() {
        Application app = EasyApp.getInstance().getApp();
        try {
            HttpDnsConfig httpDnsConfig = EasyInitConfig.loadInitConfig(app, "httpdns_config.json", HttpDnsConfig.class);
            MSDKDnsResolver.getInstance().init(
                    app,
                    httpDnsConfig.appkey,
                    httpDnsConfig.dnsid,
                    httpDnsConfig.dnskey,
                    httpDnsConfig.dnsIp,
                    httpDnsConfig.debug,
                    httpDnsConfig.timeout,
                    httpDnsConfig.enableReport
            );
            // Set only after resolver init returns without throwing, so lookups stay off
            // otherwise.
            mEnable = true;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            mEnable = false;
        }

    }

    public RecommendIp getIP(String host) {
        if (!isEnable()) {
            return null;
        }

        IpSet ipSet = MSDKDnsResolver.getInstance().getAddrsByName(host);
        if (ipSet.v4Ips != null && ipSet.v4Ips.length > 0) {
            String ip = ipSet.v4Ips[0];
            return new RecommendIp(ip, false);
        }
        if (ipSet.v6Ips != null && ipSet.v6Ips.length > 0) {
            String ip = ipSet.v6Ips[0];
            return new RecommendIp(ip, true);
        }
        return null;
    }

    public static class RecommendIp {

        public String ip;
        boolean ipv6;


        public RecommendIp(String ip, boolean ipv6) {
            this.ip = ip;
            this.ipv6 = ipv6;
        }

        /**
         * 转换为要在 Url 中使用的 host
         */
        public String toHost() {
            // An IPv6 literal needs brackets inside a URL authority, e.g. 2001:db8::1 becomes
            // [2001:db8::1], so its colons are not read as a port separator.
            if (ipv6) {
                return "[" + ip + "]";
            } else {
                return ip;
            }
        }
    }

    public boolean isEnable() {
        return mEnable;
    }
}
