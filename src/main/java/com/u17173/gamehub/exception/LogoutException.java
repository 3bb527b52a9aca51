/*
 * Logout failure with a numeric code and a message, passed to LogoutNotifier.onError, with or
 * without a cause.
 */
package com.u17173.gamehub.exception;

/**
 * 登出失败
 */
public class LogoutException extends NotifierException {

    public LogoutException(int code, String message) {
        super(code, message);
    }

    public LogoutException(int code, String message, Throwable cause) {
        super(code, message, cause);
    }
}
