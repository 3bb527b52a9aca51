package com.u17173.og173.billing.pre.register;

import com.android.billingclient.api.Purchase;

/**
 * Outcome of one pre-register purchase query; exactly one method fires per query.
 */
public interface QueryPreRegisterPurchaseListener {

    /**
     * query purchase success
     */
    void onSuccess(Purchase purchase);

    /**
     * no pre-register purchase found
     */
    void onEmpty();

    /**
     * query purchase error
     */
    void onError();
}
