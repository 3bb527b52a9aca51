/*
 * Contract for recording a pre-registration reward purchase, given an attempt counter.
 */
package com.u17173.og173.billing.pre.register;

public interface PreRegisterPurchase {

    void recordPreRegister(int times);
}
