/*
 * Resets the password using the captcha key, the emailed code and the new password, with a loading
 * state shown during the request. On success it shows a toast, goes back with the email under
 * "account" and tracks the event. On failure it hides the loading and tracks the mapped error.
 */
package com.u17173.og173.user.password.forget;

import android.os.Bundle;

import com.u17173.easy.common.EasyResources;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.data.exception.DataServiceExceptionHandler;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.widget.OG173Toast;
import com.u17173.passport.PassportService;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.ResetPassword;

public class ForgetPasswordPresenter implements ForgetPasswordContract.Presenter {
    private ForgetPasswordContract.View mView;
    private PassportService mPassportService;

    public ForgetPasswordPresenter(ForgetPasswordContract.View view, PassportService passportService) {
        mView = view;
        mPassportService = passportService;
    }

    @Override
    public void resetPassword(String captchaKey, String code, String password) {
        mView.showLoading(EasyResources.getString("og173_user_loading_password_reset"));
        mPassportService.resetPassword(password, captchaKey, code, new ResponseCallback<PassportResult<ResetPassword>>() {
            @Override
            public void onSuccess(Response<PassportResult<ResetPassword>> response) {
                mView.hideLoading();
                OG173Toast.getInstance().showSuccessByResName("og173_user_toast_reset_success");
                // back() and then back(data) are both called on this page, and each clears its
                // code and password fields; only the second passes the email under "account".
                mView.back();
                Bundle data = new Bundle();
                data.putString("account", mView.getEmail());
                mView.back(data);
                EventTracker.getInstance().onEvent(mView.getActivity(), "\u5fd8\u8bb0\u5bc6\u7801_\u91cd\u7f6e\u5bc6\u7801\u6210\u529f");
            }

            @Override
            public void onFail(Throwable t) {
                // A failed reset leaves the page open with the user's input still in place.
                mView.hideLoading();
                com.u17173.og173.data.model.Error error = DataServiceExceptionHandler.handle(t);
                EventTracker.getInstance().trackError("\u5fd8\u8bb0\u5bc6\u7801_\u91cd\u7f6e\u5bc6\u7801\u5931\u8d25", error);
            }
        });
    }
}
