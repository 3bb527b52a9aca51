/*
 * Re-runs verification and consumption for the in-app purchases returned by queryPurchasesAsync,
 * reusing a shared PurchaseHandler. patch first requires a logged-in user and checks an
 * in-progress flag. It then queries INAPP purchases, filters them with
 * BillingUtil.getNormalPurchaseList and passes what remains to PurchaseHandler.handler. Each
 * per-purchase event is recorded through BillingEventTracker with a startup-reissue label and
 * logged with the Google order id. The patching flag is set before the query and cleared when
 * there is nothing to process or when onEndHandle reports the end of the list.
 */
package com.u17173.og173.billing.patch;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.u17173.og173.billing.BillingEventTracker;
import com.u17173.og173.billing.PurchaseHandleListener;
import com.u17173.og173.billing.PurchaseHandler;
import com.u17173.og173.log.OG173Logger;
import com.u17173.og173.user.UserManager;
import com.u17173.og173.util.BillingUtil;

import java.util.List;

/**
 * 补发票据
 * 处理查询到的未消费票据
 */
public class PatchPurchaseHandler implements PatchPurchase {

    private final BillingClient mBillingClient;
    private final PurchaseHandler mPurchaseHandler;
    /**
     * True from the moment a query is issued until the run finishes; patch calls made in the
     * meantime return without querying.
     */
    private boolean patching = false;

    public PatchPurchaseHandler(BillingClient billingClient, PurchaseHandler purchaseHandler) {
        mBillingClient = billingClient;
        mPurchaseHandler = purchaseHandler;
    }

    /**
     * 触发票据补发
     * 1、仅在有登录用户时补发
     * 2、补发进行中时再次触发不重复补发
     */
    public void patch() {
        // 没有处于登录状态的用户，不补发
        if (UserManager.getInstance().getUser() == null) {
            return;
        }

        // 多次触发忽略
        if (patching) {
            return;
        }
        // Set before the asynchronous query, so a second patch call that arrives before the
        // response is ignored.
        patching = true;

        // 查询所有未消费票据
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        // Only INAPP purchases are requested, so subscription purchases are not reprocessed here.
        mBillingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                // 无票据忽略
                if (list.isEmpty()) {
                    // Each early exit clears the flag itself. onEndHandle is reached only when a
                    // non-empty list is handed to PurchaseHandler, which reads its first element
                    // without a size check.
                    patching = false;
                    return;
                }

                // 筛选需要补发的票据
                List<Purchase> patchPurchases = BillingUtil.getNormalPurchaseList(list);
                // 无需补发票据忽略
                if (patchPurchases.isEmpty()) {
                    patching = false;
                    return;
                }

                OG173Logger.getInstance().d("173Billing", "启动补单流程，补单数" + patchPurchases.size());
                // 处理票据
                mPurchaseHandler.handler(patchPurchases, new PurchaseHandleListener() {

                    @Override
                    public void onStartHandle(Purchase purchase) {
                        // Every event, successes included, goes through
                        // BillingEventTracker.onPurchaseException and is told apart only by its
                        // label. Error events also pass the code as a string and the message.
                        BillingEventTracker.onPurchaseException("支付_GPB启动时进行补单", purchase, null, null);
                    }

                    @Override
                    public void onVerifyError(Purchase purchase, int errorCode, String errorMsg) {
                        BillingEventTracker.onPurchaseException("支付_GPB启动时票据验证失败", purchase, errorCode + "", errorMsg);
                        OG173Logger.getInstance().d("173Billing", "票据验证失败: " + purchase.getOrderId());
                    }

                    @Override
                    public void onVerifySuccess(Purchase purchase) {
                        BillingEventTracker.onPurchaseException("支付_GPB启动时票据验证成功", purchase, null, null);
                        OG173Logger.getInstance().d("173Billing", "票据验证成功: " + purchase.getOrderId());
                    }

                    @Override
                    public void onConsumeError(Purchase purchase, int errorCode, String errorMsg) {
                        BillingEventTracker.onPurchaseException("支付_GPB启动时票据消费失败", purchase, errorCode + "", errorMsg);
                        OG173Logger.getInstance().d("173Billing", "票据消费失败: " + purchase.getOrderId());
                    }

                    @Override
                    public void onConsumeSuccess(Purchase purchase) {
                        BillingEventTracker.onPurchaseException("支付_GPB启动时票据消费成功", purchase, null, null);
                        OG173Logger.getInstance().d("173Billing", "票据消费成功: " + purchase.getOrderId());
                    }

                    @Override
                    public void onEndHandle() {
                        OG173Logger.getInstance().d("173Billing", "补单流程结束");
                        // Runs after the last purchase's terminal event; clearing the flag here
                        // lets a later patch call query again.
                        patching = false;
                    }
                });
            }
        });
    }
}
