/*
 * Declares a single patch operation, implemented by PatchPurchaseHandler in this package.
 */
package com.u17173.og173.billing.patch;

public interface PatchPurchase {
    void patch();
}
