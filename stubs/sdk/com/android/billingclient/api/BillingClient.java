/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, the 5-7 API shapes that
 * com.u17173.og173.billing uses). The store knows the products of play-store-catalogue.json (a
 * file beside this package's root, on the class path) and answers product queries from it. A
 * purchase flow always ends unpaid: the buyer cancels, or the product is unknown. OWNED holds the
 * unconsumed purchases that queries return and consumes remove; nothing outside the tests adds to
 * it. Listeners are called on the main thread, as the real library does.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each query and consume builds its answer when called and posts the listener to the main looper,
 * so nothing arrives until that looper runs; connectedOr turns every code into
 * SERVICE_DISCONNECTED until the task that startConnection posts has run.
 */
public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Unconsumed purchases, oldest first. */
    public static final List<Purchase> OWNED = new CopyOnWriteArrayList<>();
    /** Every purchase the store has seen, consumed or not. */
    static final List<Purchase> HISTORY = new CopyOnWriteArrayList<>();

    private static Map<String, JSONObject> sCatalogue;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Unlike the real builder, which throws when no listener is set or pending purchases are
         * not enabled, this build makes no checks.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    static synchronized Map<String, JSONObject> catalogue() {
        if (sCatalogue == null) {
            sCatalogue = new LinkedHashMap<>();
            try (InputStream in = BillingClient.class.getResourceAsStream("/play-store-catalogue.json")) {
                JSONArray products = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    sCatalogue.put(product.getString("productId"), product);
                }
            } catch (Exception e) {
                throw new IllegalStateException("play-store-catalogue.json", e);
            }
        }
        return sCatalogue;
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "response " + code);
    }

    private BillingResult connectedOr(int code) {
        return result(mReady ? code : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void startConnection(BillingClientStateListener listener) {
        // Setup always succeeds here, unlike the real client, which binds to the Play Store
        // service and can answer BILLING_UNAVAILABLE or an error.
        mMain.post(() -> {
            mReady = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        mReady = false;
    }

    public boolean isReady() {
        return mReady;
    }

    /** "fff" is the product-details feature, which this store has. */
    public BillingResult isFeatureSupported(String feature) {
        // Every other feature is reported as unsupported, unlike the real library.
        return connectedOr("fff".equals(feature) ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        queryPurchasesAsync(params.productType, listener);
    }

    /**
     * The product type is ignored here, so both types see every owned purchase; the real library
     * filters by type.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>(OWNED);
        BillingResult result = connectedOr(BillingResponseCode.OK);
        mMain.post(() -> listener.onQueryPurchasesResponse(result, mReady ? purchases : Collections.emptyList()));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase purchase : HISTORY) {
            records.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
        }
        BillingResult result = connectedOr(BillingResponseCode.OK);
        mMain.post(() -> listener.onPurchaseHistoryResponse(result, mReady ? records : null));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            JSONObject json = catalogue().get(product.productId);
            if (json != null) {
                found.add(new ProductDetails(json));
            }
        }
        BillingResult result = connectedOr(BillingResponseCode.OK);
        mMain.post(() -> listener.onProductDetailsResponse(result, found));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            JSONObject json = catalogue().get(sku);
            if (json != null) {
                found.add(new SkuDetails(json));
            }
        }
        BillingResult result = connectedOr(BillingResponseCode.OK);
        mMain.post(() -> listener.onSkuDetailsResponse(result, found));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase consumed = null;
        for (Purchase purchase : OWNED) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                consumed = purchase;
            }
        }
        int code = consumed == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK;
        if (mReady && consumed != null) {
            OWNED.remove(consumed);
        }
        BillingResult result = connectedOr(code);
        mMain.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    /**
     * Opens the purchase sheet for a known product; the buyer never pays, so the flow ends with
     * USER_CANCELED. An owned product answers ITEM_ALREADY_OWNED, an unknown one ITEM_UNAVAILABLE.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mReady) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        if (!catalogue().containsKey(params.productId)) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE);
        }
        int code = BillingResponseCode.USER_CANCELED;
        for (Purchase purchase : OWNED) {
            if (purchase.getProducts().contains(params.productId)) {
                code = BillingResponseCode.ITEM_ALREADY_OWNED;
            }
        }
        BillingResult answer = result(code);
        mMain.post(() -> mListener.onPurchasesUpdated(answer, null));
        return result(BillingResponseCode.OK);
    }
}
