/*
 * Fetches local price details for in-app products through the ProductDetails query of the Play
 * Billing client and turns them into InAppGoods for a QueryGoodsCallback. queryInAppGoodsLocal
 * fails fast with -1001 when the client is not ready. It answers a null or empty id list with an
 * empty success on the calling thread, and otherwise builds one INAPP product entry per id. The
 * async response is posted to the main thread. There onInAppQuerySuccess converts the list, or
 * onInAppQueryError maps the response code to -1001 or -1003.
 */
package com.u17173.og173.billing.query;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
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

public class QueryGoodsHandler implements QueryGoods {
    private final BillingClient mClient;

    public QueryGoodsHandler(BillingClient client) {
        mClient = client;
    }

    private void onInAppQueryError(int errorCode, String errorMessage, QueryGoodsCallback<InAppGoods> callback) {
        if (callback == null) {
            return;
        }
        callback.onError(errorCode, errorMessage);
    }

    private void onInAppQuerySuccess(List<ProductDetails> productDetailsList, QueryGoodsCallback<InAppGoods> callback) {
        if (callback == null) {
            return;
        }
        // Prices come from the one-time purchase offer, so a product without one cannot be
        // converted.
        List<InAppGoods> list = new ArrayList<>(productDetailsList.size());
        for (ProductDetails productDetails : productDetailsList) {
            InAppGoods goods = new InAppGoods();
            goods.id = productDetails.getProductId();
            goods.name = productDetails.getName();
            goods.description = productDetails.getDescription();
            ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
            // One product without offer details fails the whole query with -777. Goods already
            // built are dropped and onSuccess is never called; for example, two ids where the
            // second has no offer yield only onError.
            if (offerDetails == null) {
                int errorCode = -777;
                String errorMessage = "one time purchase offer details is null, id=" + goods.id;
                Map<String, String> map = new HashMap<>();
                map.put("errorCode", errorCode + "");
                map.put("errorMessage", errorMessage);
                EventTracker.getInstance().track("本地化_查询币种失败", map);
                // callback is known to be non-null here because of the check at the top.
                callback.onError(errorCode, errorMessage);
                return;
            }
            goods.formattedPrice = offerDetails.getFormattedPrice();
            goods.priceAmountMicros = offerDetails.getPriceAmountMicros();
            goods.priceCurrencyCode = offerDetails.getPriceCurrencyCode();
            // The symbol is derived from the formatted price string, not read from the offer.
            goods.priceCurrencySymbol = BillingUtil.getPriceCurrencySymbol(goods.formattedPrice);
            list.add(goods);
        }
        callback.onSuccess(list);
    }

    @Override
    public void queryInAppGoodsLocal(List<String> goodsIdList, QueryGoodsCallback<InAppGoods> callback) {
        if (!mClient.isReady()) {
            onInAppQueryError(-1001, EasyResources.getString("og173_billing_service_unavailable"), callback);
            OG173Logger.getInstance().d("173Billing", "Play服务不可用");
            return;
        }

        // A null or empty list yields success with no goods and no Play call; the callback runs on
        // the calling thread, unlike the async paths.
        if (goodsIdList == null || goodsIdList.isEmpty()) {
            onInAppQuerySuccess(new ArrayList<>(), callback);
            OG173Logger.getInstance().d("173Billing", "商品ID列表为空");
            return;
        }

        // Every id is requested with the INAPP product type.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>(goodsIdList.size());
        for (String goodsId : goodsIdList) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(goodsId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            productList.add(product);
        }
        QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();
        builder.setProductList(productList);
        mClient.queryProductDetailsAsync(builder.build(), new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                final int code = billingResult.getResponseCode();
                // An OK response with an empty list goes to the failure branch and, as OK is not a
                // service code, ends as -1003.
                if (code == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
                    OG173Logger.getInstance().d("173Billing", "内购商品查询成功");
                    Map<String, String> map = new HashMap<>(1);
                    // Only the first product's currency is tracked; if that product has no offer,
                    // the event is sent with an empty map.
                    ProductDetails.OneTimePurchaseOfferDetails offerDetails = list.get(0).getOneTimePurchaseOfferDetails();
                    if (offerDetails != null) {
                        map.put("currency", offerDetails.getPriceCurrencyCode());
                    }
                    EventTracker.getInstance().track("本地化_查询币种成功", map);

                    // Posting moves the conversion and the callback onto the main thread, so a
                    // -777 error from onInAppQuerySuccess is also delivered there.
                    EasyMainThread.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            onInAppQuerySuccess(list, callback);
                        }
                    });

                } else {
                    OG173Logger.getInstance().d("173Billing", "内购商品查询失败，错误码：" + billingResult.getResponseCode());

                    Map<String, String> map = new HashMap<>(2);
                    map.put("errorCode", billingResult.getResponseCode() + "");
                    map.put("errorMessage", billingResult.getDebugMessage());
                    EventTracker.getInstance().track("本地化_查询币种失败", map);

                    EasyMainThread.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // Disconnected, unavailable, timed-out and billing-unavailable codes
                            // map to -1001, the same code as a client that is not ready; any other
                            // code maps to -1003.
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
