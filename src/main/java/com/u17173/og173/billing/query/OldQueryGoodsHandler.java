/*
 * Fetches local price details for in-app products through the SkuDetails query of the Play Billing
 * client and turns them into InAppGoods for a QueryGoodsCallback. queryInAppGoodsLocal fails fast
 * when the client is not ready and answers an empty id list with an empty success, both on the
 * calling thread. Otherwise the async result is posted to the main thread and routed to
 * onInAppQuerySuccess or onInAppQueryError. Both helpers do nothing when the callback is null.
 */
package com.u17173.og173.billing.query;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.u17173.easy.common.EasyMainThread;
import com.u17173.easy.common.EasyResources;
import com.u17173.og173.data.model.InAppGoods;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.log.OG173Logger;
import com.u17173.og173.util.BillingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OldQueryGoodsHandler implements QueryGoods {
    private final BillingClient mClient;

    public OldQueryGoodsHandler(BillingClient client) {
        mClient = client;
    }

    private void onInAppQueryError(int errorCode, String errorMessage, QueryGoodsCallback<InAppGoods> callback) {
        if (callback == null) {
            return;
        }
        callback.onError(errorCode, errorMessage);
    }

    /**
     * Copies each SkuDetails field by field; the currency symbol is derived from the formatted
     * price string rather than read from the details.
     */
    private void onInAppQuerySuccess(List<SkuDetails> skuDetailsList, QueryGoodsCallback<InAppGoods> callback) {
        if (callback == null) {
            return;
        }
        List<InAppGoods> list = new ArrayList<>();
        for (SkuDetails detail : skuDetailsList) {
            InAppGoods goods = new InAppGoods();
            goods.id = detail.getSku();
            goods.name = detail.getTitle();
            goods.description = detail.getDescription();
            goods.formattedPrice = detail.getPrice();
            goods.priceAmountMicros = detail.getPriceAmountMicros();
            goods.priceCurrencyCode = detail.getPriceCurrencyCode();
            goods.priceCurrencySymbol = BillingUtil.getPriceCurrencySymbol(goods.formattedPrice);
            list.add(goods);
        }
        callback.onSuccess(list);
    }

    @Override
    public void queryInAppGoodsLocal(List<String> goodsIdList, QueryGoodsCallback<InAppGoods> callback) {
        // -1001 is the same code the error branch below uses for service-side response codes.
        if (!mClient.isReady()) {
            onInAppQueryError(-1001, EasyResources.getString("og173_billing_service_unavailable"), callback);
            OG173Logger.getInstance().d("173Billing", "Play服务不可用");
            return;
        }

        // A null or empty list counts as success with no goods, and Play is not called.
        if (goodsIdList == null || goodsIdList.isEmpty()) {
            onInAppQuerySuccess(new ArrayList<SkuDetails>(), callback);
            OG173Logger.getInstance().d("173Billing", "商品ID列表为空");
            return;
        }

        SkuDetailsParams.Builder skuParams = SkuDetailsParams.newBuilder();
        skuParams.setSkusList(goodsIdList).setType(BillingClient.SkuType.INAPP);
        mClient.querySkuDetailsAsync(skuParams.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, final List<SkuDetails> skuDetailsList) {
                final int code = billingResult.getResponseCode();
                // An OK response with an empty list is treated as failure, and since OK is not one
                // of the service codes it ends as -1003.
                if (code == BillingClient.BillingResponseCode.OK && !skuDetailsList.isEmpty()) {
                    OG173Logger.getInstance().d("173Billing", "内购商品查询成功");
                    Map<String, String> map = new HashMap<>(1);
                    // Only the first item's currency code is tracked for the event.
                    map.put("currency", skuDetailsList.get(0).getPriceCurrencyCode());
                    EventTracker.getInstance().track("本地化_查询币种成功", map);

                    // Both outcomes are posted so the callback runs on the main thread, whatever
                    // thread delivered this response.
                    EasyMainThread.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            onInAppQuerySuccess(skuDetailsList, callback);
                        }
                    });

                } else {
                    OG173Logger.getInstance().d("173Billing", "查询商品价格币种失败，错误码：" + billingResult.getResponseCode());

                    Map<String, String> map = new HashMap<>(2);
                    map.put("errorCode", billingResult.getResponseCode() + "");
                    map.put("errorMessage", billingResult.getDebugMessage());
                    EventTracker.getInstance().track("本地化_查询币种失败", map);

                    EasyMainThread.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // Disconnected, unavailable, timed-out and billing-unavailable codes
                            // map to -1001; any other code, such as OK with no items, maps to
                            // -1003.
                            if (code == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
                                    || code == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
                                    || code == BillingClient.BillingResponseCode.SERVICE_TIMEOUT
                                    || code == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                                onInAppQueryError(-1001, EasyResources.getString("og173_billing_service_unavailable"), callback);
                            } else {
                                onInAppQueryError(-1003, EasyResources.getString("og173_billing_not_in_sku_list_error"), callback);
                            }
                        }
                    });
                }
            }
        });
    }
}
