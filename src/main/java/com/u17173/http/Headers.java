/*
 * Shared header names and the exact Content-Type values that EasyHttpLog compares against; the
 * values carry no parameters such as charset or boundary.
 */
package com.u17173.http;

/**
 * HTTP Header 配置
 */
public interface Headers {
    String CONTENT_TYPE = "Content-Type";
    String CONTENT_TYPE_X_WWW_FORM_URLENCODE = "application/x-www-form-urlencoded";
    String CONTENT_TYPE_APPLICATION_JSON = "application/json";
    String CONTENT_TYPE_MULTIPART_FORM_DATA = "multipart/form-data";
    String CONTENT_TYPE_APPLICATION_OCTET_STREAM = "application/octet-stream";
    String USER_AGENT = "User-Agent";
    String AUTHORIZATION = "Authorization";
}
