/*
 * Runs the account management screen for the view it is given. Facebook and Google binding works
 * in two stages: the SDK login produces a token, then the passport service binds it. Unbinding,
 * account deletion and account switching each make one asynchronous call. Every flow shows a
 * loading state first, and each of its completion callbacks hides it again; these callbacks also
 * update the view, show toasts and record tracking events. Account deletion can loop through a
 * passport config refresh, a new captcha check and a repeated delete request.
 */
package com.u17173.og173.user.account;

import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.u17173.easy.common.EasyResources;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.data.DataManager;
import com.u17173.og173.data.exception.DataServiceExceptionHandler;
import com.u17173.og173.data.model.Error;
import com.u17173.og173.data.model.GeetestResult;
import com.u17173.og173.defense.DefenseListener;
import com.u17173.og173.defense.GeetestCaptcha;
import com.u17173.og173.defense.scenes.DefenseScenes;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.user.UserManager;
import com.u17173.og173.user.login.FacebookAuth;
import com.u17173.og173.user.login.GoogleAuth;
import com.u17173.og173.util.ServerConfigController;
import com.u17173.og173.util.UserUtil;
import com.u17173.og173.widget.OG173Toast;
import com.u17173.passport.PassportService;
import com.u17173.passport.model.GeetestParam;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

import java.util.HashMap;
import java.util.Map;

class AccountManagePresenter implements AccountManageContract.Presenter {

    private final AccountManageContract.View mView;
    /**
     * Used for the social bind and unbind calls. deleteAccount does not use this field; it takes
     * its service from DataManager instead.
     */
    private final PassportService mPassportService;

    public AccountManagePresenter(AccountManageContract.View view, PassportService passportService) {
        mView = view;
        mPassportService = passportService;
    }

    @Override
    public void bindEmail() {
        // Only navigates through the view; no request is made here. modifyPassword does the same
        // thing with 7.
        mView.start(6);
    }

    @Override
    public void bindFacebook() {
        // This loading state lasts through both stages. It is hidden by the cancel callback, by
        // the auth error callback, or by the passport response in bindFacebookByToken.
        mView.showLoading(EasyResources.getString("og173_user_loading_bind"));
        FacebookAuth.getInstance().login(mView.getActivity(), new FacebookAuth.LoginCallback() {
            @Override
            public void onSuccess(AccessToken accessToken) {
                EventTracker.getInstance().track("账号管理_完成Facebook授权");
                // Only the token string is forwarded, and the loading state stays visible until
                // the passport request returns.
                bindFacebookByToken(accessToken.getToken());
            }

            @Override
            public void onCancel() {
                EventTracker.getInstance().track("账号管理_取消Facebook授权");
                mView.hideLoading();
            }

            @Override
            public void onError(FacebookException exception) {
                // The first track call does not get this map. Only the bind-failure event carries
                // all three keys, and failNode third_auth sets SDK failures apart from
                // passport_bind and passport_user_info failures.
                Map<String, String> authErrorMap = new HashMap<>(1);
                authErrorMap.put("errorMessage", exception.toString());
                EventTracker.getInstance().track("账号管理_Facebook授权失败");
                authErrorMap.put("failReason", exception.toString());
                authErrorMap.put("failNode", "third_auth");
                EventTracker.getInstance().track("账号管理_绑定Facebook失败", authErrorMap);

                mView.hideLoading();
                OG173Toast.getInstance().showFail(exception.toString());
            }
        });
    }

    private void bindFacebookByToken(String token) {
        // Sends the Facebook access token to the passport service, which links that Facebook
        // account to the current user.
        mPassportService.bindFacebook(token, new ResponseCallback<PassportResult>() {
            @Override
            public void onSuccess(Response<PassportResult> response) {
                mView.hideLoading();
                OG173Toast.getInstance().showSuccessByResName("og173_user_toast_bind_success");
                // The user is fetched again so the view can show the new binding. The bind-failure
                // event name is passed in so that a failed refresh is recorded under it with
                // failNode passport_user_info.
                refreshUserInfoAfterBind("账号管理_绑定Facebook失败");

                // 绑定成功后，将保存的用户登录方式清除
                UserManager.getInstance().cleanLatestLoginUserType();

                EventTracker.getInstance().track("账号管理_完成Facebook绑定");
            }

            @Override
            public void onFail(Throwable e) {
                mView.hideLoading();
                // Turns the throwable into an Error, whose errorMessage becomes the failReason of
                // the tracked event.
                Error error = DataServiceExceptionHandler.handle(e);

                Map<String, String> bindErrorMap = new HashMap<>();
                bindErrorMap.put("failReason", error.errorMessage);
                bindErrorMap.put("failNode", "passport_bind");
                EventTracker.getInstance().track("账号管理_绑定Facebook失败", bindErrorMap);
            }
        });
    }

