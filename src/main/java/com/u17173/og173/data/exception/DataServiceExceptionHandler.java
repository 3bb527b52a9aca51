/*
 * Turns failures from data-service requests into user-facing Error values and reacts to them.
 * getError maps the throwable's type to a localised message, and for a ResponseException reads the
 * server's own message and the response code. handle adds a fail toast and, for a 401, ends the
 * session and reopens login, unless the account-deletion check has taken over. getResult exposes
 * the raw parsed body, which the retry controller reads for the error URL, status and code.
 */
package com.u17173.og173.data.exception;

import android.app.Activity;

import com.u17173.easy.common.EasyActivity;
import com.u17173.easy.common.EasyResources;
import com.u17173.easy.common.EasyString;
import com.u17173.http.exception.HttpConnectionException;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.http.exception.RequestException;
import com.u17173.http.exception.ResponseException;
import com.u17173.json.EasyJson;
import com.u17173.og173.OG173;
import com.u17173.og173.data.enumtype.ResponseCodeEnum;
import com.u17173.og173.data.model.Error;
import com.u17173.og173.data.model.Result;
import com.u17173.og173.user.login.LoginScheduler;
import com.u17173.og173.util.AccountDeleteUtil;
import com.u17173.og173.widget.DialogHook;
import com.u17173.og173.widget.OG173Toast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

public class DataServiceExceptionHandler {

    private DataServiceExceptionHandler() {
    }

    /**
     * A null or unrecognised throwable gives the unknown-error message with code 0; only a
     * ResponseException sets the code, and the first matching type in the chain decides the
     * message.
     */
    public static Error getError(Throwable throwable) {
        String errorMessage = EasyResources.getString("og173_data_unknown_error");
        int errorCode = 0;

        if (throwable != null) {
            if (throwable instanceof HttpConnectionException) {
                errorMessage = EasyResources.getString("og173_data_network_error");
            } else if (throwable instanceof RequestException) {
                errorMessage = EasyResources.getString("og173_data_request_error");
            } else if (throwable instanceof ModelConvertException) {
                errorMessage = EasyResources.getString("og173_data_model_convert_error");
            } else if (throwable instanceof ResponseException) {
                ResponseException responseException = ((ResponseException) throwable);
                errorMessage = getResponseExceptionMessage(responseException);
                errorCode = responseException.getCode();
            }
        }

        Error error = new Error();
        error.errorMessage = errorMessage;
        error.errorCode = errorCode;

        return error;
    }

    public static String getResponseExceptionMessage(ResponseException e) {
        try {
            // Falls back to the error-code text plus the response code, e.g. code 500 with an
            // unparsable body or an empty message gives that resource text followed by ": 500".
            Result result = EasyJson.toModel(e.getError(), Result.class);
            if (EasyString.isNotEmpty(result.message)) {
                return result.message;
            }
        } catch (com.u17173.json.exception.ModelConvertException ce) {
            ce.printStackTrace();
        }

        return EasyResources.getString("og173_data_error_code") + ": " + e.getCode();
    }

    /**
     * 对于请求异常统一做转换为{@link Error}并弹出toast提示，另外对于token失效异常做特殊处理并唤起登录窗口。
     * @param throwable 异常
     */
    public static Error handle(Throwable throwable) {
        return handle(throwable, true);
    }

    /**
     * 对于请求异常统一做转换为{@link Error}，另外对于token失效异常做特殊处理并唤起登录窗口。
     * @param throwable 异常
     * @param isShowToast 是否弹出toast提示
     */
    public static Error handle(Throwable throwable, boolean isShowToast) {
        Error error = getError(throwable);

        // When the account-deletion check handles the failure, the error is returned without a
        // toast or the 401 handling.
        if (AccountDeleteUtil.handleAccountDeleting(throwable)) {
            // 用户正在注销中
            return error;
        }

        if (isShowToast) {
            showToast(error.errorMessage);
        }

        onTokenInvalid(throwable);

        return error;
    }

    /**
     * Reports only whether the failure is connection-related, covering the library's connection
     * exception and the standard timeout, connect and SSL exceptions; null gives false.
     */
    public static boolean isConnectException(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        return throwable instanceof HttpConnectionException
                || throwable instanceof TimeoutException
                || throwable instanceof SocketTimeoutException
                || throwable instanceof ConnectException
                || throwable instanceof SSLException;
    }

    private static void onTokenInvalid(Throwable throwable) {
        if (!(throwable instanceof ResponseException)) {
            return;
        }

        // Any other code leaves the session untouched.
        if (((ResponseException) throwable).getCode() != ResponseCodeEnum.TOKEN_INVALID) {
            return;
        }

        // Open dialogs are dismissed and the session is cleared before login is relaunched; with
        // no live activity the logout still happens but no login is shown.
        DialogHook.getInstance().dismissAll();
        LoginScheduler.onLogout();
        Activity activity = EasyActivity.getInstance().getAliveActivity();
        if (activity != null) {
            OG173.getInstance().login(activity);
        }
    }

    private static void showToast(String message) {
        OG173Toast.getInstance().showFail(message);
    }

    /**
     * 获取原始的 Result 对象，包含原始的错误码，错误信息和 error_url。
     * @param responseException 响应异常
     * @return 解析失败时返回 null
     */
    public static Result getResult(ResponseException responseException) {
        // Unlike getResponseExceptionMessage, this keeps the whole body, so callers must handle
        // null when it does not parse.
        try {
            return EasyJson.toModel(responseException.getError(), Result.class);
        } catch (com.u17173.json.exception.ModelConvertException e) {
            e.printStackTrace();
            return null;
        }
    }
}
