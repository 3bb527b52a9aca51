package com.u17173.og173.billing;

/**
 * SDK-defined codes run from -1000 to -1009. They sit outside Google Play's BillingResponseCode
 * range, so callers can tell SDK failures from Play failures.
 */
public interface BillingErrorCode {

    /**
     * 网络不可用
     */
    int NETWORK_UNAVAILABLE = -1000;

    /**
     * Google Play 服务不可用
     */
    int GOOGLE_PLAY_SERVICE_UNAVAILABLE = -1001;

    /**
     * 服务连接中断
     */
    int SERVICE_NOT_CONNECT_ERROR = -1002;

    /**
     * 商品未在 Google Play 后台配置
     */
    int NOT_IN_SKU_LIST_ERROR = -1003;

    /**
     * 创建订单失败
     */
    int CREATE_ORDER_ERROR = -1004;

    /**
     * 确认订单失败
     */
    int ACKNOWLEDGE_PURCHASE_ERROR = -1005;

    /**
     * 验证订单失败
     */
    int VERIFY_PURCHASE_ERROR = -1006;

    /**
     * 订单等待处理
     */
    int PURCHASE_PENDING_ERROR = -1007;

    /**
     * 支付失败
     */
    int PURCHASE_ERROR = -1008;

    /**
     * 预注册返回的 sku 为空
     */
    int PRE_REGISTER_PURCHASE_EMPTY = -1009;

}
