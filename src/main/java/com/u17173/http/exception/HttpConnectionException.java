/*
 * Checked exception for connection failures, which can wrap the underlying cause.
 */
package com.u17173.http.exception;

/**
 * 连接异常，原始的 IO 异常为 cause。
 */
public class HttpConnectionException extends Exception {

    public HttpConnectionException() {
    }

    public HttpConnectionException(Throwable cause) {
        super(cause);
    }
}