    @Override
    public void bindGoogle() {
        mView.showLoading(EasyResources.getString("og173_user_loading_bind"));
        // Unlike the Facebook flow, no activity is passed to the Google login call.
        GoogleAuth.getInstance().login(new GoogleAuth.LoginCallback() {

            @Override
            public void onSuccess(GoogleSignInAccount account) {
                EventTracker.getInstance().track("账号管理_完成Google授权");
                // The Google ID token is what gets sent to the passport bind.
                bindGoogleByToken(account.getIdToken());
            }

            @Override
            public void onCancel() {
                EventTracker.getInstance().track("账号管理_取消Google授权");
                mView.hideLoading();
            }

            @Override
            public void onError(ApiException e) {
                Map<String, String> authErrorMap = new HashMap<>(1);
                authErrorMap.put("errorMessage", e.toString());
                EventTracker.getInstance().track("账号管理_Google授权失败");
                authErrorMap.put("failReason", e.toString());
                authErrorMap.put("failNode", "third_auth");
                EventTracker.getInstance().track("账号管理_绑定Google失败", authErrorMap);

                mView.hideLoading();
                // Prefers the readable Google status string for the code. If that string is empty,
                // it falls back to the exception message, so the toast is not blank.
                String hint = GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode());
                if (TextUtils.isEmpty(hint)) {
                    hint = e.getMessage();
                }

                OG173Toast.getInstance().showFail(hint);
            }
        });
    }

    private void bindGoogleByToken(String token) {
        mPassportService.bindGoogle(token, new ResponseCallback<PassportResult>() {
            @Override
            public void onSuccess(Response<PassportResult> response) {
                mView.hideLoading();
                OG173Toast.getInstance().showSuccessByResName("og173_user_toast_bind_success");
                refreshUserInfoAfterBind("账号管理_绑定Google失败");

                // 绑定成功后，将保存的用户登录方式清除
                UserManager.getInstance().cleanLatestLoginUserType();

                EventTracker.getInstance().track("账号管理_完成Google绑定");
            }

            @Override
            public void onFail(Throwable e) {
                mView.hideLoading();
                Error error = DataServiceExceptionHandler.handle(e);

                Map<String, String> bindErrorMap = new HashMap<>();
                bindErrorMap.put("failReason", error.errorMessage);
                bindErrorMap.put("failNode", "passport_bind");
                EventTracker.getInstance().track("账号管理_绑定Google失败", bindErrorMap);

                // After a failed Google bind, the user is signed out of the Google SDK; the
                // Facebook failure path has no matching step.
                GoogleAuth.getInstance().logout(null);
            }
        });
    }

    /**
     * 用来给绑定后的用户调用
     */
    private void refreshUserInfoAfterBind(final String eventName) {
        // onTokenInvalid does nothing, so an invalid token leaves the view as it was and records
        // no event.
        UserManager.getInstance().refreshUser(new UserManager.RefreshUserCallback() {
            @Override
            public void onTokenInvalid() {
            }

            @Override
            public void onSuccess(User user, int userType) {
                // The view is rebuilt from the fetched user, so it shows whatever the server now
                // reports for the social bindings.
                mView.setViewByUser(user);
            }

            @Override
            public void onError(Throwable throwable) {
                Error error = DataServiceExceptionHandler.handle(throwable);

                Map<String, String> bindErrorMap = new HashMap<>();
                bindErrorMap.put("failReason", error.errorMessage);
                bindErrorMap.put("failNode", "passport_user_info");
                EventTracker.getInstance().track(eventName, bindErrorMap);

            }
        });
    }

    @Override
    public void deleteAccount(GeetestResult deleteAccount) {
        // A null captcha result leaves every field at its default, and the delete request is still
        // sent with that empty parameter.
        GeetestParam GeetestParam = new GeetestParam();
        if (deleteAccount != null) {
            GeetestParam.captchaId = deleteAccount.captchaId;
            GeetestParam.lotNumber = deleteAccount.lotNumber;
            GeetestParam.passToken = deleteAccount.passToken;
            GeetestParam.captchaOutput = deleteAccount.captchaOutput;
            GeetestParam.time = deleteAccount.genTime;
            GeetestParam.offline = deleteAccount.isOffline;
        }
        mView.showLoading(EasyResources.getString("og173_user_loading_delete_account"));
        // The callback is a raw ResponseCallback, so the response body is never read; only success
        // or failure matters.
        DataManager.getInstance().getPassportService().deleteAccount(GeetestParam, new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                mView.hideLoading();
                // Success means the account is gone, so switchAccount logs out and closes the
                // screen. It shows its own loading state right after this one is hidden.
                switchAccount();
                EventTracker.getInstance().track("账号管理_完成注销账号");
            }

            @Override
            public void onFail(Throwable e) {
                mView.hideLoading();
                Error error = DataServiceExceptionHandler.handle(e);
                // The failure is always tracked, before the check for whether a retry applies.
                EventTracker.getInstance().trackError("账号管理_注销账号失败", error);
                // Only failures that GeetestCaptcha flags as needing fresh config lead to a retry.
                // Any other failure ends here after tracking.
                if (GeetestCaptcha.getInstance().needRefreshConfig(e)) {
                    // Sync passport server config then retry.
                    ServerConfigController.getInstance().refreshPassportServerConfig(new ServerConfigController.SyncProcessListener() {
                        @Override
                        public void onStart() {
                            mView.showLoading(EasyResources.getString("og173_user_loading_delete_account"));
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.hideLoading();
                        }

                        @Override
                        public void onSuccess() {
                            mView.hideLoading();

                            // Retry geetest captcha.
                            retryGeetestCaptcha();
                        }
                    });
                }
            }
        });
    }

    private void retryGeetestCaptcha() {
        GeetestCaptcha.getInstance().verify(DefenseScenes.DELETE_ACCOUNT, new DefenseListener() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(GeetestResult data) {
                // The fresh captcha fields fill the GeetestParam on this next delete attempt.
                deleteAccount(data);
            }
        });
    }

    @Override
    public void modifyPassword() {
        mView.start(7);
    }

    @Override
    public void refreshUser() {
        // Works the same way as refreshUserInfoAfterBind, but errors and invalid tokens are
        // silently ignored and nothing is tracked.
        UserManager.getInstance().refreshUser(new UserManager.RefreshUserCallback() {
            @Override
            public void onTokenInvalid() {
            }

            @Override
            public void onSuccess(User user, int userType) {
                mView.setViewByUser(user);
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    @Override
    public void switchAccount() {
        mView.showLoading(EasyResources.getString("og173_user_loading_loading"));
        // onComplete is the only callback overridden, so the loading state is hidden and the view
        // closed once logout finishes, whatever its outcome.
        UserUtil.logout(new UserUtil.LogoutCallback() {

            @Override
            public void onComplete() {
                mView.hideLoading();
                mView.close();

                // event 退出登录成功
                EventTracker.getInstance().onEvent(mView.getActivity(), "账号管理_退出登录成功");
            }
        });
    }

    @Override
    public void unbindFacebook() {
        mView.showLoading(EasyResources.getString("og173_user_loading_unbind"));
        mPassportService.unbindFacebook(new ResponseCallback<PassportResult>() {
            @Override
            public void onSuccess(Response<PassportResult> response) {
                mView.hideLoading();
                // The cached user is changed locally from the known result rather than waiting for
                // the server. This requires getUser and its social field to be non-null.
                User user = UserManager.getInstance().getUser();
                user.social.facebook = false;
                // The flag is saved before the view is updated, so the cached user and the screen
                // agree.
                UserManager.getInstance().saveUser(user);
                // 解绑完成后，将保存的用户登录方式清除
                UserManager.getInstance().cleanLatestLoginUserType();
                // The view reflects the local change right away.
                mView.setViewByUser(user);

                // 刷新用户信息
                UserManager.getInstance().refreshUser(null);
                // refreshUser(null) on the line above fetches the server copy without a callback,
                // so this view is not updated from that copy here.
                OG173Toast.getInstance().showSuccessByResName("og173_user_toast_unbind_success");
                EventTracker.getInstance().track("账号管理_解绑Facebook成功");
            }

            @Override
            public void onFail(Throwable e) {
                mView.hideLoading();
                Error error = DataServiceExceptionHandler.handle(e);
                EventTracker.getInstance().trackError("账号管理_解绑Facebook失败", error);
            }
        });
    }

    @Override
    public void unbindGoogle() {
        mView.showLoading(EasyResources.getString("og173_user_loading_unbind"));
        mPassportService.unbindGoogle(new ResponseCallback<PassportResult>() {
            @Override
            public void onSuccess(Response<PassportResult> response) {
                mView.hideLoading();
                User user = UserManager.getInstance().getUser();
                // Same pattern as unbindFacebook: clear the Google flag locally, save it, clear
                // the stored login type, update the view, then refresh without a callback.
                user.social.google = false;
                UserManager.getInstance().saveUser(user);
                // 解绑完成后，将保存的用户登录方式清除
                UserManager.getInstance().cleanLatestLoginUserType();
                mView.setViewByUser(user);

                // 刷新用户信息
                UserManager.getInstance().refreshUser(null);
                OG173Toast.getInstance().showSuccessByResName("og173_user_toast_unbind_success");
                EventTracker.getInstance().track("账号管理_解绑Google成功");
            }

            @Override
            public void onFail(Throwable e) {
                // Failures are only tracked; the cached user is left unchanged, so the Google flag
                // stays set.
                mView.hideLoading();
                Error error = DataServiceExceptionHandler.handle(e);
                EventTracker.getInstance().trackError("账号管理_解绑Google失败", error);
            }
        });
    }

}
