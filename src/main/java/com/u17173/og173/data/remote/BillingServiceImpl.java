/*
 * Sends the Google Play billing calls to the server through one EasyHttp client: creating an
 * order, verifying a purchase and verifying a pre-registration purchase. Each method builds a JSON
 * POST Request from its arguments and picks an AutoModelConverter for the expected reply. It then
 * hands both, with the caller's callback, to EasyHttp. No method returns a value, so results reach
 * the caller only through the callback. Only order creation expects a typed CreatedOrder payload,
 * while both verify calls convert to a bare Result. Only verifyPurchase sends an Authorization
 * header.
 */
package com.u17173.og173.data.remote;

import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.data.AutoModelConverter;
import com.u17173.og173.data.BillingService;
import com.u17173.og173.data.model.CreatedOrder;
import com.u17173.og173.data.model.Result;
import com.u17173.og173.model.Order;
import com.u17173.og173.util.MathUtil;

public class BillingServiceImpl implements BillingService {
    /**
     * Client shared by all three calls, set once in the constructor and not reassigned in this
     * class.
     */
    private EasyHttp mEasyHttp;

    public BillingServiceImpl(EasyHttp easyHttp) {
        mEasyHttp = easyHttp;
    }

    /**
     * 创建 Google Play 计费订单。
     *
     * @param order            游戏下单参数。
     * @param amount           订单价格。
     * @param responseCallback 服务端返回值的回调接口。
     */
    @Override
    public void createOrder(Order order, double amount, ResponseCallback<Result<CreatedOrder>> responseCallback) {
        // The game-side order fields go under snake_case keys. goods_price comes from the amount
        // argument, while local_amount comes from order.amount. Both are passed through
        // MathUtil.toTwoDecimals, so the two prices can differ, one set by the caller and one
        // carried by the order.
        Request request = new Request.Builder()
                .path(BillingApiPath.POST_GOOGLE_PLAY_BILLING_CREATE_ORDER)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("out_order_no", order.cpOrderId)
                .addParam("role_id", order.roleId)
                .addParam("role_name", order.roleName)
                .addParam("zone_id", order.zoneId)
                .addParam("zone_name", order.zoneName)
                .addParam("goods_id", order.goodsId)
                .addParam("game_goods_id", order.gameGoodsId)
                .addParam("goods_name", order.goodsName)
                .addParam("goods_price", MathUtil.toTwoDecimals(amount))
                .addParam("currency", order.currency)
                .addParam("local_amount", MathUtil.toTwoDecimals(order.amount))
                .addParam("passback_params", order.passBackParams)
                .addParam("context", order.context)
                .Build();
        // Pairs the outer Result class with the inner CreatedOrder class, matching the callback
        // type Result<CreatedOrder>.
        AutoModelConverter converter = new AutoModelConverter<>(Result.class, CreatedOrder.class);
        // The outcome, whether success or failure, reaches the caller only through
        // responseCallback.
        mEasyHttp.request(request, converter, responseCallback);
    }

    /**
     * Google Play 预先注册的验证收据票订单。
     *
     * @param roleId                预先注册的角色ID。
     * @param zoneId                预先注册的区服ID。
     * @param inAppPurchaseData     预先注册的验证收据票订单原始数据。
     * @param inAppDataSignature    预先注册的验证收据票订单签名。
     * @param responseCallback      服务端返回值的回调接口。
     */
    @Override
    public void verifyPreRegisterPurchase(String roleId,
                                          String zoneId,
                                          String inAppPurchaseData,
                                          String inAppDataSignature,
                                          ResponseCallback<Result> responseCallback) {
        // Sends no Authorization header and no order number, only the role, the zone and the raw
        // purchase data with its signature.
        Request request = new Request.Builder()
                .path(BillingApiPath.POST_GOOGLE_PLAY_BILLING_VERIFY_PRE_REGISTER_PURCHASE)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("zone_id", zoneId)
                .addParam("role_id", roleId)
                .addParam("in_app_purchase_data", inAppPurchaseData)
                .addParam("in_app_data_signature", inAppDataSignature)
                .Build();
        // data 域为空。
        AutoModelConverter converter = new AutoModelConverter<>(Result.class, null);
        mEasyHttp.request(request, converter, responseCallback);
    }

    /**
     * 验证订单。
     *
     * @param orderNo               订单号。
     * @param inAppPurchaseData     Google Play 返回的订单原始数据。
     * @param inAppDataSignature    Google Play 返回的订单签名。
     * @param token                 用户登录后，访问需要登录才能访问的接口时需要的数据。
     * @param receiptAt             收据票据的时间。
     * @param responseCallback      服务端返回值的回调接口。
     */
    @Override
    public void verifyPurchase(String orderNo,
                               String inAppPurchaseData,
                               String inAppDataSignature,
                               String token,
                               long receiptAt,
                               ResponseCallback<Result> responseCallback) {
        // The login token goes into Authorization exactly as passed, with no prefix added here.
        // receipt_at is sent as a long.
        Request request = new Request.Builder()
                .path(BillingApiPath.POST_GOOGLE_PLAY_BILLING_VERIFY_PURCHASE)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", token)
                .addParam("order_no", orderNo)
                .addParam("in_app_purchase_data", inAppPurchaseData)
                .addParam("in_app_data_signature", inAppDataSignature)
                .addParam("receipt_at", receiptAt)
                .Build();
        // data 域为空。
        AutoModelConverter converter = new AutoModelConverter<>(Result.class, null);
        mEasyHttp.request(request, converter, responseCallback);
    }
}
