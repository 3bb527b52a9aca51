/*
 * Provides a quick-login id that stays the same across calls. The first call picks the Android ID,
 * or a random UUID without dashes when that is empty, and saves it in SpConfig. Later calls return
 * the saved value.
 */
package com.u17173.og173.util;

import android.content.Context;

import com.u17173.android.overseas.did.util.AndroidIdUtil;
import com.u17173.easy.common.EasyString;
import com.u17173.og173.OG173;
import com.u17173.og173.config.SpConfig;

import java.util.UUID;

/**
 * 设备ID生成工具类.
 */
public class DeviceIdUtil {

    private static String KEY = "quick-login-id";

    /**
     * 获取快速登录的标识.
     *
     * @param context 当前上下文.
     * @return 返回标识值.
     */
    public static String getQuickLoginId(Context context) {
        SpConfig spConfig = OG173.getInstance().getSpConfig();
        String id = spConfig.readString(KEY, null);
        if (EasyString.isNotEmpty(id)) {
            return id;
        }

        id = AndroidIdUtil.getAndroidId(context);
        if (!EasyString.isNotEmpty(id)) {
            // Hyphens are removed from the random UUID, leaving 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
        }
        // Saved whichever source was used, so a random id is not regenerated on the next call.
        spConfig.saveString(KEY, id);
        return id;
    }

}
