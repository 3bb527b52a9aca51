/*
 * Runs a Google Play in-app purchase from a game order to settlement, with verification and
 * consumption delegated to the shared PurchaseHandler. pay first settles any leftover purchases,
 * then actualPay looks up the product, createOrder registers the order with the backend at the
 * store price, and launchBilling opens the Play purchase sheet. The Play result comes back through
 * onPurchasesUpdated, which turns each handler stage into dialogs, toasts, PayResultCallback calls
 * and tracking events. actualPay and createOrder store the caller's callback and the created order
 * in fields that those later callbacks read, so results that arrive before any pay reach no
 * caller.
 */
package com.u17173.og173.billing.pay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.u17173.easy.common.EasyResources;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.ResponseException;
import com.u17173.og173.OG173;
import com.u17173.og173.PayResultCallback;
import com.u17173.og173.billing.BillingEventTracker;
import com.u17173.og173.billing.BillingView;
import com.u17173.og173.billing.PurchaseHandleListener;
import com.u17173.og173.billing.PurchaseHandler;
import com.u17173.og173.data.DataManager;
import com.u17173.og173.data.exception.DataServiceExceptionHandler;
import com.u17173.og173.data.model.CreatedOrder;
import com.u17173.og173.data.model.Result;
import com.u17173.og173.log.OG173Logger;
import com.u17173.og173.model.Order;
import com.u17173.og173.user.UserManager;
import com.u17173.og173.util.BillingToastHandler;
import com.u17173.og173.util.BillingUtil;
import com.u17173.og173.util.MathUtil;
import com.u17173.og173.util.OrderUtil;
import com.u17173.og173.widget.OG173Toast;
import com.u17173.passport.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 旧版支付流程处理。
 */
public class OldPayPurchaseHandler implements PayPurchase {

    /**
     * One client serves every query, consume and launch in this class.
     */
    private final BillingClient mBillingClient;
    private final BillingView mView;
    /**
     * Assigned in actualPay and overwritten by each new payment; until then it is null and results
     * are only logged and tracked.
     */
    private PayResultCallback mPayResultCallback;
    /**
     * Set only when the backend creates an order and never cleared, so cancel and failure events
     * carry the uid and trade number of the most recent order.
     */
    private CreatedOrder mTempCreateOrder;

    /**
     * Verifies and consumes purchases, reporting each stage back through a PurchaseHandleListener.
     */
    private final PurchaseHandler mPurchaseHandler;

