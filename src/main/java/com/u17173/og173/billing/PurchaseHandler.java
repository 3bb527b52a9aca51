/*
 * Processes a list of Play Billing purchases one at a time. Each purchase that is not pending is
 * first verified with the backend billing service, and it is consumed through the BillingClient
 * only after verification succeeds. handler starts at index 0, and internalHandle wraps the
 * caller's listener so that each verify and consume outcome is reposted to the main thread. After
 * a verify error, consume error or consume success, internalHandle moves on to the next index, and
 * once the last index is done it calls the caller's onEndHandle. Consumption retries any non-OK
 * result, and verification retries connection failures, up to two more times before an error is
 * reported through the Callback interface.
 */
package com.u17173.og173.billing;

import android.util.Base64;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.u17173.easy.common.EasyMainThread;
import com.u17173.easy.common.EasyString;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.HttpConnectionException;
import com.u17173.og173.data.DataManager;
import com.u17173.og173.data.exception.DataServiceExceptionHandler;
import com.u17173.og173.data.model.Result;
import com.u17173.og173.log.OG173Logger;
import com.u17173.og173.user.UserManager;
import com.u17173.og173.util.BillingDebugLogUtil;

import java.util.List;

/** 购买处理 */
public class PurchaseHandler {

    /**
     * Used by consumePurchase to send every consume request; the client is passed in and its
     * connection state is not checked here.
     */
    private final BillingClient mBillingClient;

    public PurchaseHandler(BillingClient billingClient) {
        mBillingClient = billingClient;
    }

