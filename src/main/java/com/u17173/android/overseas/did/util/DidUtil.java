package com.u17173.android.overseas.did.util;

import android.content.Context;

import com.u17173.easy.common.EasyDevice;

import java.util.UUID;

/**
 * <pre>
 * Android 设备生成规则
 * anid：系统 Android ID（优先使用）
 * uuid 系统不提供 Android ID 的时候
 * </pre>
 */
public class DidUtil {

    private static final String ADID_PREFIX = "an-anid-";
    private static final String UUID_PREFIX = "an-uuid-";

    /**
     * A cached did is returned as is. Otherwise the encrypted Android ID is preferred and a random
     * UUID is the fallback. Either one is cached, so later calls return the same value.
     */
    public static String getDid(Context context) {
        // 读缓存
        String did = CacheUtil.getDid(context);
        if (did != null) {
            return did;
        }

        // 尝试使用 Android ID 生成 did
        String androidId = AndroidIdUtil.getAndroidId(context);
        if (EasyDevice.checkAndroidIdValid(androidId)) {
            // Lowercasing first makes every letter case of the same Android ID produce the same
            // did.
            String encryptAid = AesUtil.encryptAndroidId(androidId.toLowerCase());
            if (StringUtil.isNotEmpty(encryptAid)) {
                // 写缓存
                did = ADID_PREFIX + encryptAid;
                CacheUtil.saveDid(context, did);
                return did;
            }
        }

        // 使用 UUID 生成 did
        did = UUID_PREFIX + UUID.randomUUID().toString().replace("-", "").toLowerCase();

        // 写缓存
        CacheUtil.saveDid(context, did);

        return did;
    }
}
