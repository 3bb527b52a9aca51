/*
 * HostnameVerifier that accepts a TLS session only when the requested hostname exactly equals one
 * of a set of configured hosts. The comparison is case-sensitive and the session itself is never
 * inspected.
 */
package com.u17173.http.ssl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * 用于验证主机名是否可以通过证书信任
 */
public class TrustHostnameVerifier implements HostnameVerifier {

    private final Set<String> hosts = new HashSet<>();

    public TrustHostnameVerifier(String trustHost) {
        hosts.add(trustHost);
    }

    public TrustHostnameVerifier(List<String> trustHosts) {
        this.hosts.addAll(trustHosts);
    }

    @Override
    public synchronized boolean verify(String hostname, SSLSession session) {
        for (String host : hosts) {
            if (host.equals(hostname)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shares the instance lock with verify, so hosts can be added while other threads are
     * verifying.
     */
    public synchronized void addHost(String host) {
        this.hosts.add(host);
    }
}
