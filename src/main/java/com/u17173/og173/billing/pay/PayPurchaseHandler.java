/*
 * Runs a one-time (INAPP) Google Play Billing purchase and reports the outcome to the game. Before
 * each payment, pay settles any leftover purchases. actualPay then looks up the product's details,
 * createOrder registers a server order priced in the store's currency, and launchBilling opens the
 * store's purchase flow. The store returns the purchase result through onPurchasesUpdated, which
 * hands purchases to the shared PurchaseHandler to verify and consume them, and calls the stored
 * PayResultCallback. Two fields are overwritten on each payment and read by later asynchronous
 * callbacks: mPayResultCallback and mTempCreateOrder. handleLastPurchase and
 * consumePendingPurchase re-query the store after a purchase to process anything left behind.
 */
package com.u17173.og173.billing.pay;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.u17173.easy.common.EasyMainThread;
import com.u17173.easy.common.EasyResources;
import com.u17173.easy.common.time.EasyServerTime;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.ResponseException;
import com.u17173.og173.OG173;
import com.u17173.og173.PayResultCallback;
import com.u17173.og173.billing.BillingEventTracker;
import com.u17173.og173.billing.BillingTimeRecorder;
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

public class PayPurchaseHandler implements PayPurchase {

    /**
     * Set by the constructor; every product query, purchase query, consume and flow launch in this
     * class goes through this one client.
     */
    private final BillingClient mBillingClient;
    /**
     * Shows the progress dialog that pay opens and that each ending path (error, cancel, consume
     * result, successful flow launch) dismisses.
     */
    private final BillingView mView;
    /**
     * Verification and consumption are delegated here; it reports each stage back through a
     * PurchaseHandleListener.
     */
    private final PurchaseHandler mPurchaseHandler;

    /**
     * Assigned in actualPay, so it is only set once any pre-payment recovery has finished. It is
     * read later by createOrder's failure path and by onPurchasesUpdated, so a newer pay call
     * replaces the callback an earlier payment would be answered on.
     */
    private PayResultCallback mPayResultCallback;
    /**
     * The last order the server created. It is used only to add uid and tradeNo to cancel and
     * failure events, and it keeps its value from an earlier payment until the next successful
     * createOrder.
     */
    private CreatedOrder mTempCreateOrder;

    public PayPurchaseHandler(BillingClient billingClient, BillingView view, PurchaseHandler purchaseHandler) {
        mBillingClient = billingClient;
        mView = view;
        mPurchaseHandler = purchaseHandler;
    }

