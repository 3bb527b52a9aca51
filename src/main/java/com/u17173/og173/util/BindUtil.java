/*
 * After an account bind, writes the new token to the current user, saves that user and passes the
 * same value to DataManager as the authorization header value.
 */
package com.u17173.og173.util;

import com.u17173.og173.data.DataManager;
import com.u17173.og173.user.UserManager;
import com.u17173.passport.model.Login;
import com.u17173.passport.model.User;

/**
 * 绑定相关工具类.
 */
public class BindUtil {

    public static void onBindSuccess(Login login) {
        // Built as tokenType, a space, then token, e.g. "Bearer abc". A user must already be
        // logged in, since getUser() is dereferenced.
        String t = login.tokenType + " " + login.token;
        User user = UserManager.getInstance().getUser();
        user.token = t;
        UserManager.getInstance().saveUser(user);
        DataManager.getInstance().setAuthorization(t);
    }

}