    /**
     * 消耗票据
     *
     * @param purchase 票据
     * @param retryCount 重试计数
     * @param callback 回调
     */
    private void consumePurchase(final Purchase purchase, final int retryCount, final Callback callback) {
        BillingDebugLogUtil.printPurchase(purchase, "开始消费票据：");

        // Consumption is keyed only by the purchase token, so each retry for the same purchase
        // sends identical parameters.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    OG173Logger.getInstance().d("173Billing", "票据消费成功");
                } else {
                    // retryCount starts at 0, so the request is sent at most three times. Failures
                    // at counts 0 and 1 retry with 1 and 2. A failure at count 2 gives 3, which
                    // exceeds the limit, so the last BillingResult code and debug message are
                    // reported.
                    int nextRetryCount = retryCount + 1;
                    if (nextRetryCount <= 2) {
                        consumePurchase(purchase, nextRetryCount, callback);
                    } else {
                        if (callback != null) {
                            // 向外层回调错误信息
                            callback.onError(billingResult.getResponseCode(), billingResult.getDebugMessage());
                        }
                        BillingDebugLogUtil.printBillingResult(billingResult, "票据消费失败：");
                    }
                }
            }
        });
    }

    /**
     * Advances the sequence. With three purchases, index 0 or 1 starts the next purchase. Index 2
     * gives nextIndex 3, which is not below the size, so the caller's onEndHandle is invoked
     * instead.
     */
    private void handleNextPurchaseIfNeed(List<Purchase> purchases, int index, PurchaseHandleListener listener) {
        // 下一个票据
        int nextIndex = index + 1;
        if (nextIndex < purchases.size()) {
            internalHandle(purchases, nextIndex, listener);
        } else {
            listener.onEndHandle();
        }
    }

    /**
     * 处理单个票据
     *
     * @param purchase 票据
     * @param listener 票据处理监听器
     */
    private void handlePurchase(final Purchase purchase, final PurchaseHandleListener listener) {
        // onStartHandle is called directly on the current thread, unlike the later outcomes, which
        // internalHandle reposts to the main thread.
        listener.onStartHandle(purchase);

        // 待处理中的票据不做验证和消费
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // A pending purchase is reported as a verify error with code -1007 and an empty
            // message. It is neither sent to the server nor consumed, and in the list flow the
            // next purchase still follows.
            listener.onVerifyError(purchase, -1007, "");
            OG173Logger.getInstance().d("173Billing", "交易待处理中");
            return;
        }

        // 票据验证
        verifyPurchase(purchase, 0, new Callback() {
            @Override
            public void onSuccess() {
                // Consumption is started only from this verification success path, so a purchase
                // that fails verification is never consumed.
                listener.onVerifySuccess(purchase);
                // 票据消费
                consumePurchase(purchase, 0, new Callback() {
                    @Override
                    public void onSuccess() {
                        listener.onConsumeSuccess(purchase);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        listener.onConsumeError(purchase, errorCode, errorMsg);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onVerifyError(purchase, errorCode, errorMsg);
            }
        });
    }

    /**
     * Reads purchases.get(index) with no size check, so the list must not be empty when handler
     * starts at index 0. Verify error, consume error and consume success are the terminal outcomes
     * for one purchase. Each of them reposts the event to the caller on the main thread and then
     * starts the next index, which keeps the purchases strictly sequential.
     */
    private void internalHandle(final List<Purchase> purchases, final int index, final PurchaseHandleListener listener) {
        handlePurchase(purchases.get(index), new PurchaseHandleListener() {
            @Override
            public void onStartHandle(Purchase purchase) {
                listener.onStartHandle(purchase);
            }

            @Override
            public void onVerifyError(final Purchase purchase, final int errorCode, final String errorMsg) {
                EasyMainThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVerifyError(purchase, errorCode, errorMsg);
                        // 下一个票据
                        handleNextPurchaseIfNeed(purchases, index, listener);
                    }
                });
            }

            @Override
            public void onVerifySuccess(final Purchase purchase) {
                // Verify success is not terminal, because consumption follows it, so this only
                // forwards the event and does not advance to the next purchase.
                EasyMainThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVerifySuccess(purchase);
                    }
                });
            }

            @Override
            public void onConsumeError(final Purchase purchase, final int errorCode, final String errorMsg) {
                EasyMainThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeError(purchase, errorCode, errorMsg);
                        // 下一个票据
                        handleNextPurchaseIfNeed(purchases, index, listener);
                    }
                });
            }

            @Override
            public void onConsumeSuccess(final Purchase purchase) {
                EasyMainThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeSuccess(purchase);
                        // 下一个票据
                        handleNextPurchaseIfNeed(purchases, index, listener);
                    }
                });
            }

            @Override
            public void onEndHandle() {
                EasyMainThread.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEndHandle();
                    }
                });
            }
        });
    }

    /**
     * 校验票据
     *
     * @param purchase 票据
     * @param retryCount 重试计数
     * @param callback 回调
     */
    private void verifyPurchase(final Purchase purchase, final int retryCount, final Callback callback) {
        BillingDebugLogUtil.printPurchase(purchase, "开始验证票据：");

        // 订单号
        String orderId = "";
        // 透传信息
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        // The order number sent to the server comes from the profile id in the purchase's account
        // identifiers. When that is missing or empty, an exception event is tracked and
        // verification still goes ahead with orderId left empty.
        if (accountIdentifiers == null) {
            BillingEventTracker.onPurchaseException("支付_GPB票据关联订单号为空", purchase, null, null);
        } else {
            orderId = accountIdentifiers.getObfuscatedProfileId();
            if (EasyString.isEmpty(orderId)) {
                BillingEventTracker.onPurchaseException("支付_GPB票据关联订单号为空", purchase, null, null);
            } else {
                // Keeps only the text before the first underscore. For example, a profile id of
                // A1_B2 yields A1, and a value without an underscore stays whole.
                String[] strArr = orderId.split("_");
                orderId = strArr[0];
            }
        }

        // 数据签名
        String signature = purchase.getSignature();
        // 购买凭证
        String receipt = purchase.getOriginalJson();
        // Base64编码
        String encodeReceipt = Base64.encodeToString(receipt.getBytes(), Base64.NO_WRAP);

        // The session token stays null when no user is logged in and is sent as is.
        String token = null;
        if (UserManager.getInstance().getUser() != null) {
            token = UserManager.getInstance().getUser().token;
        }

        // 支付完成的通知时间
        long purchasedNotifyTime = BillingTimeRecorder.getPurchasedNotifyTime(purchase.getOrderId());
        // The server receives the order number, the receipt JSON Base64-encoded from its
        // default-charset bytes without line breaks, the Play signature, the token, and the notify
        // time recorded under the purchase's Google order id. That time record is deleted only on
        // success.
        DataManager.getInstance().getBillingService().verifyPurchase(orderId, encodeReceipt, signature, token, purchasedNotifyTime, new ResponseCallback<Result>() {
            @Override
            public void onSuccess(Response<Result> result) {
                // 验证成功清理时间记录表
                BillingTimeRecorder.deletePurchasedNotifyTime(purchase.getOrderId());

                // 数据验证成功
                if (callback != null) {
                    callback.onSuccess();
                }
                OG173Logger.getInstance().d("173Billing", "票据验证成功");
            }

            @Override
            public void onFail(Throwable throwable) {
                // 重试次数内网络异常，进行重试
                if (throwable instanceof HttpConnectionException) {
                    // Only HttpConnectionException is retried, with the same limit as consumption,
                    // so at most three requests are sent. Any other failure, or a connection
                    // failure at retryCount 2, falls through to the error report below.
                    int nextRetryCount = retryCount + 1;
                    if (nextRetryCount <= 2) {
                        verifyPurchase(purchase, nextRetryCount, callback);
                        return;
                    }
                }

                // 数据验证失败
                com.u17173.og173.data.model.Error error = DataServiceExceptionHandler.handle(throwable);
                // Every verification failure reaches the callback with code -1006, together with
                // the message DataServiceExceptionHandler derives from the throwable.
                if (callback != null) {
                    // 向上层回调验证错误信息
                    callback.onError(-1006, error.errorMessage);
                }
                OG173Logger.getInstance().d("173Billing", "票据验证失败");
            }
        });
    }

    /**
     * 处理票据列表，按照{@link List}顺序处理，通过{@link PurchaseHandleListener}监听每一个票据的处理
     * <p></p>
     * 一、可以验证并消费票据时，会依次回调{@link PurchaseHandleListener#onStartHandle}、
     * {@link PurchaseHandleListener#onVerifySuccess}、{@link PurchaseHandleListener#onConsumeSuccess}
     * 二、验证失败时，会回调{@link PurchaseHandleListener#onStartHandle}、
     * {@link PurchaseHandleListener#onVerifyError}
     * 三、验证成功，消费失败时，会回调{@link PurchaseHandleListener#onStartHandle}、
     * {@link PurchaseHandleListener#onVerifySuccess}、{@link PurchaseHandleListener#onConsumeError}
     *
     * @param purchases 票据列表
     * @param listener 票据处理监听
     *
     * @see PurchaseHandleListener
     */
    public void handler(final List<Purchase> purchases, PurchaseHandleListener listener) {
        // Entry point that starts at index 0. purchases must hold at least one element, because
        // internalHandle reads that index directly. Results arrive through the listener.
        internalHandle(purchases, 0, listener);
    }

    /**
     * Two-way result used by verifyPurchase and consumePurchase, both of which accept a null
     * callback; handlePurchase translates it into PurchaseHandleListener events.
     */
    public interface Callback {
        void onSuccess();

        void onError(int errorCode, String errorMsg);
    }
}
