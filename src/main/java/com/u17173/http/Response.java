/*
 * Immutable result of one HTTP call: the status code, the headers, the raw body and the model
 * converted from that body, all fixed at construction.
 */
package com.u17173.http;

import java.util.List;
import java.util.Map;

/**
 * 一次请求的响应：状态码、响应头、原始响应体和转换后的模型。
 */
public class Response<T> {
    private final int code;
    private final Map<String, List<String>> headers;
    private final String body;
    private final T model;

    /**
     * Keeps the references as given, so later changes to the passed headers map show through
     * getHeaders.
     */
    public Response(int code, Map<String, List<String>> headers, String body, T model) {
        this.code = code;
        this.headers = headers;
        this.body = body;
        this.model = model;
    }

    public int getCode() {
        return code;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public T getModel() {
        return model;
    }
}
