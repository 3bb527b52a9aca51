/*
 * Generic reply envelope holding code, message, status fields and an error URL, with the same type
 * T used for both data and errors.
 */
package com.u17173.og173.data.model;

import com.u17173.json.JsonProperty;

/**
 * @param <T> 返回的数据类型。
 */
public class Result<T> {
    public int code;
    public T data;
    public String message;
    @JsonProperty("error_code_url")
    public String errorUrl;
    @JsonProperty("status_code")
    public int statusCode;
    public String status;
    public T errors;
}
