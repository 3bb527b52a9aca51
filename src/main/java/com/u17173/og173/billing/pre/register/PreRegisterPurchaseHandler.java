/*
 * Finds the Play pre-registration reward purchase for the logged-in user, sends it to the server
 * for verification, then consumes it. recordPreRegister first checks the server switch, a
 * persisted done flag and login. It then queries purchases and gets the first pre-register
 * purchase back through a listener. A successful verification stores the user id and a
 * per-purchase flag keyed by getPurchaseUnionId, and consumePurchase consumes only a purchase
 * whose flag is set. The done flag is saved when the query finds nothing or a consume succeeds, so
 * later calls stop early.
 */
package com.u17173.og173.billing.pre.register;

import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.u17173.easy.common.EasyMainThread;
import com.u17173.easy.common.EasyString;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.OG173;
import com.u17173.og173.billing.BillingEventTracker;
import com.u17173.og173.billing.PurchaseChecker;
import com.u17173.og173.data.DataManager;
import com.u17173.og173.data.exception.DataServiceExceptionHandler;
import com.u17173.og173.data.model.Result;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.log.OG173Logger;
import com.u17173.og173.user.UserManager;
import com.u17173.og173.util.BillingDebugLogUtil;
import com.u17173.passport.model.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreRegisterPurchaseHandler implements PreRegisterPurchase {

    /**
     * Used for both the purchase query and the consume, as given, with no readiness check in this
     * class.
     */
    private final BillingClient mBillingClient;

    // 预约票据是否已处理完成的标识
    static final String PRE_REGISTER_PURCHASE_HANDLE_SUCCESS = "pre_register_purchase_handle_success";
    // 已上报预约票据的用户id
    static final String PRE_REGISTER_PURCHASE_RECORD = "pre_register_purchase_record";

    public PreRegisterPurchaseHandler(BillingClient billingClient) {
        mBillingClient = billingClient;
    }

    /**
     * times counts attempts already made; a failed verification re-enters with times + 1, which
     * reruns every check and the query.
     */
    @Override
    public void recordPreRegister(int times) {
        // 服务器没开启预约功能，直接停止
        if (!OG173.getInstance().getServerConfig().reserveSwitch) {
            return;
        }

        // 已经处理过了，直接停止
        if (OG173.getInstance().getSpConfig().readBoolean(PRE_REGISTER_PURCHASE_HANDLE_SUCCESS, false)) {
            return;
        }

        // 用户未登录，直接停止
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        // Captured here, so the record written later holds the user who was logged in when this
        // call started.
        User user = UserManager.getInstance().getUser();

        // 查询预约票据
        queryPreRegisterPurchases(new QueryPreRegisterPurchaseListener() {
            @Override
            public void onSuccess(Purchase purchase) {
                // 已上报给对应用户
                String preRegisterPurchaseRecord = OG173.getInstance().getSpConfig().readString(PRE_REGISTER_PURCHASE_RECORD, "");
                if (EasyString.isNotEmpty(preRegisterPurchaseRecord) &&
                        preRegisterPurchaseRecord.equalsIgnoreCase(user.id)) {
                    consumePurchase(purchase, 0);
                    return;
                }

                // 通知服务器
                EventTracker.getInstance().track("预注册_上传预约票据");
                // The original JSON is sent Base64-encoded without line wrapping, together with
                // its signature.
                String oJson = Base64.encodeToString(purchase.getOriginalJson().getBytes(), Base64.NO_WRAP);
                String signature = purchase.getSignature();
                DataManager.getInstance().getBillingService().verifyPreRegisterPurchase("", "", oJson, signature, new ResponseCallback<Result>() {
                    @Override
                    public void onFail(Throwable throwable) {
                        // Retries up to three times after 5000 * (2 * times + 1) ms: times 0 waits
                        // 5 s, 1 waits 15 s, 2 waits 25 s; at times 3 the failure is tracked as an
                        // error instead.
                        if (times + 1 <= 3) {
                            EasyMainThread.getInstance().postDelay(new Runnable() {
                                @Override
                                public void run() {
                                    recordPreRegister(times + 1);
                                }
                            }, 5 * 1000L * (times + (times + 1)));
                            return;
                        }
                        com.u17173.og173.data.model.Error error = DataServiceExceptionHandler.handle(throwable, false);
                        EventTracker.getInstance().trackError("预注册_票据验证失败", error);
                    }

                    @Override
                    public void onSuccess(Response<Result> response) {
                        // Both values are saved before consuming: the user id lets a later call
                        // skip the upload, and the union-id flag is what consumePurchase checks.
                        OG173.getInstance().getSpConfig().saveString(PRE_REGISTER_PURCHASE_RECORD, user.id);
                        OG173.getInstance().getSpConfig().saveBoolean(getPurchaseUnionId(purchase), true);
                        EventTracker.getInstance().track("预注册_票据验证成功");
                        consumePurchase(purchase, 0);
                    }
                });
            }

            @Override
            public void onEmpty() {
                // No pre-register purchase exists, so the done flag is set and later calls return
                // before querying.
                OG173.getInstance().getSpConfig().saveBoolean(PRE_REGISTER_PURCHASE_HANDLE_SUCCESS, true);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Queries owned in-app purchases and calls one listener method: onError for a non-OK code,
     * onSuccess with the first purchase PurchaseChecker accepts, or onEmpty for an empty list or
     * no match.
     */
    private void queryPreRegisterPurchases(QueryPreRegisterPurchaseListener listener) {
        // 票据查询
        BillingEventTracker.onEvent("预注册_票据查询开始");
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        mBillingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // 票据获取失败
                    BillingDebugLogUtil.printBillingResult(billingResult, "queryPreRegisterPurchases");
                    Map<String, String> map = new HashMap<>();
                    map.put("errorCode", billingResult.getResponseCode() + "");
                    map.put("errorMessage", billingResult.getDebugMessage());
                    BillingEventTracker.onEvent("预注册_票据查询失败", map);
                    listener.onError();
                    return;
                }

                if (list.isEmpty()) {
                    BillingEventTracker.onEvent("预注册_票据查询为空");
                    listener.onEmpty();
                    return;
                }

                for (Purchase purchase : list) {
                    if (PurchaseChecker.isPreRegisterPurchase(purchase)) {
                        BillingEventTracker.onEvent("预注册_票据查询成功");
                        listener.onSuccess(purchase);
                        return;
                    }
                }
                BillingEventTracker.onEvent("预注册_票据查询为空");
                listener.onEmpty();
            }
        });
    }

    /**
     * retryCount starts at 0; a failed consume is retried at once, up to two more times, so there
     * are three attempts in all before the failure is reported.
     */
    private void consumePurchase(Purchase purchase, int retryCount) {
        // Returns without consuming unless verification succeeded for this exact purchase, so an
        // unverified purchase is left unconsumed.
        if (!OG173.getInstance().getSpConfig().readBoolean(getPurchaseUnionId(purchase), false)) {
            return;
        }
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The done flag is set only after a successful consume, so a failed consume
                    // lets later calls try again.
                    OG173.getInstance().getSpConfig().saveBoolean(PRE_REGISTER_PURCHASE_HANDLE_SUCCESS, true);
                    BillingEventTracker.onEvent("预注册_票据消费成功");
                    OG173Logger.getInstance().d("173Billing", "预约票据消费成功");
                } else {
                    if (retryCount + 1 <= 2) {
                        consumePurchase(purchase, retryCount + 1);
                        return;
                    }
                    BillingEventTracker.onPurchaseException("预注册_票据消费失败", purchase, billingResult.getResponseCode() + "", billingResult.getDebugMessage());
                    BillingDebugLogUtil.printBillingResult(billingResult, "预约票据消费失败");
                }
            }
        });
    }

    /**
     * Key for the per-purchase verified flag. For example, token "abc" with time 1500 gives
     * "abc_1500"; a null purchase gives an empty key.
     */
    private String getPurchaseUnionId(Purchase purchase) {
        if (purchase == null) {
            return "";
        }
        return purchase.getPurchaseToken() + "_" + purchase.getPurchaseTime();
    }
}
