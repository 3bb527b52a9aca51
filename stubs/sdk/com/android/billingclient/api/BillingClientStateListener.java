/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, the 5-7 API shapes that
 * com.u17173.og173.billing uses). See BillingClient for how the store behaves.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
