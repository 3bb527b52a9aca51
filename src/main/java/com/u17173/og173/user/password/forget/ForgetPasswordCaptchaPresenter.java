/*
 * Sends the forgot-password captcha email in two stages: a slider captcha check, then a request
 * carrying its result. On success it opens the next page with the email and the returned captcha
 * key in a Bundle. On failure it tracks the error; when the captcha layer reports a stale config,
 * it refreshes the server config and runs the whole flow again from the captcha check.
 */
package com.u17173.og173.user.password.forget;

import android.os.Bundle;

import com.u17173.easy.common.EasyResources;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.data.exception.DataServiceExceptionHandler;
import com.u17173.og173.data.model.GeetestResult;
import com.u17173.og173.defense.DefenseListener;
import com.u17173.og173.defense.GeetestCaptcha;
import com.u17173.og173.defense.scenes.DefenseScenes;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.util.ServerConfigController;
import com.u17173.og173.widget.OG173Toast;
import com.u17173.passport.PassportService;
import com.u17173.passport.model.Captcha;
import com.u17173.passport.model.GeetestParam;
import com.u17173.passport.model.PassportResult;

class ForgetPasswordCaptchaPresenter implements ForgetPasswordCaptchaContract.Presenter {
    private PassportService mPassportService;
    private ForgetPasswordCaptchaContract.View mView;

    public ForgetPasswordCaptchaPresenter(ForgetPasswordCaptchaContract.View view, PassportService passportService) {
        mView = view;
        mPassportService = passportService;
    }

    @Override
    public void sendEmailCaptcha(final String email) {
        // 滑块认证
        GeetestCaptcha.getInstance().verify(DefenseScenes.EMAIL_CAPTCHA, new DefenseListener() {
            @Override
            public void onSuccess(GeetestResult result) {
                actualSendEmailCaptcha(email, result);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    private void actualSendEmailCaptcha(final String email, GeetestResult result) {
        mView.showLoading(EasyResources.getString("og173_user_loading_send_captcha_email"));
        GeetestParam param = new GeetestParam();
        // With a null result, the param is sent with none of its fields set.
        if (result != null) {
            param.captchaId = result.captchaId;
            param.lotNumber = result.lotNumber;
            param.passToken = result.passToken;
            param.captchaOutput = result.captchaOutput;
            param.time = result.genTime;
            param.offline = result.isOffline;
        }
        mPassportService.sendEmailCaptcha("findPassword", email, param, new ResponseCallback<PassportResult<Captcha>>() {
            @Override
            public void onSuccess(final Response<PassportResult<Captcha>> response) {
                mView.hideLoading();
                OG173Toast.getInstance().showSuccessByResName("og173_user_toast_send_captcha_email_success");
                // data is read without a null check, so a success response must carry a model with
                // data.
                Captcha data = response.getModel().data;
                // The bundle keys are the ones ForgetPasswordPage.initArguments reads back.
                Bundle bundle = new Bundle();
                bundle.putString(ForgetPasswordPage.KEY_EMAIL, email);
                bundle.putString(ForgetPasswordPage.KEY_CAPTCHA_KEY, data.key);
                // Opens page 4 of the page manager with the email and the captcha key.
                mView.start(4, bundle);
                EventTracker.getInstance().onEvent(mView.getActivity(), "\u5fd8\u8bb0\u5bc6\u7801_\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f");
            }

            @Override
            public void onFail(final Throwable t) {
                mView.hideLoading();
                com.u17173.og173.data.model.Error error = DataServiceExceptionHandler.handle(t);
                EventTracker.getInstance().trackError("\u5fd8\u8bb0\u5bc6\u7801_\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25", error);
                // Only a failure that needRefreshConfig accepts leads to a retry; any other
                // failure ends here after tracking, with the loading hidden.
                if (GeetestCaptcha.getInstance().needRefreshConfig(t)) {
                    ServerConfigController.getInstance().refreshPassportServerConfig(new ServerConfigController.SyncProcessListener() {
                        @Override
                        public void onError(Throwable throwable) {
                            mView.hideLoading();
                        }

                        @Override
                        public void onStart() {
                            // Loading is shown again while the config refresh runs, and it is
                            // hidden on both outcomes.
                            mView.showLoading(EasyResources.getString("og173_user_loading_send_captcha_email"));
                        }

                        @Override
                        public void onSuccess() {
                            mView.hideLoading();
                            // The retry goes through sendEmailCaptcha, not actualSendEmailCaptcha,
                            // so a fresh captcha check runs with the new config before the request
                            // is sent again. This can repeat as long as failures keep asking for a
                            // refresh.
                            sendEmailCaptcha(email);
                        }
                    });
                }
            }
        });
    }
}
