package com.u17173.http;

public interface ResponseCallback<T> {
    /**
     * 2xx 响应体转换成功后回调。
     */
    void onSuccess(Response<T> response);

    /**
     * 请求失败，throwable 为 http 包的异常或 UnknownException。
     */
    void onFail(Throwable throwable);
}
