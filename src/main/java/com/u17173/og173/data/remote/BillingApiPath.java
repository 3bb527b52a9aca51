package com.u17173.og173.data.remote;

/**
 * 计费服务 API 路径类。
 */
public interface BillingApiPath {
    /**
     * 创建游戏订单。
     */
    String POST_GOOGLE_PLAY_BILLING_CREATE_ORDER = "/v1/pay/google/purchase";
    /**
     * 验证订单。
     */
    String POST_GOOGLE_PLAY_BILLING_VERIFY_PURCHASE = "/v1/pay/google/verifyReceipt";
    /**
     * 验证预先注册订单。
     */
    String POST_GOOGLE_PLAY_BILLING_VERIFY_PRE_REGISTER_PURCHASE = "/v1/pay/google/reserve";
}
