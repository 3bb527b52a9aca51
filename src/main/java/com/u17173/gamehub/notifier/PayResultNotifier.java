/*
 * Payment outcome listener: success, failure with a PayException, or cancellation.
 */
package com.u17173.gamehub.notifier;

import com.u17173.gamehub.exception.PayException;

public interface PayResultNotifier {
    void onSuccess();

    void onError(PayException e);

    void onCancel();
}
