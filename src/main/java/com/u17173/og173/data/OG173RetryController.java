/*
 * Decides, after an EasyHttp request fails, whether repeating it is worthwhile, and reacts to
 * server errors along the way. checkFail parses the error body of a ResponseException into a
 * Result. A non-empty error URL is opened in a view intent. A 401 triggers token recovery through
 * UserManager and the passport service. A 422 with code -14 resynchronises server time from
 * /v1/time. Failure handling is serialised on the shared EasyHttp instance, and checkSuccess never
 * asks for a repeat.
 */
package com.u17173.og173.data;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.u17173.easy.common.EasyActivity;
import com.u17173.easy.common.EasyMainThread;
import com.u17173.easy.common.EasyString;
import com.u17173.easy.common.time.EasyServerTime;
import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.Response;
import com.u17173.http.RetryController;
import com.u17173.http.exception.HttpConnectionException;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.http.exception.RequestException;
import com.u17173.http.exception.ResponseException;
import com.u17173.og173.data.exception.DataServiceExceptionHandler;
import com.u17173.og173.data.model.Result;
import com.u17173.og173.data.model.ServerTime;
import com.u17173.og173.user.UserManager;
import com.u17173.passport.model.Login;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

/**
 * EasyHttp RetryController
 */
public class OG173RetryController implements RetryController {

    /**
     * Used both as the lock in checkFail and to send the time request; when it is null, checkFail
     * declines every failure.
     */
    private final EasyHttp mEasyHttp;

    public OG173RetryController(EasyHttp easyHttp) {
        mEasyHttp = easyHttp;
    }

    private void openErrorUrl(final String url) {
        // Posted to the main thread, where the current live activity is looked up and the view
        // intent is started; with no live activity, or when parsing or launching throws, nothing
        // is shown.
        EasyMainThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Activity activity = EasyActivity.getInstance().getAliveActivity();

                if(activity == null){
                    return;
                }

                try {
                    Uri uri = Uri.parse(url);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,uri));
                }catch (Exception e){
                }
            }
        });
    }

    private boolean retryByRefreshToken(Request request) {
        User user = UserManager.getInstance().getUser();

        if (user == null || user.token == null) {
            return false;
        }

        // A missing header gives null, which never equals the stored token, so that case also
        // returns true.
        String headerToken = (String) request.getHeaders().get("Authorization");

        //若 UserManager 中的 token 和请求头中的 token 不一致，则使用 UserManager 中最新的 token
        if (!UserManager.getInstance().getUser().token.equals(headerToken)) {
            // Because checkFail is synchronised, a second request that failed with the old token
            // finds the token already replaced by the first refresh and is repeated without
            // refreshing again.
            return true;
        }

        String path = request.getPath();

        //如果是 refresh token 本身的请求失败了，就不再递归处理
        if (DataManager.getInstance().getPassportService().isTokenRefreshPath(path)) {
            return false;
        }

        //否则重新请求 token refresh 接口
        Response<PassportResult<Login>> response = DataManager.getInstance().getPassportService()
                .tokenRefresh();

        if (response != null) {
            Login login = response.getModel().data;
            // The saved token carries the type prefix, e.g. type Bearer and token abc give "Bearer
            // abc", which is the same form compared against the Authorization header above.
            String newToken = login.tokenType + " " + login.token;

            //保存新的 token
            user.token = newToken;
            UserManager.getInstance().saveUser(user);

            //通知更新
            DataManager.getInstance().setAuthorization(newToken);
            return true;
        }

        return false;
    }

    private boolean syncServeTime() {
        Request request = new Request.Builder()
                .path("/v1/time")
                .method("GET")
                .Build();

        AutoModelConverter converter = new AutoModelConverter<>(Result.class, ServerTime.class);

        Response<Result<ServerTime>> response;

        try {
            // The body is converted as a Result wrapping ServerTime and its timestamp is handed to
            // EasyServerTime; any of the four caught exceptions prints its stack trace and yields
            // false.
            response = mEasyHttp.request(request, converter);

            EasyServerTime.getInstance().onSuccess(((ServerTime)response.getModel().data).timestamp);

            return true;
        } catch (RequestException | HttpConnectionException | ModelConvertException | ResponseException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public <T> boolean checkSuccess(Request request, Response<T> response) {
        return false;
    }

    @Override
    public boolean checkFail(Request request, Throwable throwable) {
        if (mEasyHttp == null) {
            return false;
        }

        synchronized (mEasyHttp) {
            if (throwable instanceof ResponseException) {
                ResponseException responseException = (ResponseException) throwable;

                Result error = DataServiceExceptionHandler.getResult(responseException);

                if (error == null) {
                    return false;
                }

                // An error URL takes precedence over the status checks and always ends without a
                // repeat.
                if (EasyString.isNotEmpty(error.errorUrl)) {
                    openErrorUrl(error.errorUrl);
                    return false;
                }

                // Only a 401 and the 422/-14 pair can produce true; every other status, and any
                // throwable that is not a ResponseException, returns false.
                int status = error.statusCode;

                if (401 == status) {
                    return retryByRefreshToken(request);
                }

                if (422 == status && -14 == error.code) {
                    return syncServeTime();
                }
            }
        }

        return false;
    }
}
