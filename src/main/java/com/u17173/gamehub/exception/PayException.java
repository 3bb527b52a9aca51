/*
 * Payment failure with a numeric code, passed to PayResultNotifier.onError, with or without a
 * cause.
 */
package com.u17173.gamehub.exception;

/**
 * 支付失败
 */
public class PayException extends NotifierException {

    public PayException(int code, String message) {
        super(code, message);
    }

    public PayException(int code, String message, Throwable cause) {
        super(code, message, cause);
    }
}
