/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, the 5-7 API shapes that
 * com.u17173.og173.billing uses). See BillingClient for how the store behaves.
 */
package com.android.billingclient.api;

public final class AccountIdentifiers {
    private final String accountId;
    private final String profileId;

    AccountIdentifiers(String accountId, String profileId) {
        this.accountId = accountId;
        this.profileId = profileId;
    }

    public String getObfuscatedAccountId() {
        return accountId;
    }

    public String getObfuscatedProfileId() {
        return profileId;
    }
}
