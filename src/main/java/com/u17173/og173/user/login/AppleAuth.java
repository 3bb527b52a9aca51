/*
 * Runs Apple sign-in inside a WebView dialog and exposes itself to the page's JavaScript as
 * "g173". The page drives the flow by calling its bridge methods. authCancel and authError report
 * their outcome directly. isLogin pulls an access_token from the WebView cookies and reports
 * success. sendPassportRequest proxies HTTP calls through the SDK and returns results via
 * window.g173.receivePassportResponse. Outcomes are posted to the main thread, sent to the
 * registered AppleAuthCallback, and then the dialog is dismissed. The mCallback flag makes sure
 * the dismiss listener reports cancel only when nothing else has reported.
 */
package com.u17173.og173.user.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.android.gms.common.util.JsonUtils;
import com.u17173.easy.common.EasyLanguage;
import com.u17173.easy.common.EasyMainThread;
import com.u17173.easy.common.EasyString;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.RequestException;
import com.u17173.http.exception.ResponseException;
import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;
import com.u17173.og173.OG173;
import com.u17173.og173.data.DataManager;
import com.u17173.og173.data.model.Result;
import com.u17173.og173.log.OG173Logger;
import com.u17173.og173.widget.WebDialog;

public class AppleAuth {

    private static final String TAG = "AppleAuth";

    /**
     * A lazily created singleton that clearInstance resets. Because of that reset, each sign-in
     * run can start from a fresh object whose mCallback is false.
     */
    private static volatile AppleAuth mInstance;

    private WebDialog mWebDialog;
    private WebView mWebView;

    // 是否回调过
    private boolean mCallback = false;

    /**
     * Receives exactly the outcome reported by whichever bridge method or dialog event fires
     * first. When it is null, outcomes are dropped and mCallback stays false.
     */
    private AppleAuthCallback mAuthCallback;

    public static void clearInstance() {
        mInstance = null;
    }

    public static AppleAuth getInstance() {
        if (mInstance == null) {
            synchronized (AppleAuth.class) {
                if (mInstance == null) {
                    mInstance = new AppleAuth();
                }
            }
        }
        return mInstance;
    }

    public AppleAuth() {
    }

    public AppleAuth(AppleAuthCallback callback) {
        mAuthCallback = callback;
    }

    /**
     * Splits the cookie header on ";" and returns the value of the first pair whose text contains
     * "access_token". The split uses a limit of 2, so "a=1; access_token=x=y" yields "x=y" and any
     * "=" inside the value is kept. It returns null when no such pair has an "=".
     */
    private String parseToken(String cookie) {
        // cookie 格式为：key=value; key2=value2; key3=value3
        String[] pairs = cookie.split(";");
        for (String pair : pairs) {
            if (!pair.contains("access_token")) {
                continue;
            }
            // 按照等于号分隔
            String[] token = pair.split("=", 2);
            if (token.length != 2) {
                continue;
            }
            return token[1];
        }
        return null;
    }

