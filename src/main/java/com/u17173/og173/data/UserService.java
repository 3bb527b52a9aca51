package com.u17173.og173.data;

import com.u17173.http.ResponseCallback;
import com.u17173.og173.data.model.FirstLogin;
import com.u17173.og173.data.model.Result;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

/**
 * Calls for the logged-in user; results arrive only through the callback.
 */
public interface UserService {

    /**
     * 用户登录验证。
     * @param callback 响应回调
     */
    void verify(ResponseCallback<PassportResult<User>> callback);

    /**
     * 校验内测码。
     *
     * @param betaCode 内测码
     * @param callback 响应回调
     */
    void verifyBetaCode(String betaCode, ResponseCallback<Result> callback);

    /**
     * 获取首次登录信息。
     * @param callback 响应回调
     */
    void getFirstLogin(ResponseCallback<Result<FirstLogin>> callback);

    /**
     * Returns the same result type as verify.
     */
    void getUser(ResponseCallback<PassportResult<User>> callback);
}
