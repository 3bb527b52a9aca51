package com.u17173.passport.model;

import com.u17173.json.JsonProperty;

/**
 * Passport 接口的返回信封。
 *
 * @param <T> data 的类型；EasyJson 按名字 T 识别它。
 */
public class PassportResult<T> {
    public int code;
    public T data;
    public String message;
    @JsonProperty("error_code_url")
    public String errorUrl;
    @JsonProperty("status_code")
    public int statusCode;
}
