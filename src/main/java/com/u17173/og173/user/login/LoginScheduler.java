/*
 * Shared follow-up for every login path, plus logout handling. onLoginSuccess builds the
 * LoginResult for the game's login notifier, then runs billing, register-event and analytics
 * steps. For guest users it may show a bind-email dialog. onLoginFail and onLogout both end in
 * cleanLoginInfo, which clears stored user data and both third-party sessions. Every method is
 * static and keeps no state of its own.
 */
package com.u17173.og173.user.login;

import android.app.Activity;

import com.u17173.easy.common.EasyActivity;
import com.u17173.easy.common.EasyApp;
import com.u17173.easy.common.EasyString;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.json.exception.ModelConvertException;
import com.u17173.og173.OG173;
import com.u17173.og173.data.DataManager;
import com.u17173.og173.data.UserAgent;
import com.u17173.og173.data.model.FirstLogin;
import com.u17173.og173.data.model.Result;
import com.u17173.og173.defense.GeetestCaptcha;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.exception.LoginException;
import com.u17173.og173.log.OG173Logger;
import com.u17173.og173.model.LoginResult;
import com.u17173.og173.model.LoginResultParams;
import com.u17173.og173.user.UserManager;
import com.u17173.og173.user.UserPageDialog;
import com.u17173.og173.util.EasyOnlineUtil;
import com.u17173.og173.widget.DialogHook;
import com.u17173.passport.model.User;

/**
 * 账号登录调度器，当用户登录成功和登录失败的时候，统一处理的逻辑将在这个类中处理
 */
public class LoginScheduler {

    /**
     * 统一处理账号体系登录成功后续业务的方法
     */
    public static void onLoginSuccess(User user) {
        // Combines the user token, the current user agent and the app id from the init config.
        LoginResultParams loginResultParams = new LoginResultParams(user.token,
                UserAgent.getInstance().getValue(),
                OG173.getInstance().getInitConfig().getAppId()
        );

        try {
            // If building the LoginResult throws ModelConvertException, the notifier receives a
            // LoginException and none of the later steps run.
            LoginResult loginResult = new LoginResult(loginResultParams.toJson());
            if (OG173.getInstance().getLoginNotifier() != null) {
                OG173.getInstance().getLoginNotifier().onSuccess(loginResult);
            }
            OG173.getInstance().getGooglePlayBilling().recordPreRegister();
            OG173.getInstance().getGooglePlayBilling().patch();

            // Asynchronous; a register event is sent only when the server reports a first login.
            uploadRegisterIfNeed(user);

            // Events and the prompt need a live Activity; without one they are skipped, but
            // captcha state is still updated below.
            Activity activity = EasyActivity.getInstance().getAliveActivity();
            if (activity != null) {
                EventTracker.getInstance().onLoginSuccess(activity,
                        user.id, user.name, user.isQuickLoginUser());
                // The prompt appears only for guest users without an email, and only when
                // isTodayFirstQuickLogin is true. setCancelable(false) stops the back key from
                // dismissing it.
                if (user.isQuickLoginUser() && EasyString.isEmpty(user.email) &&
                        UserManager.getInstance().isTodayFirstQuickLogin()) {
                    EventTracker.getInstance().onEvent(activity,
                            "绑定邮箱提示_显示提示");
                    UserPageDialog dialog = UserPageDialog.newInstance(
                            activity, 8);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            GeetestCaptcha.getInstance().onLoginSuccess();
        } catch (ModelConvertException e) {
            e.printStackTrace();
            if (OG173.getInstance().getLoginNotifier() != null) {
                OG173.getInstance().getLoginNotifier().onError(new LoginException());
            }
        }
    }

    /**
     * 统一处理账号体系登录失败后续业务的方法
     */
    public static void onLoginFail() {
        cleanLoginInfo();
    }

    /**
     * 登出时统一处理的业务
     */
    public static void onLogout() {


        // Order matters here. The online session and open dialogs are closed first, then local
        // login data is cleared, and only then do the game's notifier and the logout event run.
        EasyOnlineUtil.logoutOnlineIfNeed();

        DialogHook.getInstance().dismissAll();
        DialogHook.getInstance().clean();

        cleanLoginInfo();

        if (OG173.getInstance().getLogoutNotifier() != null) {
            OG173.getInstance().getLogoutNotifier().onComplete();
        }

        Activity activity = EasyActivity.getInstance().getAliveActivity();
        if (activity != null) {
            EventTracker.getInstance().onLogoutSuccess(activity);
        }
    }

    /**
     * All four steps share one catch, so an exception skips the remaining logouts but never
     * reaches the caller.
     */
    private static void cleanLoginInfo() {
        try {
            DataManager.getInstance().logout();
            UserManager.getInstance().cleanUser();
            FacebookAuth.getInstance().logout();
            GoogleAuth.getInstance().logout(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void uploadRegisterIfNeed(final User user) {
        DataManager.getInstance().getUserService().getFirstLogin(
                new ResponseCallback<Result<FirstLogin>>() {
                    @Override
                    public void onSuccess(Response<Result<FirstLogin>> response) {
                        FirstLogin firstLogin = response.getModel().data;
                        OG173Logger.getInstance().d("G17173",
                                "first login get success: " + firstLogin.value);
                        // A value above zero marks a first login and triggers the register event
                        // with the user's name, id and type.
                        if (firstLogin.value > 0) {
                            EventTracker.getInstance().onRegisterSuccess(
                                    EasyApp.getInstance().getApp(),
                                    user.name, user.id, user.type);
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {

                    }
                });
    }

}