    /**
     * 将 Passport 响应回传给网页
     */
    private void sendPassportResponse(final String url, final String method, String result) {
        // Arguments are escaped and wrapped in single quotes to build a JavaScript call string;
        // the result of the evaluation is only logged.
        String js = "window.g173.receivePassportResponse('" + escapeJs(url) + "', '" + escapeJs(method) + "', '" + escapeJs(result) + "')";
        OG173Logger.getInstance().d(TAG, "invoke javascript: " + js);
        mWebView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                OG173Logger.getInstance().d(TAG, "onReceiveValue: " + value);
            }
        });
    }

    /**
     * Escapes the text as a JSON string body, then also escapes single quotes because the
     * generated call delimits arguments with single quotes. A null result is returned as null.
     */
    private static String escapeJs(String s) {
        String escaped = JsonUtils.escapeString(s);
        return escaped == null ? null : escaped.replace("'", "\\'");
    }

    /**
     * Called from the dialog's onInitView, so mWebView is set before the page can call any bridge
     * method that replies through it.
     */
    private void setWebView(WebView webView) {
        mWebView = webView;
        // ⚠ 设置API，使网页 JS 可以调用原生
        mWebView.addJavascriptInterface(this, "g173");
        // 仅在可调试构建中允许调试 web 页面
        WebView.setWebContentsDebuggingEnabled((mWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    /**
     * Bridge calls arrive off the UI thread, so the callback and the dismiss are posted to the
     * main thread. Setting mCallback before the dismiss stops the dismiss listener from reporting
     * a second cancel.
     */
    @JavascriptInterface
    public void authCancel() {
        EasyMainThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mAuthCallback != null) {
                    mAuthCallback.onCancel();
                    mCallback = true;
                }
                mWebDialog.dismiss();
            }
        });
    }

    @JavascriptInterface
    public void authError(final String code, final String message, final String reason) {
        EasyMainThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mAuthCallback != null) {
                    mAuthCallback.onError(code, message, reason);
                    mCallback = true;
                }
                mWebDialog.dismiss();
            }
        });
    }

    /**
     * Builds the start URL from the configured environment's Apple auth address plus a lang query
     * set from the accept-language value.
     */
    public String getAppleAuthUrl() {
        return OG173.getInstance().getInitConfig().getEnv().getAppleAuthUrl() + "?lang=" + EasyLanguage.getAcceptLanguage();
    }

    public AppleAuthCallback getAuthCallback() {
        return mAuthCallback;
    }

    /**
     * 获取SDK版本
     */
    @JavascriptInterface
    public String getSdkVersion() {
        // Returns a fixed version string to the page.
        return "2.7.0";
    }

    /**
     * 是否已经登录
     */
    @JavascriptInterface
    public boolean isLogin(String url) {
        // Logs whether the call arrived on the main thread, since the later UI work is posted
        // there rather than run inline.
        OG173Logger.getInstance().d(TAG, "invoke isLogin, mainThread=" + (Looper.myLooper() == Looper.getMainLooper()));
        CookieManager manager = CookieManager.getInstance();
        String cookie = manager.getCookie(url);
        OG173Logger.getInstance().d(TAG, "cookie empty: " + EasyString.isEmpty(cookie));
        // Returns false, with no callback, when there are no cookies for the URL, no access_token
        // in them, or an empty parsed value. The page can then keep polling or continue the flow.
        if (EasyString.isEmpty(cookie)) {
            return false;
        }
        if (!cookie.contains("access_token")) {
            return false;
        }
        final String token = parseToken(cookie);
        OG173Logger.getInstance().d(TAG, "parse token empty: " + EasyString.isEmpty(token));
        if (EasyString.isEmpty(token)) {
            return false;
        }
        // On success the token is delivered and all cookies are removed, so a later run does not
        // find this token again, and then the dialog closes.
        EasyMainThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mAuthCallback != null) {
                    mAuthCallback.onSuccess(token);
                    mCallback = true;
                }
                manager.removeAllCookie();
                mWebDialog.dismiss();
            }
        });
        return true;
    }

    /**
     * Forwards a request from the page through the common service and always answers through
     * sendPassportResponse. The one exception is when building the error JSON throws
     * ModelConvertException; that is caught and printed, and the page gets no reply.
     */
    @JavascriptInterface
    public void sendPassportRequest(final String url, final String method, String data) {
        OG173Logger.getInstance().d(TAG, "sendPassportRequest: " + url);
        DataManager.getInstance().getCommonService().requestPassport(url, method, data, new ResponseCallback<Response>() {
            @Override
            public void onFail(Throwable throwable) {
                try {
                    // 请求网络异常
                    if (throwable instanceof RequestException) {
                        // Network failures become a synthetic Result with code -1 and the
                        // exception message, serialized to JSON.
                        RequestException requestException = (RequestException) throwable;
                        Result result = new Result();
                        result.code = -1;
                        result.message = requestException.getMessage();
                        result.status = "request exception";
                        String json = EasyJson.toJson(result);
                        sendPassportResponse(url, method, json);
                    }
                    // 业务异常
                    else if (throwable instanceof ResponseException) {
                        // Server-side failures pass the response's error body through unchanged.
                        ResponseException responseException = (ResponseException) throwable;
                        sendPassportResponse(url, method, responseException.getError());
                    }
                    // 未知异常
                    else {
                        // Any other throwable becomes a Result with code -2 and the status
                        // "unknown exception".
                        Result result = new Result();
                        result.code = -2;
                        result.message = throwable.getMessage();
                        result.status = "unknown exception";
                        String json = EasyJson.toJson(result);
                        sendPassportResponse(url, method, json);
                    }
                } catch (ModelConvertException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Response<Response> response) {
                // The raw response body is passed back to the page as is.
                sendPassportResponse(url, method, response.getBody());
            }
        });
    }

    /**
     * AppleAuthActivity uses this setter to put itself in front of the caller's callback.
     */
    public void setAuthCallback(final AppleAuthCallback callback) {
        mAuthCallback = callback;
    }

    /**
     * 开始验证
     */
    public void start(Activity activity) {
        // Creates a new WebDialog on each call and overwrites mWebDialog, which the bridge methods
        // dismiss. The screen orientation is left unspecified and no action bar is shown.
        mWebDialog = WebDialog.newInstance(activity, new WebDialog.WebDialogController() {
            @Override
            public String getUrl() {
                return getAppleAuthUrl();
            }

            @Override
            public int getWebScreenOrientation() {
                return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }

            @Override
            public void onInitView(Dialog dialog, WebDialog.ViewHolder vh) {
                setWebView(vh.webView);
            }

            @Override
            public void onClose() {
                // Closing the dialog from its own UI reports cancel and marks the outcome as
                // delivered.
                if (mAuthCallback != null) {
                    mAuthCallback.onCancel();
                    mCallback = true;
                }
            }

            @Override
            public boolean showAction() {
                return false;
            }
        });
        // A fallback so every dismissal yields some outcome. If no success, error or cancel has
        // been reported yet, the dismissal is reported as a cancel.
        mWebDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                OG173Logger.getInstance().d(TAG, "Web dialog dismiss");
                // 如果没有回调过取消，则回调取消
                if (!mCallback && mAuthCallback != null) {
                    OG173Logger.getInstance().d(TAG, "Callback cancel by dialog dismiss");
                    mAuthCallback.onCancel();
                    mCallback = true;
                }
            }
        });
        mWebDialog.show();
    }

    public interface AppleAuthCallback {

        void onSuccess(String token);

        void onCancel();

        void onError(String errorCode, String errorMessage, String errorReason);
    }
}
