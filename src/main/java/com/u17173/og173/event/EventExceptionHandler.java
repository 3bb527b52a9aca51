/*
 * Turns a Throwable into a one-line error message for event reports, choosing a prefix by
 * exception type and appending detail. Null gives an unknown-error text, and timeouts give a fixed
 * text. Response exceptions give a composite of the service message or response code, followed by
 * status and business codes when a Result can be read.
 */
package com.u17173.og173.event;

import com.facebook.FacebookException;
import com.google.android.gms.common.api.ApiException;
import com.u17173.easy.common.EasyString;
import com.u17173.http.exception.HttpConnectionException;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.http.exception.RequestException;
import com.u17173.http.exception.ResponseException;
import com.u17173.og173.data.exception.DataServiceExceptionHandler;
import com.u17173.og173.data.model.Result;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

public class EventExceptionHandler {
    /**
     * Keeps only the first two colon-separated pieces, so "A:B:C" becomes "A: B"; a message with
     * no colon, or a null or empty one, is returned unchanged.
     */
    private static String formatHttpConnectionExceptionMessage(Throwable throwable) {
        String msg = throwable.getMessage();
        if (EasyString.isNotEmpty(msg)) {
            String[] msgLine = msg.split(":");
            if (msgLine.length > 1) {
                return msgLine[0] + ": " + msgLine[1];
            }
        }
        return msg;
    }

    /**
     * Checks run from top to bottom and the first matching type wins, so a throwable matching
     * several branches gets the earliest branch's text.
     */
    public static String getErrorMessage(Throwable throwable) {
        if (throwable == null) {
            return "未知错误";
        }

        String errorMsg;

        // Both timeout kinds return at once, with no detail appended.
        if (throwable instanceof TimeoutException || throwable instanceof SocketTimeoutException) {
            return "请求超时";
        } else if (throwable instanceof SSLException) {
            // Appends the exception's class name rather than its message.
            errorMsg = "SSL错误：" + throwable.getClass().getCanonicalName();
        } else if (throwable instanceof HttpConnectionException) {
            errorMsg = "网络连接异常：" + formatHttpConnectionExceptionMessage(throwable);
        } else if (throwable instanceof RequestException) {
            errorMsg = "请求格式错误：" + throwable.getMessage();
        } else if (throwable instanceof ModelConvertException) {
            errorMsg = "响应数据格式错误：" + throwable.getMessage();
        } else if (throwable instanceof ResponseException) {
            ResponseException responseException = (ResponseException) throwable;
            errorMsg = "业务异常：";

            String msg = DataServiceExceptionHandler.getResponseExceptionMessage(responseException);

            // Falls back to the response code when no message can be extracted, for example
            // "response_code：500".
            errorMsg += EasyString.isNotEmpty(msg) ? msg : "response_code：" + responseException.getCode();

            Result result = DataServiceExceptionHandler.getResult(responseException);
            if (result != null) {
                // With a Result, both codes are appended; for example, status 400 and code 1001
                // give "_status_code：400_code：1001".
                errorMsg += "_" + "status_code：" + result.statusCode + "_" + "code：" + result.code;
            } else {
                errorMsg += "_无业务异常码";
            }
        } else if (throwable instanceof FacebookException) {
            errorMsg = "Facebook授权异常：" + throwable.getMessage();
        } else if (throwable instanceof ApiException) {
            errorMsg = "Google授权异常：" + throwable.getMessage();
        } else {
            errorMsg = "未知错误：" + throwable.getMessage();
        }
        return errorMsg;
    }
}
