/*
 * Immutable wrapper around a login result string, which getResult returns unchanged.
 */
package com.u17173.og173.model;

/**
 * 登录结果：LoginResultParams 的 json。
 */
public class LoginResult {
    private final String mResult;

    public LoginResult(String result) {
        mResult = result;
    }

    public String getResult() {
        return mResult;
    }
}
