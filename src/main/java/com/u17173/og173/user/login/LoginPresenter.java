/*
 * Drives the login screen. Each public loginBy method first checks the network. Email and device
 * logins then pass a captcha check, while Facebook, Google and Apple logins first get
 * authorization from the provider. The resulting credential goes to a private step that calls
 * PassportService, except Apple, whose token is fed straight into the callback. Each server step
 * reports through a TokenVerifyWrapperCallback whose loginType string names the method. On success
 * the view's loading is cleared, the view is closed, the login kind is saved in UserManager and
 * LoginScheduler.onLoginSuccess runs. On failure the error is mapped by
 * DataServiceExceptionHandler and tracked.
 */
package com.u17173.og173.user.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.u17173.easy.common.EasyResources;
import com.u17173.http.Response;
import com.u17173.http.exception.ResponseException;
import com.u17173.og173.data.TokenVerifyWrapperCallback;
import com.u17173.og173.data.exception.DataServiceExceptionHandler;
import com.u17173.og173.data.model.GeetestResult;
import com.u17173.og173.defense.DefenseListener;
import com.u17173.og173.defense.GeetestCaptcha;
import com.u17173.og173.defense.scenes.DefenseScenes;
import com.u17173.og173.event.EventExceptionHandler;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.user.UserManager;
import com.u17173.og173.util.DeviceIdUtil;
import com.u17173.og173.util.GooglePlayUtil;
import com.u17173.gamehub.util.NetworkUtil;
import com.u17173.og173.util.ServerConfigController;
import com.u17173.og173.widget.OG173Toast;
import com.u17173.passport.PassportService;
import com.u17173.passport.model.GeetestParam;
import com.u17173.passport.model.Login;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录 Presenter 实现
 */
class LoginPresenter implements LoginContract.Presenter {

    /**
     * Shows and hides loading, closes the screen, and supplies the Activity used for network
     * checks, the auth SDKs and starting the Apple screen.
     */
    private final LoginContract.View mView;
    /**
     * Sends the email, device, Facebook and Google login requests; Apple login does not use it.
     */
    private final PassportService mPassportService;

    public LoginPresenter(LoginContract.View view, PassportService service) {
        this.mView = view;
        this.mPassportService = service;
    }

    /**
     * Second half of email login, reached only from the captcha listener in loginByAccount. The
     * captcha result may be null, and a GeetestParam is still sent in that case.
     */
    private void actualEmailLogin(final String email, final String password, GeetestResult result) {
        mView.showLoading(EasyResources.getString("og173_user_loading_login"));
        GeetestParam geetestParam = new GeetestParam();
        // Copies each captcha field across; with a null result, geetestParam is sent as it was
        // constructed.
        if (result != null) {
            geetestParam.captchaId = result.captchaId;
            geetestParam.lotNumber = result.lotNumber;
            geetestParam.passToken = result.passToken;
            geetestParam.captchaOutput = result.captchaOutput;
            geetestParam.time = result.genTime;
            geetestParam.offline = result.isOffline;
        }

        // The loginType string tags the request for the wrapper, and the same string is saved as
        // the latest login kind on success.
        mPassportService.loginByEmail(email, password, geetestParam, new TokenVerifyWrapperCallback() {
            @Override
            public String loginType() {
                return "email";
            }

            @Override
            public void onWrapperSuccess(User user) {
                mView.hideLoading();
                mView.close();
                // The email is remembered only on this path; device and third-party logins save
                // only the login kind.
                UserManager.getInstance().saveLoginAccount(email);
                UserManager.getInstance().saveLatestLoginUserType("email");
                // Hands the user to the shared post-login flow: the game's notifier, billing,
                // register and login events, and the bind-email prompt.
                LoginScheduler.onLoginSuccess(user);
                onEvent("账号登录_完成邮箱登录", null);
            }

            @Override
            public void onWrapperFail(Throwable e) {
                mView.hideLoading();
                // Each failure is converted to the SDK Error model and tracked under the
                // email-login failure event.
                com.u17173.og173.data.model.Error error = DataServiceExceptionHandler.handle(e);
                EventTracker.getInstance().trackError("账号登录_邮箱登录失败", error);
                // When the failure shows the captcha configuration must be refreshed, the passport
                // config is reloaded. After a successful reload, loginByAccount runs again, so the
                // network check and a fresh captcha happen before credentials are resent. Other
                // failures stop after tracking.
                if (GeetestCaptcha.getInstance().needRefreshConfig(e)) {
                    ServerConfigController.getInstance().refreshPassportServerConfig(new ServerConfigController.SyncProcessListener() {
                        @Override
                        public void onStart() {
                            mView.showLoading(EasyResources.getString("og173_user_loading_login"));
                        }

                        @Override
                        public void onSuccess() {
                            mView.hideLoading();
                            loginByAccount(email, password);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed config reload only clears loading and does not retry.
                            mView.hideLoading();
                        }
                    });
                }
            }

            // A required beta code only clears loading in this presenter.
            @Override
            public void onRequireBetaCode() {
                mView.hideLoading();
            }

        });

    }

