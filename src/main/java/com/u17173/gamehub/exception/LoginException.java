/*
 * Login failure with a numeric code, passed to LoginNotifier.onError; it can be built with or
 * without a cause.
 */
package com.u17173.gamehub.exception;

/**
 * 登录失败
 */
public class LoginException extends NotifierException {

    public LoginException(int code, String message) {
        super(code, message);
    }

    public LoginException(int code, String message, Throwable cause) {
        super(code, message, cause);
    }
}
