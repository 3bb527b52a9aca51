/*
 * Negative integer error codes reported for payment failures: network unavailable, order creation,
 * channel payment.
 */
package com.u17173.gamehub.exception;

public interface PayErrorCode {
    /**
     * 网络不可用
     */
    int NETWORK_UNAVAILABLE = -2000;
    /**
     * 创建订单出错
     */
    int CREATE_ORDER_ERROR = -2001;
    /**
     * 渠道支付出错
     */
    int CHANNEL_PAY_ERROR = -2002;
}
