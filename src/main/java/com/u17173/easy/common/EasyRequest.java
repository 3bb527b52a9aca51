/*
 * A unit of work that a caller can start again by calling request.
 */
package com.u17173.easy.common;

/**
 * 一个可以（重新）发起的请求。
 */
public interface EasyRequest {
    void request();
}
