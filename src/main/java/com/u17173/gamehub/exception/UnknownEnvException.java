/*
 * Checked exception whose message names an environment that is not recognized.
 */
package com.u17173.gamehub.exception;

/**
 * 配置中的环境未知
 */
public class UnknownEnvException extends Exception {
    public UnknownEnvException(String message) {
        super(message);
    }
}
