/*
 * Checked exception thrown when a response body cannot become a model.
 */
package com.u17173.http.exception;

/**
 * 响应体转换模型失败。
 */
public class ModelConvertException extends Exception {

    public ModelConvertException() {
    }
}
