/*
 * Static helpers that forward billing analytics to EventTracker, attaching the activity that is
 * currently alive. Each method first looks up that activity and drops the event silently when
 * there is none. Error details are sent as string maps under keys such as errorCode and
 * errorMessage.
 */
package com.u17173.og173.billing;

import android.app.Activity;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.u17173.easy.common.EasyActivity;
import com.u17173.easy.common.EasyString;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.model.Order;
import com.u17173.og173.util.OrderUtil;

import java.util.HashMap;
import java.util.Map;

public class BillingEventTracker {

    /**
     * Sends the billing response code as text, together with the client's debug message.
     */
    public static void onBillingError(String event, BillingResult result) {
        Activity a = EasyActivity.getInstance().getAliveActivity();
        if (a == null) {
            return;
        }

        Map<String, String> map = new HashMap<>(2);
        map.put("errorCode", result.getResponseCode() + "");
        map.put("errorMessage", result.getDebugMessage());
        EventTracker.getInstance().onEvent(a, event, map);
    }

    public static void onEvent(String event) {
        Activity a = EasyActivity.getInstance().getAliveActivity();
        if (a == null) {
            return;
        }

        EventTracker.getInstance().onEvent(a, event);
    }

    public static void onEvent(String event, Map<String, String> map) {
        Activity a = EasyActivity.getInstance().getAliveActivity();
        if (a == null) {
            return;
        }

        EventTracker.getInstance().onEvent(a, event, map);
    }

    /**
     * Passes skuPrice through unchanged, alongside the order.
     */
    public static void onPayOrder(Order order, String skuPrice) {
        Activity a = EasyActivity.getInstance().getAliveActivity();
        if (a == null) {
            return;
        }
        EventTracker.getInstance().onPayOrder(a, order, skuPrice);
    }

    public static void onPaySuccess() {
        Activity a = EasyActivity.getInstance().getAliveActivity();
        if (a == null) {
            return;
        }

        EventTracker.getInstance().onPaySuccess(a);
    }

    /**
     * Identifies the purchase by a user id and a trade number taken from its account identifiers;
     * the trade number is converted by OrderUtil from the profile id. Each is an empty string when
     * the identifiers or the value are missing. The Google Play order id and purchase state are
     * always sent, while code and reason are added only when non-empty.
     */
    public static void onPurchaseException(String msg, Purchase p, String code, String reason) {
        Activity a = EasyActivity.getInstance().getAliveActivity();
        if (a == null) {
            return;
        }

        String uid = "";
        String tradeNo = "";
        AccountIdentifiers accountIdentifiers = p.getAccountIdentifiers();
        if (accountIdentifiers != null) {
            uid = EasyString.isEmpty(accountIdentifiers.getObfuscatedAccountId()) ? "" : accountIdentifiers.getObfuscatedAccountId();
            tradeNo = EasyString.isEmpty(accountIdentifiers.getObfuscatedProfileId()) ? "" : OrderUtil.getTradeNo(accountIdentifiers.getObfuscatedProfileId());
        }

        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("orderId", tradeNo);
        map.put("gpbOrderId", p.getOrderId());
        map.put("purchaseState", p.getPurchaseState() + "");

        if (EasyString.isNotEmpty(code)) {
            map.put("errorCode", code);
        }
        if (EasyString.isNotEmpty(reason)) {
            map.put("errorMessage", reason);
        }
        EventTracker.getInstance().onEvent(a, msg, map);
    }

    /**
     * Logs one fixed event name with the code; pay uses it for its negative BillingErrorCode
     * values, for example -1000 when the network is down.
     */
    public static void onServiceUnavailable(int code) {
        Activity a = EasyActivity.getInstance().getAliveActivity();
        if (a == null) {
            return;
        }

        Map<String, String> map = new HashMap<>(1);
        map.put("errorCode", code + "");
        EventTracker.getInstance().onEvent(a, "支付_购买时GPB服务不可用", map);
    }

}
