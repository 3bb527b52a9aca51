/*
 * Payment outcome callback; an error carries a numeric code, such as a BillingErrorCode value, and
 * a message.
 */
package com.u17173.og173;

public interface PayResultCallback {

    void onSuccess();

    void onError(int code, String message);

    void onCancel();

}