    @Override
    public void pay(Activity activity, Order order, PayResultCallback callback) {
        OG173Logger.getInstance().d("173Billing", "main thread:" + (Looper.myLooper() == Looper.getMainLooper()));

        mView.showMessageDialog("og173_billing_handling");

        // 支付时要先查询现有的未消耗订单，避免有成功支付的订单但未下发导致在创建新得到的订单重新支付
        QueryPurchasesParams params =
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        // Asynchronous query; the dialog shown above stays up until a later step dismisses it.
        mBillingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                // The purchase list is filtered through BillingUtil before the response code is
                // checked, so the filter is also applied to the list of a failed query.
                final List<Purchase> normalPurchases = BillingUtil.getNormalPurchaseList(purchases);
                // A non-OK code or an empty filtered list skips recovery and goes straight to
                // actualPay. The listener below only records tracking events and gives the user no
                // feedback.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && normalPurchases.size() > 0) {
                    mPurchaseHandler.handler(normalPurchases, new PurchaseHandleListener() {
                        @Override
                        public void onStartHandle(Purchase purchase) {
                            BillingEventTracker.onPurchaseException("支付_GPB购买前启动补单", purchase, null, null);
                        }

                        @Override
                        public void onVerifyError(Purchase purchase, int code, String message) {
                            BillingEventTracker.onPurchaseException("支付_GPB购买前补单票据验证失败", purchase, code + "", message);
                        }

                        @Override
                        public void onVerifySuccess(Purchase purchase) {
                            BillingEventTracker.onPurchaseException("支付_GPB购买前补单票据验证成功", purchase, null, null);
                        }

                        @Override
                        public void onConsumeSuccess(Purchase purchase) {
                            BillingEventTracker.onPurchaseException("支付_GPB购买前补充票据消费成功", purchase, null, null);
                        }

                        @Override
                        public void onConsumeError(Purchase purchase, int code, String message) {
                            BillingEventTracker.onPurchaseException("支付_GPB购买前补单票据消费失败", purchase, code + "", message);
                        }

                        @Override
                        public void onEndHandle() {
                            // The only way the payment continues after recovery. If the handler
                            // never calls onEndHandle, actualPay is never reached and the dialog
                            // stays open.
                            actualPay(activity, order, callback);
                        }
                    });
                } else {
                    actualPay(activity, order, callback);
                }

            }
        });

    }

    /**
     * Stores the callback for later stages, then queries details for exactly one product built
     * from order.goodsId. On success it continues to createOrder with the first result; otherwise
     * it ends the payment with an error.
     */
    private void actualPay(Activity activity, Order order, PayResultCallback callback) {
        OG173Logger.getInstance().d("173Billing", "order goodsId:" + order.goodsId);

        OG173Logger.getInstance().d("173Billing", "callback:" + callback);

        // Stored here rather than in pay, so recovery listeners in pay never see this payment's
        // callback.
        mPayResultCallback = callback;

        // 查询商品详情，使用inapp类型的商品ID必须要先查询获取到商品详情，才能使用商品详情发起支付流程
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(order.goodsId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build());

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        // The response arrives asynchronously. The existing comment in the default branch notes
        // that this is not the main thread, which is why that toast is posted.
        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult,
                                                 List<ProductDetails> productDetailsList) {

                OG173Logger.getInstance().d("173Billing", "main thread:" + (Looper.myLooper() == Looper.getMainLooper()));

                OG173Logger.getInstance().d("173Billing", "onProductDetailsResponse");
                // 根据此次查询结果code，判断此次接口调用是否成功。
                final int code = billingResult.getResponseCode();

                OG173Logger.getInstance().d("173Billing", "code:" + code);
                // Assumes a non-null list; size() would throw on null.
                OG173Logger.getInstance().d("173Billing", "list size:" + productDetailsList.size());

                // Both conditions are required. An OK code with an empty list falls to the default
                // case below and reports error -1003, the same as an unknown product id.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !productDetailsList.isEmpty()) {
                    // 完成GPB商品ID获取
                    BillingEventTracker.onEvent("支付_完成GPB商品ID获取");

                    // Only one product was requested, so only the first entry is used.
                    ProductDetails productDetails = productDetailsList.get(0);

                    // 根据查询到的商品详情创建订单
                    createOrder(activity, productDetails, order);
                } else {
                    // The dialog is closed before any error toast or callback, so the user is not
                    // left with a spinner.
                    mView.dismissMessageDialog();
                    // Four service-unavailable codes map to callback error -1001. Every other
                    // code, including OK with an empty list, maps to -1003.
                    switch (code) {
                        // These response codes indicate that Google Play services is unavailable in some way
                        case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                        case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                        case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                        case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE: {
                            // Unlike the default case, this toast is shown directly from the
                            // response thread without posting to the main thread.
                            BillingToastHandler.showFailToastIfNeed("og173_billing_service_unavailable");
                            if (callback != null) {
                                callback.onError(-1001, EasyResources.getString("og173_billing_service_unavailable"));
                            }

                            OG173Logger.getInstance().d("173Billing", "Google Play服务不可用");
                            break;
                        }
                        default: {
                            OG173Logger.getInstance().d("173Billing", "default");
                            // 此时还是在异步接口的线程中，通知主线程弹出提示
                            EasyMainThread.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    BillingToastHandler.showFailToastIfNeed("og173_billing_not_in_sku_list_error");
                                }
                            });

                            OG173Logger.getInstance().d("173Billing", "callback:" + callback);

                            if (callback != null) {
                                OG173Logger.getInstance().d("173Billing", "callback");

                                callback.onError(-1003, EasyResources.getString("og173_billing_not_in_sku_list_error"));
                            }

                            OG173Logger.getInstance().d("173Billing", "未查询到对应的商品ID，请联系客服");
                        }
                    }
                    // Logged for both error cases, after the callback has already been told.
                    BillingEventTracker.onBillingError("支付_GPB商品ID获取失败", billingResult);
                }
            }
        });
    }

    /**
     * Rewrites the caller's Order with the store's price and currency, then asks the server to
     * create an order. The pre-rewrite amount is kept so the server receives both. Success
     * launches the billing flow; failure ends the payment with -1004.
     */
    private void createOrder(final Activity activity, final ProductDetails productDetails, final Order order) {
        // Captured before the overwrite below. When there are no one-time offer details, amount
        // and currency stay unchanged and originalAmount equals order.amount.
        double originalAmount = order.amount;

        // The store gives prices in micros. For example, 4990000 micros divided by 1000000 gives
        // an amount of 4.99 in the returned currency code.
        ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
        if (offerDetails != null) {
            // GPB返回的商品价格和原币种转换成实际的小数点价格
            order.amount = MathUtil.divide(offerDetails.getPriceAmountMicros(), 1000000L);
            // GPB返回的原支付币种
            order.currency = offerDetails.getPriceCurrencyCode();
        }

        // The created order also carries the data used later for the profile id, the cancel and
        // failure events, and the next action.
        DataManager.getInstance().getBillingService().createOrder(order, originalAmount, new ResponseCallback<Result<CreatedOrder>>() {

            @Override
            public void onFail(Throwable error) {
                mView.dismissMessageDialog();

                // Converted only to get a readable errorMessage for the event; the callback always
                // receives the fixed create-order string.
                com.u17173.og173.data.model.Error handleError = DataServiceExceptionHandler.handle(error);

                // Reads the field rather than a local copy. It was set in actualPay for this
                // payment unless a newer pay call has replaced it.
                if (mPayResultCallback != null) {
                    mPayResultCallback.onError(-1004, EasyResources.getString("og173_billing_create_order_error"));
                }

                Map<String, String> exceptionProps = new HashMap<>(2);
                exceptionProps.put("errorMessage", handleError.errorMessage);
                // The errorCode property is added only for HTTP response errors; other failures
                // log just the message.
                if (error instanceof ResponseException) {
                    final ResponseException responseException = (ResponseException) error;
                    exceptionProps.put("errorCode", responseException.getCode() + "");
                }
                BillingEventTracker.onEvent("支付_GPB支付订单获取失败", exceptionProps);

                OG173Logger.getInstance().d("173Billing", "订单创建失败");
            }

            @Override
            public void onSuccess(Response<Result<CreatedOrder>> response) {
                // 完成GPB支付订单获取
                BillingEventTracker.onEvent("支付_完成GPB支付订单获取");
                // Reports the order with the currency already replaced by the store's currency
                // code.
                BillingEventTracker.onPayOrder(order, order.currency);

                Result<CreatedOrder> model = response.getModel();

                // Stored before launching so that a cancel or failure arriving in
                // onPurchasesUpdated can attach this order's uid and tradeNo.
                mTempCreateOrder = model.data;

                // The derived id becomes the profile id in the billing flow, which ties the store
                // purchase to this server order.
                String orderId = OrderUtil.createBillingOrderId(mTempCreateOrder);

                // 发起支付流程
                launchBilling(activity, productDetails, orderId);

                // 需要后台支付
                if (model.code == 35001) {
                    // Built only when the server returns the code that the existing comment marks
                    // as needing background payment. The flow has already been launched by this
                    // point; the message and backPaymentUrl are stored on the OG173 singleton.
                    PayNextAction nextAction = new PayNextAction(35001);
                    nextAction.params1 = model.message;
                    nextAction.params2 = model.data.backPaymentUrl;
                    OG173.getInstance().setPayNextAction(nextAction);
                }
            }
        });
    }

    /**
     * Builds single-product flow params and tags them with the current user's id and the given
     * profile id, then opens the store's purchase screen on the activity.
     */
    private void launchBilling(Activity activity, ProductDetails productDetails, String profileId) {
        // Stays empty when there is no logged-in user or the user has no id, and the flow is still
        // launched.
        String accountId = "";
        User user = UserManager.getInstance().getUser();
        if (user != null && user.id != null) {
            accountId = user.id;
        }

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>(1);

        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(accountId)
                .setObfuscatedProfileId(profileId)
                .build();

        // This only reports whether the flow could start. The purchase outcome arrives later
        // through onPurchasesUpdated.
        BillingResult responseCode = mBillingClient.launchBillingFlow(activity, billingFlowParams);

        // 如果BillingResponseCode.OK，则完成发起支付，关闭支付弹框，并等待后续处理。
        // 如果不是BillingResponseCode.OK，则跳过失败的提示代码处理，交由onPurchasesUpdated()方法处理结果
        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Closed only on a successful launch. On failure the dialog is left for
            // onPurchasesUpdated to dismiss.
            mView.dismissMessageDialog();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // 如果此次购买结果为OK，且购买列表不为空，则进入购买后处理
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            // Reopened because launchBilling dismissed the dialog after the flow started.
            mView.showMessageDialog("og173_billing_purchase_handling");

            // Unlike pay and handleLastPurchase, this list goes to the handler without the
            // BillingUtil filter.
            mPurchaseHandler.handler(purchases, new PurchaseHandleListener() {
                @Override
                public void onStartHandle(Purchase purchase) {
                    // 完成GPB付款
                    BillingEventTracker.onEvent("支付_完成GPB付款");

                    // 记录PURCHASED状态的付款通知时间
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Keyed by the store's order id and stamped with server time in seconds.
                        // Pending purchases are not recorded.
                        BillingTimeRecorder.savePurchasedNotifyTime(purchase.getOrderId(), EasyServerTime.getInstance().getServerTimeSecond());
                    }
                }

                @Override
                public void onVerifyError(Purchase purchase, int code, String message) {
                    // Each verify failure closes the dialog, whichever branch follows.
                    mView.dismissMessageDialog();

                    BillingEventTracker.onPurchaseException("支付_GPB票据上传失败", purchase, code + "", message);

                    // PENDING状态的订单单独提示
                    if (code == -1007) {
                        // This path shows a dialog only and makes no PayResultCallback call,
                        // unlike the -1006 branch below.
                        mView.showMessageDialog("og173_billing_pending_purchase_error", true);
                    } else {
                        BillingToastHandler.showFailToastIfNeed("og173_billing_verify_purchase_error");
                        if (mPayResultCallback != null) {
                            mPayResultCallback.onError(-1006, EasyResources.getString("og173_billing_verify_purchase_error"));
                        }
                        OG173Logger.getInstance().d("173Billing", "onVerifyError");
                    }
                }

                @Override
                public void onVerifySuccess(Purchase purchase) {
                    // 完成GPB支付票据上传
                    BillingEventTracker.onEvent("支付_完成GPB支付票据上传");

                    // SDK: 支付成功且后台上传成功
                    BillingEventTracker.onPaySuccess();
                }

                @Override
                public void onConsumeSuccess(Purchase purchase) {
                    // The game is told of success only after consumption, not after verification.
                    mView.dismissMessageDialog();
                    BillingToastHandler.showSuccessToastIfNeed("og173_billing_purchase_success");

                    if (mPayResultCallback != null) {
                        mPayResultCallback.onSuccess();
                    }

                    // 完成GPB支付票据消费
                    BillingEventTracker.onEvent("支付_完成GPB支付票据消费");

                    // The purchase dump runs only in debug builds.
                    if (OG173Logger.getInstance().isDebug()) {
                        printPurchases();
                    }

                    // 处理未确认购买（补单）
                    handleLastPurchase();
                }

                @Override
                public void onConsumeError(Purchase purchase, int code, String message) {
                    // Consume failure ends the payment with -1005 even though verification already
                    // succeeded.
                    mView.dismissMessageDialog();
                    BillingToastHandler.showFailToastIfNeed("billing_consume_purchase_error");
                    if (mPayResultCallback != null) {
                        mPayResultCallback.onError(-1005, EasyResources.getString("billing_consume_purchase_error"));
                    }

                    BillingEventTracker.onPurchaseException("支付_GPB票据消费失败", purchase, code + "", message);

                    OG173Logger.getInstance().d("173Billing", "onConsumeError");
                }

                @Override
                public void onEndHandle() {
                    // ignore
                }
            });
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // The dialog is closed before the toast and onCancel.
            mView.dismissMessageDialog();
            BillingToastHandler.showFailToastIfNeed("og173_billing_purchase_cancel");
            // Handle an error caused by a user cancelling the purchase flow.
            if (mPayResultCallback != null) {
                mPayResultCallback.onCancel();
            }

            // 取消GPB付款
            Map<String, String> exceptionProps = new HashMap<>(2);
            // The uid and orderId properties are present only when some order has been created.
            // That order may come from an earlier payment if this one never reached createOrder.
            if (mTempCreateOrder != null) {
                exceptionProps.put("uid", mTempCreateOrder.orderInfo.uid);
                exceptionProps.put("orderId", mTempCreateOrder.orderInfo.tradeNo);
            }
            BillingEventTracker.onEvent("支付_取消GPB付款", exceptionProps);
        } else {
            // Catch-all for every code except OK-with-purchases and USER_CANCELED. An OK result
            // with a null or empty list also lands here.
            mView.dismissMessageDialog();
            // 此处match一般所有错误的情况
            // 当出现BillingResponseCode.ITEM_ALREADY_OWNED错误时，说明有未确认的订单，重新查询并处理。
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // Both calls start independent asynchronous queries. This path invokes no
                // PayResultCallback method and logs no failure event.
                consumePendingPurchase();

                // 补单
                handleLastPurchase();
            } else {
                // 支付发起时的错误，统一处理为此提示
                BillingToastHandler.showFailToastIfNeed("og173_billing_purchase_error");
                // All remaining failure codes collapse into callback error -1008 and one generic
                // toast.
                if (mPayResultCallback != null) {
                    mPayResultCallback.onError(-1008, EasyResources.getString("og173_billing_purchase_error"));
                }

                // 支付失败
                Map<String, String> exceptionProps = new HashMap<>(5);
                // All four properties are added only together. Without a created order, even the
                // store's error code is left out of the event.
                if (mTempCreateOrder != null) {
                    exceptionProps.put("uid", mTempCreateOrder.orderInfo.uid);
                    exceptionProps.put("orderId", mTempCreateOrder.orderInfo.tradeNo);
                    exceptionProps.put("errorCode", billingResult.getResponseCode() + "");
                    exceptionProps.put("errorMessage", billingResult.getDebugMessage());
                }
                BillingEventTracker.onEvent("支付_GPB付款失败", exceptionProps);
            }
            // Debug-only detail, logged for ITEM_ALREADY_OWNED as well as the generic failure.
            if (OG173Logger.getInstance().isDebug()) {
                OG173Logger.getInstance().d("173Billing", "付款失败");
                OG173Logger.getInstance().d("173Billing", "错误码：" + billingResult.getResponseCode());
                OG173Logger.getInstance().d("173Billing", "错误信息：" + billingResult.getDebugMessage());
                if (mTempCreateOrder != null) {
                    OG173Logger.getInstance().d("173Billing", "联运订单号：" + mTempCreateOrder.orderInfo.tradeNo);
                }
            }
        }
    }

    /**
     * Debug aid that logs the count and raw JSON of every INAPP purchase the store still holds.
     */
    private void printPurchases() {
        QueryPurchasesParams params =
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        mBillingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                // The response code is not checked; an empty list simply logs nothing.
                if (purchases.isEmpty()) {
                    return;
                }
                OG173Logger.getInstance().d("173Billing", "缓存订单数：" + purchases.size());

                for (Purchase purchase : purchases) {
                    OG173Logger.getInstance().d("173Billing", "缓存订单：" + purchase.getOriginalJson());
                }
            }
        });
    }

    /**
     * First queries INAPP purchase history and uses it only as a gate: an OK result with a
     * non-null list. The records themselves are not read. It then queries current purchases and
     * consumes each one in the PENDING state. Results are only logged.
     */
    public void consumePendingPurchase() {
        QueryPurchaseHistoryParams params = QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();

        // 先查历史订单记录
        mBillingClient.queryPurchaseHistoryAsync(params, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                // A failed history query stops here, so no pending purchase is consumed.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {

                    QueryPurchasesParams params =
                            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
                    // 再查当前订单
                    mBillingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                            // The response code of the current-purchases query is not checked;
                            // only the list is used.
                            if (purchases.isEmpty()) {
                                return;
                            }

                            for (Purchase purchase : purchases) {
                                // 只消耗PENDING状态的订单
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                                    ConsumeParams consumeParams =
                                            ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

                                    // One consume request per pending purchase, issued without
                                    // waiting for the others. A failure only produces a log line.
                                    mBillingClient.consumeAsync(
                                            consumeParams,
                                            new ConsumeResponseListener() {
                                                @Override
                                                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                        OG173Logger.getInstance().d("173Billing", "消费成功");
                                                    } else {
                                                        OG173Logger.getInstance().d("173Billing", "消费失败：" + billingResult.getResponseCode());
                                                    }
                                                }
                                            }
                                    );
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Recovery pass run after a completed purchase or ITEM_ALREADY_OWNED. It re-queries current
     * INAPP purchases, filters them through BillingUtil, and sends them to the handler with
     * listeners that show progress and a completion toast. It never touches mPayResultCallback.
     */
    public void handleLastPurchase() {
        final QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();

        mBillingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                // Relies on the list alone, and on it being non-null; the billing result code is
                // ignored.
                if (purchases.isEmpty()) {
                    return;
                }

                List<Purchase> normalPurchaseList = BillingUtil.getNormalPurchaseList(purchases);

                // Nothing is processed, and no dialog appears, when filtering removes every
                // purchase.
                if (normalPurchaseList.isEmpty()) {
                    return;
                }

                mPurchaseHandler.handler(normalPurchaseList, new PurchaseHandleListener() {
                    @Override
                    public void onStartHandle(Purchase purchase) {
                        // The dialog appears only once the handler actually starts on a purchase,
                        // so a pass with nothing to do stays silent.
                        mView.showMessageDialog("og173_billing_last_purchase_handling");

                        BillingEventTracker.onPurchaseException("支付_GPB购买后启动补单", purchase, null, null);
                    }

                    @Override
                    public void onVerifyError(Purchase purchase, int code, String message) {
                        // Verify failures in recovery close the dialog without a toast or
                        // callback; only the event records them.
                        mView.dismissMessageDialog();

                        BillingEventTracker.onPurchaseException("支付_GPB购买后补单票据验证失败", purchase, code + "", message);
                    }

                    @Override
                    public void onVerifySuccess(Purchase purchase) {
                        BillingEventTracker.onPurchaseException("支付_GPB购买后补单票据验证成功", purchase, null, null);
                    }

                    @Override
                    public void onConsumeSuccess(Purchase purchase) {
                        mView.dismissMessageDialog();
                        // Shown directly through OG173Toast, without the BillingToastHandler used
                        // on the main payment path.
                        OG173Toast.getInstance().showSuccessByResName("og173_billing_last_purchase_handle_completed");

                        BillingEventTracker.onPurchaseException("支付_GPB购买后补充票据消费成功", purchase, null, null);
                    }

                    @Override
                    public void onConsumeError(Purchase purchase, int code, String message) {
                        // The dialog is closed and the event is logged, with no user-facing
                        // message on this path.
                        mView.dismissMessageDialog();

                        BillingEventTracker.onPurchaseException("支付_GPB购买后补单票据消费失败", purchase, code + "", message);
                    }

                    @Override
                    public void onEndHandle() {
                        //ignore
                    }
                });
            }
        });
    }
}
