/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, the 5-7 API shapes that
 * com.u17173.og173.billing uses). See BillingClient for how the store behaves.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
