/*
 * Static helpers for the signed-in user. logout clears local login state and reports completion to
 * the caller at once. It then asks the passport service to log out, without waiting for the result
 * or acting on it. updateUser copies profile fields from one User into another.
 */
package com.u17173.og173.util;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.data.DataManager;
import com.u17173.og173.user.login.LoginScheduler;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

public class UserUtil {

    public static void logout(LogoutCallback callback) {
        LoginScheduler.onLogout();

        // The callback fires before the server request is sent, so it never reflects whether the
        // remote logout succeeded.
        if (callback != null) {
            callback.onComplete();
        }

        DataManager.getInstance().getPassportService().logout(new ResponseCallback<PassportResult>() {
            @Override
            public void onFail(Throwable error) {
            }

            @Override
            public void onSuccess(Response<PassportResult> response) {

            }
        });
    }

    /**
     * Copies six profile fields in place, so anything holding target sees the new values; fields
     * not listed here keep their old values.
     */
    public static void updateUser(User target, User source) {
        target.name = source.name;
        target.email = source.email;
        target.mobile = source.mobile;
        target.type = source.type;
        target.social = source.social;
        target.isCancel = source.isCancel;
    }

    public interface LogoutCallback {
        void onComplete();
    }
}
