/*
 * Calls the user endpoints through one EasyHttp client: a first-login query, fetching the user,
 * verifying the login token and redeeming a beta code. getUser and verify convert replies into a
 * PassportResult wrapping a User, while the other two use this package's Result. verifyBetaCode
 * expects no data. No request here adds an Authorization header or a token parameter.
 */
package com.u17173.og173.data.remote;

import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.data.AutoModelConverter;
import com.u17173.og173.data.UserService;
import com.u17173.og173.data.model.FirstLogin;
import com.u17173.og173.data.model.Result;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

/**
 * 用户服务实现类。
 */
public class UserServiceImpl implements UserService {
    /**
     * Set once in the constructor and shared by all four calls.
     */
    private EasyHttp mEasyHttp;

    public UserServiceImpl(EasyHttp easyHttp) {
        mEasyHttp = easyHttp;
    }

    @Override
    public void getFirstLogin(ResponseCallback<Result<FirstLogin>> responseCallback) {
        // A POST with only a Content-Type header and no parameters. The reply data converts to
        // FirstLogin.
        Request request = new Request.Builder()
                .path(UserApiPath.POST_FIRST_LOGIN)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .Build();
        AutoModelConverter converter = new AutoModelConverter<>(Result.class, FirstLogin.class);
        mEasyHttp.request(request, converter, responseCallback);
    }

    /**
     * 获取用户信息。
     *
     * @param responseCallback 服务端返回值的回调接口。
     */
    @Override
    public void getUser(ResponseCallback<PassportResult<User>> responseCallback) {
        Request request = new Request.Builder()
                .path(UserApiPath.GET_USER)
                .method("GET")
                .Build();
        // Uses PassportResult from the passport module instead of Result, so the reply is parsed
        // into that envelope with a User payload.
        AutoModelConverter converter = new AutoModelConverter<>(PassportResult.class, User.class);
        mEasyHttp.request(request, converter, responseCallback);
    }

    /**
     * 验证用户 token。
     *
     * @param responseCallback 服务端返回值的回调接口。
     */
    @Override
    public void verify(ResponseCallback<PassportResult<User>> responseCallback) {
        // A POST carrying no parameters, whose reply is converted exactly as in getUser.
        Request request = new Request.Builder()
                .path(UserApiPath.POST_VERIFY_TOKEN)
                .addHeader("Content-Type", "application/json")
                .method("POST")
                .Build();
        AutoModelConverter converter = new AutoModelConverter<>(PassportResult.class, User.class);
        mEasyHttp.request(request, converter, responseCallback);
    }

    /**
     * 验证测试码。
     *
     * @param code             测试码。
     * @param responseCallback 服务端返回值的回调接口。
     */
    @Override
    public void verifyBetaCode(String code, ResponseCallback<Result> responseCallback) {
        // The beta code is the only parameter, sent under the key code. The null payload class
        // leaves any reply data unmodelled.
        Request request = new Request.Builder()
                .path(UserApiPath.POST_VERIFY_BETA_CODE)
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("code", code)
                .Build();
        // data 域为空。
        AutoModelConverter converter = new AutoModelConverter<>(Result.class, null);
        mEasyHttp.request(request, converter, responseCallback);
    }
}
