/*
 * Checked exception that only wraps a cause; its message is taken from the cause's toString.
 */
package com.u17173.json.exception;

/**
 * json 模型转换异常。
 */
public class ModelConvertException extends Exception {

    public ModelConvertException(Throwable cause) {
        super(cause);
    }
}
