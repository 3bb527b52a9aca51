/*
 * Turns a successful response body into a typed model, or throws.
 */
package com.u17173.http;

import com.u17173.http.exception.ModelConvertException;

public interface ModelConverter<T> {
    /**
     * 把 2xx 响应体转换为模型。
     */
    T toModel(String body) throws ModelConvertException;
}
