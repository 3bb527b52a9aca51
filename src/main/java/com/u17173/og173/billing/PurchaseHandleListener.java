/*
 * Hooks for the stages of handling one purchase: start, verification, then consumption, each with
 * success or a coded error, and finally end.
 */
package com.u17173.og173.billing;

import com.android.billingclient.api.Purchase;

public interface PurchaseHandleListener {

    void onStartHandle(Purchase purchase);

    void onVerifySuccess(Purchase purchase);

    void onVerifyError(Purchase purchase, int code, String message);

    void onConsumeSuccess(Purchase purchase);

    void onConsumeError(Purchase purchase, int code, String message);

    void onEndHandle();

}
