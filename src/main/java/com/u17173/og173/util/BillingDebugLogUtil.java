/*
 * Writes billing results and purchases to the SDK logger under the tag 173Billing, one line per
 * field, and only while the logger is in debug mode.
 */
package com.u17173.og173.util;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.u17173.og173.log.OG173Logger;

/**
 * 支付调试信息日志工具.
 */
public class BillingDebugLogUtil {

    public static void printBillingResult(BillingResult billingResult, String title) {
        // Checked first, so outside debug mode none of the getters below are called and nothing is
        // logged.
        if (!OG173Logger.getInstance().isDebug()) {
            return;
        }

        OG173Logger.getInstance().d("173Billing", title);
        // The BillingResult response code is logged under the label ErrorCode whether or not the
        // call succeeded.
        OG173Logger.getInstance().d("173Billing", "ErrorCode=" + billingResult.getResponseCode());
        OG173Logger.getInstance().d("173Billing", "ErrorMessage=" + billingResult.getDebugMessage());
    }

    public static void printPurchase(Purchase purchase, String title) {
        if (!OG173Logger.getInstance().isDebug()) {
            return;
        }
        OG173Logger.getInstance().d("173Billing", title);
        OG173Logger.getInstance().d("173Billing", "OrderId=" + purchase.getOrderId());
        OG173Logger.getInstance().d("173Billing", "PurchaseState=" + purchase.getPurchaseState());
        // The full original JSON and signature of the purchase are written; the debug guard above
        // is what limits this.
        OG173Logger.getInstance().d("173Billing", "OriginalJson=" + purchase.getOriginalJson());
        OG173Logger.getInstance().d("173Billing", "Signature=" + purchase.getSignature());
    }
}
