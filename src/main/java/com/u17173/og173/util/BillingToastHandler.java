/*
 * Shows payment success or failure toasts from a string resource name, but only when the init
 * config's pay-result toast flag is on; otherwise both methods return without doing anything.
 */
package com.u17173.og173.util;

import com.u17173.og173.OG173;
import com.u17173.og173.widget.OG173Toast;

/**
 * 支付结果提示助手.
 */
public class BillingToastHandler {

    /**
     * 失败提示，根据 EasyResources 失败提示文字来显示.
     *
     * @param resName 字符串资源标识.
     */
    public static void showFailToastIfNeed(String resName) {
        if (!OG173.getInstance().getInitConfig().isShowPayResultToast()) {
            return;
        }
        OG173Toast.getInstance().showFailByResName(resName);
    }

    /**
     * 成功提示，根据 EasyResources 成功提示文字来显示.
     *
     * @param resName 字符串资源标识.
     */
    public static void showSuccessToastIfNeed(String resName) {
        if (!OG173.getInstance().getInitConfig().isShowPayResultToast()) {
            return;
        }
        OG173Toast.getInstance().showSuccessByResName(resName);
    }

}
