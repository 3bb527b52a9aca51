/*
 * Runs the email bind against PassportService and drives the view around it. bindEmail shows
 * loading and sends the request. On success it hands the returned Login to BindUtil, stores the
 * email as the login account, clears the latest login user type, records the event and refreshes
 * the user. Every refresh outcome ends in onBindFinished, which closes the page. On failure
 * loading is hidden and the error is recorded, and the page stays open.
 */
package com.u17173.og173.user.account.email;

import android.os.Bundle;

import com.u17173.easy.common.EasyResources;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.data.exception.DataServiceExceptionHandler;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.user.UserManager;
import com.u17173.og173.util.BindUtil;
import com.u17173.og173.widget.OG173Toast;
import com.u17173.passport.PassportService;
import com.u17173.passport.model.Login;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

class BindEmailPresenter implements BindEmailContract.Presenter {
    private BindEmailContract.View mView;
    private PassportService mPassportService;

    public BindEmailPresenter(BindEmailContract.View view, PassportService passportService) {
        mView = view;
        mPassportService = passportService;
    }

    @Override
    public void bindEmail(final String email, String password) {
        // Loading stays visible until the user refresh finishes or the bind itself fails.
        mView.showLoading(EasyResources.getString("og173_user_loading_bind"));
        mPassportService.bindEmail(email, password, new ResponseCallback<PassportResult<Login>>() {
            @Override
            public void onSuccess(Response<PassportResult<Login>> response) {
                Login data = response.getModel().data;
                BindUtil.onBindSuccess(data);

                // 保存邮箱账号
                UserManager.getInstance().saveLoginAccount(email);
                // This runs before the refresh, so the saved account and the cleared type are
                // already in place when the user data is reloaded.
                UserManager.getInstance().cleanLatestLoginUserType();
                EventTracker.getInstance().track("账号管理_邮箱绑定成功");
                // 绑定成功之后刷新用户数据
                UserManager.getInstance().refreshUser(new UserManager.RefreshUserCallback() {
                    @Override
                    public void onSuccess(User user, int code) {
                        onBindFinished();
                    }

                    @Override
                    public void onTokenInvalid() {
                        onBindFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onBindFinished();
                    }
                });
            }

            @Override
            public void onFail(Throwable t) {
                mView.hideLoading();

                com.u17173.og173.data.model.Error error = DataServiceExceptionHandler.handle(t);
                EventTracker.getInstance().trackError("账号管理_邮箱绑定失败", error);
            }
        });
    }

    /**
     * The email is bound once the bind call succeeds, so the page closes with the success toast
     * whether or not the user refresh that follows works.
     */
    private void onBindFinished() {
        mView.hideLoading();

        OG173Toast.getInstance().showSuccessByResName("og173_user_toast_bind_success");
        Bundle result = new Bundle();
        // The previous page receives refresh_user set to true in the result bundle passed to back.
        result.putBoolean("refresh_user", true);
        mView.back(result);
    }
}