    /**
     * Device (guest) version of actualEmailLogin, with the same captcha copying and the same
     * reload-and-retry handling. Its retry restarts loginByDevice, which reads the quick login id
     * again.
     */
    private void actualQuickLogin(final String quickLoginId, GeetestResult result) {
        mView.showLoading(EasyResources.getString("og173_user_loading_login"));
        GeetestParam geetestParam = new GeetestParam();
        if (result != null) {
            geetestParam.captchaId = result.captchaId;
            geetestParam.lotNumber = result.lotNumber;
            geetestParam.passToken = result.passToken;
            geetestParam.captchaOutput = result.captchaOutput;
            geetestParam.time = result.genTime;
            geetestParam.offline = result.isOffline;
        }

        mPassportService.quickLogin(quickLoginId, geetestParam, new TokenVerifyWrapperCallback() {
            @Override
            public String loginType() {
                return "quick";
            }

            @Override
            public void onWrapperSuccess(User user) {
                onEvent("登录首页_完成游客登录", null);
                mView.hideLoading();
                mView.close();
                // No account string is saved for guest logins, only the login kind.
                UserManager.getInstance().saveLatestLoginUserType("quick");
                LoginScheduler.onLoginSuccess(user);
            }

            @Override
            public void onWrapperFail(Throwable e) {
                mView.hideLoading();
                com.u17173.og173.data.model.Error error = DataServiceExceptionHandler.handle(e);
                EventTracker.getInstance().trackError("登录首页_游客登录失败", error);
                // Same config-reload check as the email path, but a successful reload restarts
                // loginByDevice.
                if (GeetestCaptcha.getInstance().needRefreshConfig(e)) {
                    ServerConfigController.getInstance().refreshPassportServerConfig(new ServerConfigController.SyncProcessListener() {
                        @Override
                        public void onStart() {
                            mView.showLoading(EasyResources.getString("og173_user_loading_login"));
                        }

                        @Override
                        public void onSuccess() {
                            mView.hideLoading();
                            loginByDevice();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.hideLoading();
                        }
                    });
                }
            }

            @Override
            public void onRequireBetaCode() {
                mView.hideLoading();
            }

        });

    }

    /**
     * Apple login makes no request here. The id token from AppleAuth is wrapped as a Bearer Login
     * inside a PassportResult with code 200. That result is put in a Response with status 200, no
     * headers and empty body text, then handed directly to the callback's onSuccess.
     */
    private void verifyAppleToken(String token) {
        mView.showLoading(EasyResources.getString("og173_user_loading_login"));

        Login login = new Login();
        login.tokenType = "Bearer";
        login.token = token;

        // Code 200 on both the result and the response is what lets the wrapper process the data
        // as a successful reply.
        PassportResult result = new PassportResult<>();
        result.code = 200;
        result.data = login;

        Response response = new Response<>(
                200, new HashMap<>(0), "", result);

        TokenVerifyWrapperCallback callback = new TokenVerifyWrapperCallback() {
            @Override
            public String loginType() {
                return "apple";
            }

            @Override
            public void onWrapperSuccess(User user) {
                mView.hideLoading();
                mView.close();
                onEvent("登录首页_完成Apple登录", null);
                UserManager.getInstance().saveLatestLoginUserType("apple");
                LoginScheduler.onLoginSuccess(user);
            }

            @Override
            public void onWrapperFail(Throwable e) {
                mView.hideLoading();
                com.u17173.og173.data.model.Error error = DataServiceExceptionHandler.handle(e);
                EventTracker.getInstance().trackError("登录首页_Apple登录失败", error);
            }

            @Override
            public void onRequireBetaCode() {
                mView.hideLoading();
            }
        };

        // This call starts the processing; without it the loading shown above would never be
        // hidden.
        callback.onSuccess(response);
    }

