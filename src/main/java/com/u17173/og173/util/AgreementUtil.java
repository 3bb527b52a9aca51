/*
 * Stores and reads the last agreement version as an int in the SDK's SpConfig under a single key.
 */
package com.u17173.og173.util;

import com.u17173.og173.OG173;
import com.u17173.og173.config.SpConfig;

/**
 * 读取协议的相关信息.
 */
public class AgreementUtil {

    private static final String AGREEMENT_VERSION = "agreement_version";

    /**
     * 读取上次缓存的版本号.
     */
    public static int getAgreementCacheVersion() {
        SpConfig spConfig = OG173.getInstance().getSpConfig();
        // Gives 0 when no version has been saved yet.
        return spConfig.readInt(AGREEMENT_VERSION, 0);
    }

    /**
     * 保存当次协议版本号
     */
    public static void saveAgreementVersion(int version) {
        SpConfig spConfig = OG173.getInstance().getSpConfig();
        spConfig.saveInt(AGREEMENT_VERSION, version);
    }
}
