/*
 * Picks out the server's defense-mode rejection from request failures.
 */
package com.u17173.og173.defense;

import com.u17173.http.exception.ResponseException;
import com.u17173.og173.data.exception.DataServiceExceptionHandler;
import com.u17173.og173.data.model.Result;

/**
 * 互动验证工具类
 */
public class DefenseUtil {
    
    /**
     * 通过http错误码和body中的code配合判断是否为防守模式错误
     */
    public static boolean isDefenseError(Throwable error) {
        if (error == null) {
            return false;
        }
        if (!(error instanceof ResponseException)) {
            return false;
        }
        ResponseException exception = (ResponseException) error;
        int httpCode = 422;
        int responseCode = -21001;
        // 防守模式的http错误码为422
        Result result = DataServiceExceptionHandler.getResult(exception);
        // Both checks must match: HTTP status 422 and a body Result code of -21001. A 422 with any
        // other code, a body with no Result, or any error that is not a ResponseException gives
        // false.
        return result != null && httpCode == exception.getCode() && responseCode == result.code;
    }
}
