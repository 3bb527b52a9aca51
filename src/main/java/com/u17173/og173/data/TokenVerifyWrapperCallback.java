/*
 * Wraps a passport login callback in a second step that verifies the user against the game service
 * before the login counts as done. On login success the Authorization header is set from the
 * returned Login, so the verify request carries it. On verify success the user gets that same
 * value as its token and is saved, then onWrapperSuccess is called. A response code of 20005 first
 * calls onRequireBetaCode and shows the beta-code dialog, which delays the save and the success
 * call until the dialog is dismissed. A failure in either step is tracked with a stage label and
 * passed to onWrapperFail.
 */
package com.u17173.og173.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.u17173.easy.common.EasyActivity;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.data.enumtype.GroupEnum;
import com.u17173.og173.event.EventExceptionHandler;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.user.UserManager;
import com.u17173.og173.user.beta.BetaCodeDialog;
import com.u17173.passport.model.Login;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

public abstract class TokenVerifyWrapperCallback implements ResponseCallback<PassportResult<Login>> {

    @Override
    public void onSuccess(final Response<PassportResult<Login>> login) {
        final Login model = login.getModel().data;
        // 授权请求头
        DataManager.getInstance().setAuthorization(model.getAuthorization());
        DataManager.getInstance().getUserService().verify(new ResponseCallback<PassportResult<User>>() {
            @Override
            public void onSuccess(Response<PassportResult<User>> response) {
                User user = response.getModel().data;
                // Storing the full authorization value keeps the saved token equal to the header
                // value, which the retry controller compares on a 401.
                user.token = model.getAuthorization();
                DataManager.getInstance().setAuthorization(model.getAuthorization());
                // 需要内测码
                if (response.getModel().code == 20005) {
                    onRequireBetaCode();
                    // The login type and, for email accounts, the email are saved right away, even
                    // though the user itself is only saved after the dialog.
                    UserManager.getInstance().saveLatestLoginUserType(user.type);
                    if (user.type.equals(GroupEnum.EMAIL)) {
                        UserManager.getInstance().saveLoginAccount(user.email);
                    }
                    Activity activity = EasyActivity.getInstance().getAliveActivity();
                    // With no live activity the dialog is skipped and the user is saved as on
                    // dismissal.
                    if (activity == null) {
                        UserManager.getInstance().saveUser(user);
                        onWrapperSuccess(user);
                        return;
                    }
                    EventTracker.getInstance().track("显示内测邀请弹窗");
                    Dialog dialog = BetaCodeDialog.newInstance(activity);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // 内测码弹窗关闭后，保存账号
                            UserManager.getInstance().saveUser(user);
                            onWrapperSuccess(user);

                        }
                    });
                    dialog.show();
                } else {
                    // 普通账号直接保存
                    UserManager.getInstance().saveUser(user);
                    onWrapperSuccess(user);
                }
            }

            @Override
            public void onFail(Throwable t) {
                Activity activity = EasyActivity.getInstance().getAliveActivity();
                if (activity != null) {
                    // Failures in the verify step are tracked as sailor_verify, while passport
                    // login failures below use passport_login; tracking is skipped without a live
                    // activity, but onWrapperFail is still called.
                    EventTracker.getInstance().onLoginFail(activity, loginType(), "sailor_verify", EventExceptionHandler.getErrorMessage(t));
                }
                onWrapperFail(t);
            }
        });
    }

    @Override
    public void onFail(Throwable t) {
        Activity activity = EasyActivity.getInstance().getAliveActivity();
        if (activity != null) {
            EventTracker.getInstance().onLoginFail(activity, loginType(), "passport_login", EventExceptionHandler.getErrorMessage(t));
        }
        onWrapperFail(t);
    }

    /**
     * 登录并验证成功后的回调
     *
     * @param user 已保存的用户
     */
    public abstract void onWrapperSuccess(User user);

    public abstract void onWrapperFail(Throwable t);

    public abstract String loginType();

    public abstract void onRequireBetaCode();
}
