/*
 * Routes channel SDK results for init, login, logout and payment into the hub's notifiers. A login
 * success first exchanges the channel credentials with the hub's data service, and only then
 * reports a hub access token. The other results are posted to the main thread and forwarded
 * unchanged. The static sIsLogout flag is shared by all entry points, so a server login response
 * that arrives after a cancel, error or logout is discarded.
 */
package com.u17173.gamehub.gop;

import android.app.Activity;

import com.u17173.easy.common.EasyActivity;
import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.MainThreadController;
import com.u17173.gamehub.announce.AnnounceHandler;
import com.u17173.gamehub.data.DataManager;
import com.u17173.gamehub.data.model.Login;
import com.u17173.og173.data.model.Result;
import com.u17173.gamehub.event.GameHubEventTracker;
import com.u17173.gamehub.exception.LoginException;
import com.u17173.gamehub.exception.LogoutException;
import com.u17173.gamehub.exception.PayException;
import com.u17173.gamehub.extend.GameHubExtend;
import com.u17173.gamehub.model.LoginResult;
import com.u17173.gamehub.view.GProgressDialog;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

public class GopNotifyHandler {

    /**
     * Cleared when onLoginSuccess starts, and set by login cancel, login error and both logout
     * results. It is set before posting, so an in-flight server login response sees the change at
     * once.
     */
    public static boolean sIsLogout;

    public static void onInitComplete() {
        GameHub.getInstance().onGopInitComplete();
    }

    public static void onLoginSuccess(String openId, String openToken, String accessToken) {
        sIsLogout = false;

        // Without a live activity there is nothing to host the progress dialog, so the method
        // returns and no login notifier is called.
        final Activity activity = EasyActivity.getInstance().getAliveActivity();
        if (activity == null) {
            return;
        }
        final GProgressDialog dialog = new GProgressDialog(activity);
        dialog.show();

        // Read before the request so the same id is sent to the server and later copied into the
        // LoginResult.
        final String channelId = GameHubExtend.getInstance().getChannelId();
        DataManager.getInstance().getDataService().login(openId, openToken, accessToken, channelId, GameHub.getInstance().getInitConfig().cmbi, new ResponseCallback<Result<Login>>() {
            @Override
            public void onFail(Throwable throwable) {
                // The dialog is dismissed before notifying in both branches; this failure path
                // does not check sIsLogout.
                dismiss();
                GameHub.getInstance().getLoginNotifier().onError(new LoginException(0, "gp173 login fail", throwable));
            }

            @Override
            public void onSuccess(Response<Result<Login>> response) {
                dismiss();
                // A cancel, error or logout that arrived while the request was pending has set
                // sIsLogout, so this late success is dropped without notifying anyone.
                if (sIsLogout) {
                    return;
                }
                LoginResult result = new LoginResult();
                // The hub access token comes from the server response and replaces the channel
                // token that was sent.
                result.accessToken = response.getModel().data.accessToken;
                result.channelId = channelId;
                GameHub.getInstance().getLoginNotifier().onSuccess(result);
                GameHubEventTracker.getInstance().onLoginSuccess();
                AnnounceHandler.getAnnouncement();
            }

            private void dismiss() {
                dialog.dismiss();
            }

        });
    }

    public static void onLoginCancel() {
        sIsLogout = true;
        MainThreadController.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                GameHub.getInstance().getLoginNotifier().onCancel();
            }
        });
    }

    public static void onLoginError(final Throwable throwable) {
        sIsLogout = true;
        MainThreadController.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                GameHub.getInstance().getLoginNotifier().onError(new LoginException(0, "gp173 login fail", throwable));
            }
        });
    }

    public static void onLogoutSuccess() {
        sIsLogout = true;
        MainThreadController.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                GameHub.getInstance().getLogoutNotifier().onSuccess();
                GameHubEventTracker.getInstance().onLogoutSuccess();
            }
        });
    }

    public static void onLogoutError(final LogoutException e) {
        sIsLogout = true;
        MainThreadController.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                GameHub.getInstance().getLogoutNotifier().onError(e);
            }
        });
    }

    /**
     * Pay results do not touch sIsLogout; they are only relayed on the main thread.
     */
    public static void onPayCancel() {
        MainThreadController.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                GameHub.getInstance().getPayResultNotifier().onCancel();
            }
        });
    }

    public static void onPaySuccess() {
        MainThreadController.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                GameHub.getInstance().getPayResultNotifier().onSuccess();
                GameHubEventTracker.getInstance().onPaySuccess();
            }
        });
    }

    public static void onPayError(final PayException e) {
        MainThreadController.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                 GameHub.getInstance().getPayResultNotifier().onError(e);
            }
        });
    }

}