    /**
     * Sends the Facebook access token to the passport service. loginByFacebook clears its loading
     * before calling here, so loading is shown again for the server step.
     */
    private void verifyFacebookToken(String accessToken) {
        mView.showLoading(EasyResources.getString("og173_user_loading_login"));
        mPassportService.loginByFacebook(accessToken, new TokenVerifyWrapperCallback() {
            @Override
            public String loginType() {
                return "facebook";
            }

            @Override
            public void onWrapperSuccess(User user) {
                mView.hideLoading();
                mView.close();
                UserManager.getInstance().saveLatestLoginUserType("facebook");
                LoginScheduler.onLoginSuccess(user);
                onEvent("登录首页_完成Facebook登录", null);
            }

            @Override
            public void onWrapperFail(Throwable e) {
                mView.hideLoading();
                com.u17173.og173.data.model.Error error = DataServiceExceptionHandler.handle(e);
                // Errors are tracked before the 422 check, so a session-ending failure is still
                // recorded.
                EventTracker.getInstance().trackError("登录首页_Facebook登录失败", error);

                // 错误码为 422 时退出 Facebook 登录
                if (error.errorCode == 422) {
                    FacebookAuth.getInstance().logout();
                }
            }

            @Override
            public void onRequireBetaCode() {
                mView.hideLoading();
            }

        });
    }

    /**
     * Same flow as verifyFacebookToken, using the Google id token, and the Google logout receives
     * null.
     */
    private void verifyGoogleToken(String idToken) {
        mView.showLoading(EasyResources.getString("og173_user_loading_login"));
        mPassportService.loginByGoogle(idToken, new TokenVerifyWrapperCallback() {
            @Override
            public String loginType() {
                return "google";
            }

            @Override
            public void onWrapperSuccess(User user) {
                mView.hideLoading();
                mView.close();
                UserManager.getInstance().saveLatestLoginUserType("google");
                LoginScheduler.onLoginSuccess(user);
                onEvent("登录首页_完成Google登录", null);
            }

            @Override
            public void onWrapperFail(Throwable e) {
                mView.hideLoading();
                com.u17173.og173.data.model.Error error = DataServiceExceptionHandler.handle(e);
                EventTracker.getInstance().trackError("登录首页_Google登录失败", error);

                // 错误码为 422 时退出 Google 登录
                if (error.errorCode == 422) {
                    GoogleAuth.getInstance().logout(null);
                }
            }

            @Override
            public void onRequireBetaCode() {
                mView.hideLoading();
            }

        });
    }

    @Override
    public void loginByAccount(final String email, final String password) {
        if (!NetworkUtil.isNetworkConnected(mView.getActivity())) {
            OG173Toast.getInstance().showFailByResName("og173_network_unavailable");
            return;
        }
        GeetestCaptcha.getInstance().verify(DefenseScenes.LOGIN, new DefenseListener() {

            @Override
            public void onSuccess(GeetestResult result) {
                actualEmailLogin(email, password, result);
            }

            @Override
            public void onError(String msg) {

            }

        });
    }

    @Override
    public void loginByDevice() {
        if (!NetworkUtil.isNetworkConnected(mView.getActivity())) {
            OG173Toast.getInstance().showFailByResName("og173_network_unavailable");
            return;
        }

        // The id is read once before the captcha, so the captcha callback uses that same value.
        final String quickLoginId = DeviceIdUtil.getQuickLoginId(mView.getActivity());
        GeetestCaptcha.getInstance().verify(DefenseScenes.QUICK_LOGIN, new DefenseListener() {

            @Override
            public void onSuccess(GeetestResult result) {
                actualQuickLogin(quickLoginId, result);
            }

            @Override
            public void onError(String msg) {
            }

        });
    }

