package com.u17173.http;

public interface RetryController {
    /**
     * 返回 true 时重新异步发送请求，本次结果不再回调。
     */
    <T> boolean checkSuccess(Request request, Response<T> response);

    /**
     * 返回 true 时重新异步发送请求，本次失败不再回调。
     */
    boolean checkFail(Request request, Throwable throwable);
}
