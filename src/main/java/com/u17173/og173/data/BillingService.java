package com.u17173.og173.data;

import com.u17173.http.ResponseCallback;
import com.u17173.og173.data.model.CreatedOrder;
import com.u17173.og173.data.model.Result;
import com.u17173.og173.model.Order;

/**
 * Served by the game client, so requests are signed by the interceptor built with the game app
 * secret. createOrder returns a CreatedOrder; the verify calls return an untyped Result.
 */
public interface BillingService {

    /**
     * 创建订单
     */
    void createOrder(Order order, double version, ResponseCallback<Result<CreatedOrder>> callback);

    /**
     * 验证购买用户是否具备购买资格
     *
     * @param skuId         商品 SKUID
     * @param orderId       谷歌返回的交易凭证
     * @param packageName   游戏 packageName
     * @param purchaseToken 谷歌返回的购买 token
     * @param callback      回调
     */
    void verifyPreRegisterPurchase(String skuId, String orderId, String packageName, String purchaseToken, ResponseCallback<Result> callback);


    /**
     * verify pay order.
     *
     * @param orderId order id.
     */
    void verifyPurchase(String orderId, String packageName, String productId, String purchaseToken, long purchaseTimestamp, ResponseCallback<Result> callback);
}