    public OldPayPurchaseHandler(BillingClient billingClient, BillingView view, PurchaseHandler purchaseHandler) {
        mBillingClient = billingClient;
        mView = view;
        mPurchaseHandler = purchaseHandler;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // An OK code with a null or empty list fails this test and the next one, so it falls to
        // the failure branch and reports -1008.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            // The dialog stays up through verification and is dismissed only on a verify error or
            // a consume result.
            mView.showMessageDialog("og173_billing_purchase_handling");
            mPurchaseHandler.handler(purchases, new PurchaseHandleListener() {
                @Override
                public void onStartHandle(Purchase purchase) {
                    BillingEventTracker.onEvent("支付_完成GPB付款");
                }

                @Override
                public void onVerifySuccess(Purchase purchase) {
                    BillingEventTracker.onEvent("支付_完成GPB支付票据上传");
                    BillingEventTracker.onPaySuccess();
                }

                @Override
                public void onVerifyError(Purchase purchase, int code, String msg) {
                    mView.dismissMessageDialog();

                    BillingEventTracker.onPurchaseException("支付_GPB票据上传失败", purchase, code + "", msg);

                    // For -1007 a dialog replaces the toast and the caller's callback is not
                    // invoked, so the caller gets no result on this path.
                    if (code == -1007) {
                        // 待处理的购买只弹提示框，不弹Toast
                        mView.showMessageDialog("og173_billing_pending_purchase_error");
                    } else {
                        // Any other verify failure reaches the caller as -1006 with the localized
                        // message.
                        BillingToastHandler.showFailToastIfNeed("og173_billing_verify_purchase_error");
                        if (mPayResultCallback != null) {
                            mPayResultCallback.onError(-1006, EasyResources.getString("og173_billing_verify_purchase_error"));
                        }

                        OG173Logger.getInstance().d("173Billing","onVerifyError");
                    }
                }

                @Override
                public void onConsumeSuccess(Purchase purchase) {
                    mView.dismissMessageDialog();
                    BillingToastHandler.showSuccessToastIfNeed("og173_billing_purchase_success");
                    if (mPayResultCallback != null) {
                        mPayResultCallback.onSuccess();
                    }

                    BillingEventTracker.onEvent("支付_完成GPB支付票据消费");
                    if (OG173Logger.getInstance().isDebug()) {
                        // Lists the cached purchases only when the logger is in debug mode.
                        printPurchases();
                    }

                    // Runs on every consume success, so other unsettled purchases are settled
                    // right after the one just bought.
                    handleLastPurchase();
                }

                @Override
                public void onConsumeError(Purchase purchase, int code, String msg) {
                    mView.dismissMessageDialog();
                    // A consume failure reaches the caller as -1005; unlike the success path, no
                    // follow-up settlement is started.
                    BillingToastHandler.showFailToastIfNeed("billing_consume_purchase_error");
                    if (mPayResultCallback != null) {
                        mPayResultCallback.onError(-1005, EasyResources.getString("billing_consume_purchase_error"));
                    }

                    BillingEventTracker.onPurchaseException("支付_GPB票据消费失败", purchase, code + "", msg);
                    OG173Logger.getInstance().d("173Billing","onConsumeError");
                }

                @Override
                public void onEndHandle() {
                }
            });
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            mView.dismissMessageDialog();

            BillingToastHandler.showFailToastIfNeed("og173_billing_purchase_cancel");
            if (mPayResultCallback != null) {
                mPayResultCallback.onCancel();
            }

            // When no order was created, the map stays empty and the cancel event is still sent.
            Map<String, String> map = new HashMap<>(2);
            if (mTempCreateOrder != null) {
                map.put("uid", mTempCreateOrder.orderInfo.uid);
                map.put("orderId", mTempCreateOrder.orderInfo.tradeNo);
            }

            BillingEventTracker.onEvent("支付_取消GPB付款", map);
        } else { // 支付失败
            mView.dismissMessageDialog();

            // The caller gets no callback and no toast here; the two calls below both start async
            // queries and do not wait for each other.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // 已拥有该商品：同步消耗待处理票据，并处理未完成的购买
                consumePendingPurchase();
                handleLastPurchase();
            } else {
                // Every other failure code, including an OK code with an empty list, reaches the
                // caller as -1008.
                BillingToastHandler.showFailToastIfNeed("og173_billing_purchase_error");
                if (mPayResultCallback != null) {
                    mPayResultCallback.onError(-1008, EasyResources.getString("og173_billing_purchase_error"));
                }

                // A capacity of 5 covers the four keys added below.
                Map<String, String> map = new HashMap<>(5);
                if (mTempCreateOrder != null) {
                    map.put("uid", mTempCreateOrder.orderInfo.uid);
                    map.put("orderId", mTempCreateOrder.orderInfo.tradeNo);
                    map.put("errorCode", billingResult.getResponseCode() + "");
                    map.put("errorMessage", billingResult.getDebugMessage());
                }

                BillingEventTracker.onEvent("支付_GPB付款失败", map);
            }

