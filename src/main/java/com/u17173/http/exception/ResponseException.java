/*
 * Checked exception for an error status that keeps the status code and the raw body.
 */
package com.u17173.http.exception;

/**
 * 服务器返回了错误状态码，code 为 HTTP 状态码，error 为原始响应体。
 */
public class ResponseException extends Exception {
    private final int code;
    private final String error;

    public ResponseException(int code, String error) {
        // The message is the code, a space, then the body: for example, 404 with body {} gives
        // "404 {}".
        super(code + " " + error);
        this.code = code;
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