    @Override
    public void loginByFacebook() {
        if (!NetworkUtil.isNetworkConnected(mView.getActivity())) {
            OG173Toast.getInstance().showFailByResName("og173_network_unavailable");
            return;
        }

        mView.showLoading(EasyResources.getString("og173_user_loading_login"));
        FacebookAuth.getInstance().login(mView.getActivity(), new FacebookAuth.LoginCallback() {
            @Override
            public void onSuccess(AccessToken result) {
                // Loading is cleared here and shown again straight away by verifyFacebookToken.
                mView.hideLoading();
                onEvent("登录首页_完成Facebook授权", null);
                verifyFacebookToken(result.getToken());
            }

            @Override
            public void onCancel() {
                mView.hideLoading();
                onEvent("登录首页_取消Facebook授权", null);
                OG173Toast.getInstance().showFailByResName("og173_user_login_cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                mView.hideLoading();
                OG173Toast.getInstance().showFailByResName("og173_user_login_error");

                // Authorization errors are tracked twice: once as an event carrying the exception
                // text, and once as a login failure tagged facebook/third_auth with
                // EventExceptionHandler's message.
                Map<String, String> attrs = new HashMap<>(1);
                attrs.put("errorMessage", exception.toString());
                onEvent("登录首页_Facebook授权失败", attrs);

                EventTracker.getInstance().onLoginFail(mView.getActivity(),
                        "facebook",
                        "third_auth",
                        EventExceptionHandler.getErrorMessage(exception)
                );
            }
        });
    }

    @Override
    public void loginByGoogle() {
        if (!NetworkUtil.isNetworkConnected(mView.getActivity())) {
            OG173Toast.getInstance().showFailByResName("og173_network_unavailable");
            return;
        }

        if (!GooglePlayUtil.isServiceAvailable(mView.getActivity())) {
            OG173Toast.getInstance().showFailByResName("og173_user_google_login_unavailable");
            Map<String, String> attrs = new HashMap<>(1);
            // The tracked errorMessage uses the same resource text as the toast.
            attrs.put("errorMessage",
                    EasyResources.getString("og173_user_google_login_unavailable"));
            onEvent("登录首页_Google授权失败", attrs);
            return;
        }

        mView.showLoading(EasyResources.getString("og173_user_loading_login"));
        GoogleAuth.getInstance().login(new GoogleAuth.LoginCallback() {
            @Override
            public void onSuccess(GoogleSignInAccount account) {
                mView.hideLoading();
                onEvent("登录首页_完成Google授权", null);
                // Only the account's id token is sent to the passport service.
                verifyGoogleToken(account.getIdToken());
            }

            @Override
            public void onCancel() {
                mView.hideLoading();
                OG173Toast.getInstance().showFailByResName("og173_user_login_cancel");
                onEvent("登录首页_取消Google授权", null);
            }

            @Override
            public void onError(ApiException exception) {
                mView.hideLoading();
                OG173Toast.getInstance().showFailByResName("og173_user_login_error");
                Map<String, String> attrs = new HashMap<>(1);
                attrs.put("errorMessage", exception.toString());
                onEvent("登录首页_Google授权失败", attrs);
                EventTracker.getInstance().onLoginFail(mView.getActivity(),
                        "google",
                        "third_auth",
                        EventExceptionHandler.getErrorMessage(exception)
                );
            }
        });
    }

    /**
     * 事件埋点
     */
    public void onEvent(String eventId, Map<String, String> attrs) {
        // Forwards the call unchanged; callers pass null when they have no attributes.
        EventTracker.getInstance().track(eventId, attrs);
    }

    @Override
    public void loginByApple() {
        if (!NetworkUtil.isNetworkConnected(mView.getActivity())) {
            OG173Toast.getInstance().showFailByResName("og173_network_unavailable");
            return;
        }

        AppleAuth.getInstance().setAuthCallback(new AppleAuth.AppleAuthCallback() {
            @Override
            public void onSuccess(String idToken) {
                verifyAppleToken(idToken);
            }

            @Override
            public void onCancel() {
                OG173Toast.getInstance().showFailByResName("og173_user_login_cancel");
                EventTracker.getInstance().track("登录首页_取消Apple授权");
            }

            @Override
            public void onError(String errorCode, String errorMessage, String errorKey) {
                // Apple errors are turned into a 422 body holding status_code, the numeric code
                // and the message, then passed through DataServiceExceptionHandler so they are
                // tracked with the same Error shape as server failures. A non-numeric errorCode
                // makes parseInt throw, and the error is then only printed.
                try {
                    int code = Integer.parseInt(errorCode);
                    JSONObject errorJson = new JSONObject();
                    errorJson.put("status_code", 422);
                    errorJson.put("code", code);
                    errorJson.put("message", errorMessage);
                    // Only for this code is errorKey attached under errors.key; every other code
                    // carries no errors object.
                    if (code == -42286) {
                        JSONObject subject = new JSONObject();
                        subject.put("key", errorKey);
                        errorJson.put("errors", subject);
                    }
                    com.u17173.og173.data.model.Error error = DataServiceExceptionHandler.handle(
                            new ResponseException(422, errorJson.toString())
                    );
                    EventTracker.getInstance().trackError("登录首页_Apple登录失败", error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Starting the Apple screen is the last step here. Loading appears later, in
        // verifyAppleToken, once a token arrives.
        Intent i = new Intent(mView.getActivity(), AppleAuthActivity.class);
        mView.getActivity().startActivity(i);
    }

}
