/*
 * Checked exception for an initialization failure that keeps its underlying cause.
 */
package com.u17173.gamehub.exception;

/**
 * 初始化失败
 */
public class InitException extends Exception {
    public InitException(String message, Throwable cause) {
        super(message, cause);
    }
}
