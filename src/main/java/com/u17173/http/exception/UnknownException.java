/*
 * Checked exception that only wraps a cause; its message is taken from the cause's toString.
 */
package com.u17173.http.exception;

/**
 * 未定义类型的异常。
 */
public class UnknownException extends Exception {

    public UnknownException(Throwable cause) {
        super(cause);
    }
}
