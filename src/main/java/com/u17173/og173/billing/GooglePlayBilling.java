/*
 * Drives Google Play Billing: one BillingClient is kept connected and shared by lazily created
 * handlers for payment, goods lookup, patching and pre-registration. connectBillingServerIfNeed
 * starts the connection. A successful setup marks it CONNECTED and queues patch and pre-register
 * work behind SDK init, while a disconnect retries with a doubling delay unless the app is in the
 * background. pay starts only when the network, Google Play services and the connection are all
 * available. Purchase updates lose their pre-registration purchases before reaching the pay
 * handler, which shows progress through this class as its BillingView.
 */
package com.u17173.og173.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.u17173.easy.common.EasyAppLifecycle;
import com.u17173.easy.common.EasyMainThread;
import com.u17173.easy.common.EasyResources;
import com.u17173.og173.InitDelayTaskController;
import com.u17173.og173.PayResultCallback;
import com.u17173.og173.billing.patch.PatchPurchase;
import com.u17173.og173.billing.patch.PatchPurchaseHandler;
import com.u17173.og173.billing.pay.OldPayPurchaseHandler;
import com.u17173.og173.billing.pay.PayPurchase;
import com.u17173.og173.billing.pay.PayPurchaseHandler;
import com.u17173.og173.billing.pre.register.PreRegisterPurchase;
import com.u17173.og173.billing.pre.register.PreRegisterPurchaseHandler;
import com.u17173.og173.billing.query.OldQueryGoodsHandler;
import com.u17173.og173.billing.query.QueryGoods;
import com.u17173.og173.billing.query.QueryGoodsCallback;
import com.u17173.og173.billing.query.QueryGoodsHandler;
import com.u17173.og173.data.model.InAppGoods;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.log.OG173Logger;
import com.u17173.og173.model.Order;
import com.u17173.og173.user.UserManager;
import com.u17173.og173.util.BillingToastHandler;
import com.u17173.og173.util.GooglePlayUtil;
import com.u17173.gamehub.util.NetworkUtil;
import com.u17173.og173.widget.OG173ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to its own client for connection state and purchase updates, and serves as the progress
 * dialog view for the pay handler.
 */
