package com.u17173.gamehub.etp.cybi;

import android.content.Context;

import com.u17173.og173.etp.cybi.CybiEtp;

/**
 * 本机 IP
 */
class IpUtil {

    /**
     * 本机第一个 IPv4 地址，没有时为 null。
     */
    static String getIpAddress(Context context) {
        return CybiEtp.getIPAddress();
    }

    /**
     * 出网 IP：流量离开本机所用的地址。
     *
     * @param index 第几个地址，从 0 开始；只有一个时总是它
     */
    static String getOutNetIP(Context context, int index) {
        return getIpAddress(context);
    }
}
