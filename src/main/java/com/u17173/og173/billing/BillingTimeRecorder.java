/*
 * Stores a notify timestamp for each order in the SDK cache config, keyed by trade number.
 */
package com.u17173.og173.billing;

import com.u17173.easy.common.EasyMd5;
import com.u17173.easy.common.time.EasyServerTime;
import com.u17173.og173.OG173;

import java.security.NoSuchAlgorithmException;

public class BillingTimeRecorder {

    public static void deletePurchasedNotifyTime(String tradeNo) {
        OG173.getInstance().getCacheConfig().remove(toCacheKey(tradeNo));
    }

    /**
     * Returns the saved time, or the current server time in seconds when nothing is saved, so an
     * order with no record reads as just now.
     */
    public static long getPurchasedNotifyTime(String tradeNo) {
        long now = EasyServerTime.getInstance().getServerTimeSecond();
        return OG173.getInstance().getCacheConfig().readLong(toCacheKey(tradeNo), now);
    }

    public static void savePurchasedNotifyTime(String tradeNo, long time) {
        OG173.getInstance().getCacheConfig().saveLong(toCacheKey(tradeNo), time);
    }

    /**
     * The key is "order_time_" plus the MD5 of the trade number, or plus its hashCode if MD5 is
     * unavailable; save, read and delete all go through this method, so they reach the same entry.
     */
    private static String toCacheKey(String tradeNo) {
        String key;
        try {
            String _key = EasyMd5.toMd5(tradeNo);
            key = "order_time_" + _key;
        } catch (NoSuchAlgorithmException e) {
            key = "order_time_" + tradeNo.hashCode();
        }
        return key;
    }

}