public class GooglePlayBilling implements BillingClientStateListener,
        PurchasesUpdatedListener, BillingView {

    public static final String TAG = "173Billing";
    /**
     * CONNECTING blocks a second startConnection; only CONNECTED lets pay and patch proceed.
     */
    private ConnectionStateEnum mConnectionStatus = ConnectionStateEnum.DISCONNECTED;
    /**
     * Milliseconds to wait before reconnecting; doubled after each reconnect attempt and reset to
     * 1000 once setup succeeds.
     */
    private long mReconnectDelay = 1000;
    private BillingClient mBillingClient;
    private OG173ProgressDialog mProgressDialog;
    private PayPurchase mPayPurchase;
    /**
     * Goods detail query handler, created on first lookup.
     */
    private QueryGoods mSkuPrice;
    private PatchPurchase mPatchPurchase;
    /**
     * One instance shared by the pay and patch handlers.
     */
    private PurchaseHandler mPurchaseHandler;
    private PreRegisterPurchase mPreRegisterPurchase;

    public enum ConnectionStateEnum {
        CONNECTING, CONNECTED, DISCONNECTED
    }

    /**
     * Registers this object as the client's purchase listener and enables pending purchases; no
     * connection is made until connectBillingServerIfNeed is called.
     */
    public GooglePlayBilling(Activity activity) {
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        mPurchaseHandler = new PurchaseHandler(mBillingClient);
        mProgressDialog = new OG173ProgressDialog();
    }

    /**
     * 初始化补发，初始化预注册领取
     */
    private void path() {
        // Runs only after SDK init completes and does nothing while no user is logged in, so
        // patching and pre-register recording happen for a known user.
        InitDelayTaskController.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (UserManager.getInstance().getUser() == null) {
                    return;
                }

                getPatchPurchase().patch();
                getPreRegisterPurchase().recordPreRegister(0);
            }
        });
    }

    /**
     * Cached after the first call, so the choice between the newer and old handler is fixed by
     * feature support at that moment.
     */
    private PayPurchase getPayPurchase() {
        if (mPayPurchase != null) {
            return mPayPurchase;
        }

        if (supportProductFeature()) {
            OG173Logger.getInstance().d(TAG, "Support product feature");
            mPayPurchase = new PayPurchaseHandler(mBillingClient, this, mPurchaseHandler);
        } else {
            OG173Logger.getInstance().d(TAG, "Not support product feature");
            mPayPurchase = new OldPayPurchaseHandler(mBillingClient, this, mPurchaseHandler);
        }
        return mPayPurchase;
    }

    /**
     * Makes the same lazy choice as getPayPurchase between the newer and old query handler.
     */
    private QueryGoods getSkuPrice() {
        if (mSkuPrice != null) {
            return mSkuPrice;
        }

        if (supportProductFeature()) {
            mSkuPrice = new QueryGoodsHandler(mBillingClient);
        } else {
            mSkuPrice = new OldQueryGoodsHandler(mBillingClient);
        }
        return mSkuPrice;
    }

    private PatchPurchase getPatchPurchase() {
        if (mPatchPurchase != null) {
            return mPatchPurchase;
        }
        mPatchPurchase = new PatchPurchaseHandler(mBillingClient, mPurchaseHandler);
        return mPatchPurchase;
    }

    private PreRegisterPurchase getPreRegisterPurchase() {
        if (mPreRegisterPurchase != null) {
            return mPreRegisterPurchase;
        }
        mPreRegisterPurchase = new PreRegisterPurchaseHandler(mBillingClient);
        return mPreRegisterPurchase;
    }

    /**
     * True only when the client answers the feature query with response code OK; any other code
     * selects the old handlers.
     */
    private boolean supportProductFeature() {
        BillingResult result = mBillingClient.isFeatureSupported("fff");
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    public void connectBillingServerIfNeed() {
        // Returns early while connected or connecting, so only one startConnection is in flight.
        if (mConnectionStatus == ConnectionStateEnum.CONNECTED) {
            return;
        }

        if (mConnectionStatus == ConnectionStateEnum.CONNECTING) {
            return;
        }

        mConnectionStatus = ConnectionStateEnum.CONNECTING;
        try {
            EventTracker.getInstance().track("支付_开始服务连接");
            // Establish a connection to Google Play.
            mBillingClient.startConnection(this);
        } catch (IllegalStateException e) {
            // Resetting here matters because a throwing startConnection would otherwise leave the
            // state stuck at CONNECTING and block every later attempt.
            mConnectionStatus = ConnectionStateEnum.DISCONNECTED;
            e.printStackTrace();
        }
    }

    @Override
    public void dismissMessageDialog() {
        mProgressDialog.dismiss();
    }

    public void endConnection() {
        mBillingClient.endConnection();
    }

    /*
     * BillingClientStateListener
     */

    @Override
    public void onBillingServiceDisconnected() {
        OG173Logger.getInstance().d(TAG, "onBillingServiceDisconnected");

        // Records whether the app is in the background and the delay about to be used.
        Map<String, String> eventInfo = new HashMap<>(2);
        eventInfo.put("onBackground", String.valueOf(EasyAppLifecycle.getInstance().isOnBackground()));
        eventInfo.put("reconnectDelay", mReconnectDelay + "");
        EventTracker.getInstance().track("支付_服务连接断开", eventInfo);

        mConnectionStatus = ConnectionStateEnum.DISCONNECTED;

        // No retry is scheduled in the background; the state stays DISCONNECTED, so the next
        // connectBillingServerIfNeed call starts a fresh connection.
        if (EasyAppLifecycle.getInstance().isOnBackground()) {
            OG173Logger.getInstance().d(TAG, "onBillingServiceDisconnected, app is on background, give up reconnect");
            return;
        }

        // The delay doubles after each attempt: with no successful setup between disconnects,
        // retries wait 1000, then 2000, then 4000 ms.
        EasyMainThread.getInstance().postDelay(new Runnable() {
            @Override
            public void run() {
                connectBillingServerIfNeed();
                mReconnectDelay = mReconnectDelay * 2;
            }
        }, mReconnectDelay);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // On OK the delay resets and the queued patch and pre-register work is submitted. On any
        // other code the failure is tracked and the state returns to DISCONNECTED, with no retry
        // scheduled here.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            EventTracker.getInstance().track("支付_服务连接成功");
            OG173Logger.getInstance().d(TAG, "onBillingSetupFinished");
            mConnectionStatus = ConnectionStateEnum.CONNECTED;
            mReconnectDelay = 1000;
            path();
        } else {
            Map<String, String> error = new HashMap<>(2);
            error.put("errorCode", billingResult.getResponseCode() + "");
            error.put("errorMessage", billingResult.getDebugMessage());
            EventTracker.getInstance().track("支付_服务连接失败", error);
            mConnectionStatus = ConnectionStateEnum.DISCONNECTED;
        }
    }

    /*
     * PurchasesUpdatedListener
     */

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Pre-registration purchases are dropped here. A null or empty list becomes an empty list,
        // but the pay handler is still called so it sees the billing result, such as an error or a
        // cancellation.
        List<Purchase> fitPurchases = new ArrayList<>();
        if (purchases != null && !purchases.isEmpty()) {
            for (Purchase p : purchases) {
                if (PurchaseChecker.isNormalPurchase(p)) {
                    fitPurchases.add(p);
                }
            }
        }
        getPayPurchase().onPurchasesUpdated(billingResult, fitPurchases);
    }

    public void patch() {
        // Skipped unless connected; unlike the task queued in path, this does not check for a
        // logged-in user.
        if (mConnectionStatus != ConnectionStateEnum.CONNECTED) {
            return;
        }

        getPatchPurchase().patch();
    }

    /**
     * Checks run in order: network, then Google Play service, then billing connection. The first
     * failure shows a toast, reports the matching BillingErrorCode and localized message to the
     * callback if one is given, tracks the code, and returns without reaching the pay handler.
     */
    public void pay(Activity activity, Order order, PayResultCallback callback) {
        // 网络可用校验
        if (!NetworkUtil.isNetworkConnected(activity)) {
            BillingToastHandler.showFailToastIfNeed("og173_network_unavailable");

            if (callback != null) {
                callback.onError(BillingErrorCode.NETWORK_UNAVAILABLE, EasyResources.getString("og173_network_unavailable"));
            }

            BillingEventTracker.onServiceUnavailable(BillingErrorCode.NETWORK_UNAVAILABLE);

            return;
        }

        // GPB 可用校验
        if (!GooglePlayUtil.isServiceAvailable(activity)) {
            BillingToastHandler.showFailToastIfNeed("og173_billing_service_unavailable");

            if (callback != null) {
                callback.onError(BillingErrorCode.GOOGLE_PLAY_SERVICE_UNAVAILABLE, EasyResources.getString("og173_billing_service_unavailable"));
            }

            BillingEventTracker.onServiceUnavailable(BillingErrorCode.GOOGLE_PLAY_SERVICE_UNAVAILABLE);

            OG173Logger.getInstance().d(TAG, "Google Play 服务不可用");
            return;
        }

        // 支付链接可用校验
        if (mConnectionStatus != ConnectionStateEnum.CONNECTED) {
            BillingToastHandler.showFailToastIfNeed("og173_billing_service_not_connect_error");

            if (callback != null) {
                callback.onError(BillingErrorCode.SERVICE_NOT_CONNECT_ERROR, EasyResources.getString("og173_billing_service_not_connect_error"));
            }

            BillingEventTracker.onServiceUnavailable(BillingErrorCode.SERVICE_NOT_CONNECT_ERROR);

            OG173Logger.getInstance().d(TAG, "Billing服务未启动，请稍后重试");
            return;
        }

        BillingEventTracker.onEvent("支付_GPB服务可用");

        getPayPurchase().pay(activity, order, callback);
    }

    public void queryInAppProductDetails(List<String> skuIds, QueryGoodsCallback<InAppGoods> callback) {
        getSkuPrice().queryInAppGoodsLocal(skuIds, callback);
    }

    /**
     * Calls the pre-register handler with 0 regardless of the connection state.
     */
    public void recordPreRegister() {
        getPreRegisterPurchase().recordPreRegister(0);
    }

    @Override
    public void showMessageDialog(String msg) {
        // msg is a resource name resolved through EasyResources; this overload hides the close
        // button.
        mProgressDialog.setMessage(EasyResources.getString(msg));
        mProgressDialog.setCloseVisible(false);
        mProgressDialog.show();
    }

    @Override
    public void showMessageDialog(String msg, boolean closeVisible) {
        mProgressDialog.setMessage(EasyResources.getString(msg));
        mProgressDialog.setCloseVisible(closeVisible);
        mProgressDialog.show();
    }

}
