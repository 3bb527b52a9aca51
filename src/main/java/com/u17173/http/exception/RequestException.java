/*
 * Checked exception for a malformed request; it carries only a message.
 */
package com.u17173.http.exception;

/**
 * 请求本身不正确，例如 URL 格式或缺少请求头。
 */
public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }
}
