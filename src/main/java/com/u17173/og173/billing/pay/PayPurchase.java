package com.u17173.og173.billing.pay;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.u17173.og173.PayResultCallback;
import com.u17173.og173.model.Order;

import java.util.List;

/**
 * 支付对象的管理
 *
 */
public interface PayPurchase {

    /**
     * 支付
     * @param activity 上下文
     * @param order 订单信息
     * @param callback 支付回调
     */
    void pay(Activity activity, Order order, PayResultCallback callback);

    /**
     * 处理支付状态
     * @param billingResult 支付结果
     * @param list 购买票据列表
     */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list);

}
