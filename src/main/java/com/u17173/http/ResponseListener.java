/*
 * Callback pair for one request: onSuccess gets the request and a typed response and may throw,
 * and onError receives an exception.
 */
package com.u17173.http;

public interface ResponseListener {
    /**
     * 网络请求成功回调，可抛出异常。
     */
    <T> void onSuccess(Request request, Response<T> response) throws Exception;

    void onError(Exception e);
}
