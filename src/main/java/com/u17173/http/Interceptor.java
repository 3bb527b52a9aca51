/*
 * One link in a chain that may rewrite each request before it is sent.
 */
package com.u17173.http;

public interface Interceptor {
    /**
     * 每次发送前在工作线程调用，返回的请求交给下一个拦截器。
     */
    Request intercept(Request request);
}