            // The Play code, the debug message and the trade number are logged only in debug mode.
            if (OG173Logger.getInstance().isDebug()) {
                OG173Logger.getInstance().d("173Billing","付款失败");
                OG173Logger.getInstance().d("173Billing","错误码：" + billingResult.getResponseCode());
                OG173Logger.getInstance().d("173Billing","错误信息：" + billingResult.getDebugMessage());
                if (mTempCreateOrder != null) {
                    OG173Logger.getInstance().d("173Billing","联运订单号：" + mTempCreateOrder.orderInfo.tradeNo);
                }
            }
        }
    }

    @Override
    public void pay(Activity activity, Order order, PayResultCallback callback) {
        // The dialog opened here is closed later by a launch with an OK code or by one of the
        // error paths.
        mView.showMessageDialog("og173_billing_handling");

        // 先查询所有待处理的购买票据
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                // The list is filtered before the response code is checked.
                List<Purchase> handlePurchaseList = BillingUtil.getNormalPurchaseList(purchaseList);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && handlePurchaseList.size() > 0) {
                    // Outcomes of this catch-up settlement are only tracked and never change the
                    // new payment's result.
                    mPurchaseHandler.handler(handlePurchaseList, new PurchaseHandleListener() {
                        @Override
                        public void onStartHandle(Purchase purchase) {
                            BillingEventTracker.onPurchaseException("支付_GPB购买前启动补单", purchase, null, null);
                        }

                        @Override
                        public void onVerifySuccess(Purchase purchase) {
                            BillingEventTracker.onPurchaseException("支付_GPB购买前补单票据验证成功", purchase, null, null);
                        }

                        @Override
                        public void onVerifyError(Purchase purchase, int code, String msg) {
                            BillingEventTracker.onPurchaseException("支付_GPB购买前补单票据验证失败", purchase, code + "", msg);
                        }

                        @Override
                        public void onConsumeSuccess(Purchase purchase) {
                            BillingEventTracker.onPurchaseException("支付_GPB购买前补充票据消费成功", purchase, null, null);
                        }

                        @Override
                        public void onConsumeError(Purchase purchase, int code, String msg) {
                            BillingEventTracker.onPurchaseException("支付_GPB购买前补单票据消费失败", purchase, code + "", msg);
                        }

                        @Override
                        public void onEndHandle() {
                            // 处理完成再进行真实支付
                            actualPay(activity, order, callback);
                        }
                    });
                } else {
                    // 真实支付
                    actualPay(activity, order, callback);
                }
            }
        });
    }

    private void actualPay(Activity activity, Order order, PayResultCallback callback) {
        // The callback is stored only now, after catch-up settlement, so only the Play result for
        // this order reports to it.
        mPayResultCallback = callback;
        // 先查询商品详情再进行支付
        List<String> skuList = new ArrayList<>();
        // Exactly one product id is requested, as an INAPP type.
        skuList.add(order.goodsId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Process the result.
                int responseCode = billingResult.getResponseCode();
                // Only the first detail is used, since exactly one id was queried.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !skuDetailsList.isEmpty()) {
                    BillingEventTracker.onEvent("支付_完成GPB商品ID获取");

                    SkuDetails skuDetails = skuDetailsList.get(0);
                    createOrder(activity, skuDetails, order);
                } else {
                    mView.dismissMessageDialog();

                    // Timeouts, disconnection and unavailable service or billing give -1001; any
                    // other code gives -1003 (product not found), e.g. an OK code with an empty
                    // list.
                    if (responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT
                            || responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
                            || responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
                            || responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                        BillingToastHandler.showFailToastIfNeed("og173_billing_service_unavailable");
                        if (callback != null) {
                            callback.onError(-1001, EasyResources.getString("og173_billing_service_unavailable"));
                        }
                        OG173Logger.getInstance().d("173Billing","Google Play服务不可用");
                    } else {
                        BillingToastHandler.showFailToastIfNeed("og173_billing_not_in_sku_list_error");
                        if (callback != null) {
                            callback.onError(-1003, EasyResources.getString("og173_billing_not_in_sku_list_error"));
                        }
                        OG173Logger.getInstance().d("173Billing","未查询到对应的商品ID，请联系客服");
                    }

                    // Both error paths record the full billing result under the same event.
                    BillingEventTracker.onBillingError("支付_GPB商品ID获取失败", billingResult);
                }
            }
        });
    }

    private void createOrder(Activity activity, SkuDetails skuDetails, Order order) {
        // Keeps the game's own amount to send alongside, then overwrites the fields of the
        // caller's Order with the store's original price and currency.
        double originAmount = order.amount;
        // Play Billing gives prices in micros (millionths of a unit) and 1000000L is that scale,
        // so a price of 4,990,000 micros corresponds to 4.99.
        order.amount = MathUtil.divide(skuDetails.getOriginalPriceAmountMicros(), 1000000L);
        order.currency = skuDetails.getPriceCurrencyCode();

        // The backend receives both the store-priced order and the original game amount.
        DataManager.getInstance().getBillingService().createOrder(order, originAmount, new ResponseCallback<Result<CreatedOrder>>() {

            @Override
            public void onSuccess(Response<com.u17173.og173.data.model.Result<CreatedOrder>> response) {
                BillingEventTracker.onEvent("支付_完成GPB支付订单获取");
                BillingEventTracker.onPayOrder(order, skuDetails.getPriceCurrencyCode());

                com.u17173.og173.data.model.Result<CreatedOrder> result = response.getModel();
                // Stored for the cancel and failure tracking in onPurchasesUpdated.
                mTempCreateOrder = result.data;

                // 生成联运订单号并拉起支付
                String billingOrderId = OrderUtil.createBillingOrderId(mTempCreateOrder);
                // The billing order id from OrderUtil goes into the purchase as its profile id,
                // linking the Play purchase to this backend order.
                launchBilling(activity, skuDetails, billingOrderId);

                // 返回码为35001时记录支付后的下一步操作
                if (result.code == 35001) {
                    PayNextAction payNextAction = new PayNextAction(35001);
                    payNextAction.params1 = result.message;
                    payNextAction.params2 = result.data.backPaymentUrl;
                    OG173.getInstance().setPayNextAction(payNextAction);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                // Order creation failure reaches the caller as -1004 without a toast;
                // mPayResultCallback is already the callback passed to pay.
                mView.dismissMessageDialog();
                com.u17173.og173.data.model.Error error = DataServiceExceptionHandler.handle(throwable);

                if (mPayResultCallback != null) {
                    mPayResultCallback.onError(-1004, EasyResources.getString("og173_billing_create_order_error"));
                }

                Map<String, String> map = new HashMap<>(2);
                map.put("errorMessage", error.errorMessage);
                // An error code is recorded only for ResponseException; other failures carry only
                // the handled error message.
                if (throwable instanceof ResponseException) {
                    map.put("errorCode", ((ResponseException) throwable).getCode() + "");
                }

                BillingEventTracker.onEvent("支付_GPB支付订单获取失败", map);
                OG173Logger.getInstance().d("173Billing","订单创建失败");
            }
        });
    }

    private void launchBilling(Activity activity, SkuDetails skuDetails, String billingOrderId) {
        User user = UserManager.getInstance().getUser();
        String uid;
        // With no signed-in user or no user id, an empty account id is sent.
        if (user == null || user.id == null) {
            uid = "";
        } else {
            uid = user.id;
        }

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(uid)
                .setObfuscatedProfileId(billingOrderId)
                .build();
        // The Play purchase result does not come back from this call; it arrives later in
        // onPurchasesUpdated.
        BillingResult result = mBillingClient.launchBillingFlow(activity, flowParams);
        // On any other launch code the dialog stays open and this method reports nothing.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            mView.dismissMessageDialog();
        }
    }


    /**
     * The purchase history is used only as a gate: when it loads with an OK code, the current
     * purchases are queried and each one in PENDING state is consumed, with results only logged.
     */
    public void consumePendingPurchase() {

        // 查询历史订单记录后，消耗处于待处理状态的票据
        QueryPurchaseHistoryParams queryPurchaseHistoryParams = QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build();
        mBillingClient.queryPurchaseHistoryAsync(queryPurchaseHistoryParams, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build();
                    mBillingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            // The current-purchase list is used without checking the response
                            // code.
                            if (!list.isEmpty()) {
                                for (Purchase purchase : list) {
                                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                                        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                                        // Each pending purchase is consumed by its own async call,
                                        // and the token returned in the response is ignored.
                                        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                            @Override
                                            public void onConsumeResponse(BillingResult result, String s) {
                                                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                    OG173Logger.getInstance().d("173Billing","消费成功");
                                                } else {
                                                    OG173Logger.getInstance().d("173Billing","消费失败：" + result.getResponseCode());
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * 处理未完成的购买票据（补单）
     */
    public void handleLastPurchase() {
        // Settles leftover purchases after a payment without touching the caller's callback; the
        // outcome shows only as dialogs, a toast and tracking events.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build();
        mBillingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                // The response code is not checked; an empty list ends the work without any UI.
                if (list.isEmpty()) {
                    return;
                }

                // 筛选需要处理的票据
                final List<Purchase> handlePurchaseList = BillingUtil.getNormalPurchaseList(list);
                if (handlePurchaseList.isEmpty()) {
                    return;
                }

                mPurchaseHandler.handler(handlePurchaseList, new PurchaseHandleListener() {
                    @Override
                    public void onStartHandle(Purchase purchase) {
                        // The dialog is shown when handling of a purchase starts and is dismissed
                        // by a verify error or by either consume result.
                        mView.showMessageDialog("og173_billing_last_purchase_handling");
                        BillingEventTracker.onPurchaseException("支付_GPB购买后启动补单", purchase, null, null);
                    }

                    @Override
                    public void onVerifySuccess(Purchase purchase) {
                        BillingEventTracker.onPurchaseException("支付_GPB购买后补单票据验证成功", purchase, null, null);
                    }

                    @Override
                    public void onVerifyError(Purchase purchase, int code, String msg) {
                        mView.dismissMessageDialog();
                        BillingEventTracker.onPurchaseException("支付_GPB购买后补单票据验证失败", purchase, code + "", msg);
                    }

                    @Override
                    public void onConsumeSuccess(Purchase purchase) {
                        mView.dismissMessageDialog();
                        // The success toast goes straight through OG173Toast instead of the
                        // "IfNeed" handler used for the main purchase.
                        OG173Toast.getInstance().showSuccessByResName("og173_billing_last_purchase_handle_completed");
                        BillingEventTracker.onPurchaseException("支付_GPB购买后补充票据消费成功", purchase, null, null);
                    }

                    @Override
                    public void onConsumeError(Purchase purchase, int code, String msg) {
                        mView.dismissMessageDialog();
                        BillingEventTracker.onPurchaseException("支付_GPB购买后补单票据消费失败", purchase, code + "", msg);
                    }

                    @Override
                    public void onEndHandle() {

                    }
                });
            }
        });
    }

    /**
     * 调试时打印缓存的购买记录
     */
    private void printPurchases() {

        // Logs the number of cached INAPP purchases and each one's raw JSON; the response code is
        // not checked.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build();
        mBillingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (list.isEmpty()) {
                    return;
                }

                OG173Logger.getInstance().d("173Billing", "缓存订单数：" + list.size());
                for (Purchase purchase : list) {
                    OG173Logger.getInstance().d("173Billing", "缓存订单：" + purchase.getOriginalJson());
                }
            }
        });
    }
}
