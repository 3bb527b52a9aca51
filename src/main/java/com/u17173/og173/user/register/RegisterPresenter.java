/*
 * Registration runs in two stages. First, GeetestCaptcha verifies the REGISTER scene. Then
 * actualRegister sends the email, password and captcha result to emailRegister. On success, a
 * toast is shown and the view goes back with a bundle holding the account and password. On
 * failure, the error is tracked, and if the captcha reports a stale configuration, the passport
 * server config is refreshed and register runs again from the captcha step. Loading is shown while
 * the request runs and while the config refreshes, and each outcome hides it.
 */
package com.u17173.og173.user.register;

import android.os.Bundle;

import com.u17173.easy.common.EasyResources;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.data.exception.DataServiceExceptionHandler;
import com.u17173.og173.data.model.Error;
import com.u17173.og173.data.model.GeetestResult;
import com.u17173.og173.defense.DefenseListener;
import com.u17173.og173.defense.GeetestCaptcha;
import com.u17173.og173.defense.scenes.DefenseScenes;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.util.ServerConfigController;
import com.u17173.og173.widget.OG173Toast;
import com.u17173.passport.PassportService;
import com.u17173.passport.model.GeetestParam;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

/**
 * 注册模块逻辑实现类。
 */
class RegisterPresenter implements RegisterContract.Presenter {

    private RegisterContract.View mView;
    private PassportService mPassportService;

    public RegisterPresenter(RegisterContract.View view, PassportService passportService) {
        mView = view;
        mPassportService = passportService;
    }

    @Override
    public void register(final String account, final String password) {
        // The request is sent only from the captcha success callback. On a captcha error, nothing
        // is sent and no loading appears.
        GeetestCaptcha.getInstance().verify(DefenseScenes.REGISTER, new DefenseListener() {
            @Override
            public void onSuccess(GeetestResult result) {
                actualRegister(account, password, result);
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    private void actualRegister(final String account, final String password, GeetestResult result) {
        // Loading starts only after the captcha passes, so no loading shows during verification.
        mView.showLoading(EasyResources.getString("og173_user_loading_register"));
        // The parameter object is always sent. When the result is null, its fields are left unset.
        GeetestParam geetestParamDTO = new GeetestParam();
        if (result != null) {
            geetestParamDTO.captchaId = result.captchaId;
            geetestParamDTO.lotNumber = result.lotNumber;
            geetestParamDTO.passToken = result.passToken;
            geetestParamDTO.captchaOutput = result.captchaOutput;
            // The captcha's genTime is sent as the time field.
            geetestParamDTO.time = result.genTime;
            geetestParamDTO.offline = result.isOffline;
        }
        // 发送注册请求。
        mPassportService.emailRegister(account, password, geetestParamDTO, new ResponseCallback<PassportResult<User>>() {
            @Override
            public void onSuccess(Response<PassportResult<User>> response) {
                // 隐藏 loading。
                mView.hideLoading();
                // 提示。
                OG173Toast.getInstance().showSuccessByResName("og173_user_toast_register_success");
                // 返回并传递账号密码。
                Bundle data = new Bundle();
                // The account is stored under both a plain "account" key and RegisterPage's own
                // key.
                data.putString("account", account);
                // 注册页邮箱。
                data.putString(RegisterPage.REGISTER_USER_ACCOUNT, account);
                // 注册页密码。
                data.putString(RegisterPage.REGISTER_USER_PASSWORD, password);
                // RegisterPage.back clears the inputs after passing this bundle on.
                mView.back(data);
                EventTracker.getInstance().onEvent(mView.getActivity(), "注册_完成注册");
            }

            @Override
            public void onFail(Throwable throwable) {
                // 隐藏 loading。
                mView.hideLoading();

                // 注册失败。
                Error error = DataServiceExceptionHandler.handle(throwable);
                // Tracking happens on every failure, before the decision about refreshing the
                // config.
                EventTracker.getInstance().trackError("注册_注册失败", error);
                // Only failures that GeetestCaptcha flags for a config refresh are retried. Any
                // other failure ends here, with loading already hidden.
                if (GeetestCaptcha.getInstance().needRefreshConfig(throwable)) {
                    ServerConfigController.getInstance().refreshPassportServerConfig(new ServerConfigController.SyncProcessListener() {
                        @Override
                        public void onStart() {
                            // Loading is shown again while the refresh runs, because it was hidden
                            // just above.
                            mView.showLoading(EasyResources.getString("og173_user_loading_register"));
                        }

                        @Override
                        public void onSuccess() {
                            mView.hideLoading();
                            // The retry calls register rather than actualRegister, so the captcha
                            // is verified again under the refreshed config before the request is
                            // resent.
                            register(account, password);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // If the refresh fails, loading is hidden and the user gets no retry.
                            mView.hideLoading();
                        }
                    });
                }
            }
        });
    }
}
