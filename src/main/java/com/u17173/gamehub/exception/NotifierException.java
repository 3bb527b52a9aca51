/*
 * Exception that carries an integer error code alongside its message, set at construction and read
 * back with getCode.
 */
package com.u17173.gamehub.exception;

public class NotifierException extends Exception {

    private final int mCode;

    public NotifierException(int code, String message) {
        super(message);
        mCode = code;
    }

    public NotifierException(int code, String message, Throwable cause) {
        super(message, cause);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
