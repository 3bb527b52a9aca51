/*
 * Forwards login, logout, enter-game and real-name events to the EasyOnline SDK. init sets
 * EasyOnline up with the app, the user agent and the appId. Every other method returns silently
 * while EasyOnline.getInstance() is null. Login and logout are also guarded by EasyOnline's own
 * isLogin state, so repeated calls send no duplicate events.
 */
package com.u17173.og173.util;

import com.u17173.easy.common.EasyApp;
import com.u17173.easy.online.EasyOnline;
import com.u17173.og173.config.InitConfig;
import com.u17173.og173.data.UserAgent;
import com.u17173.og173.log.OG173Logger;
import com.u17173.og173.user.UserManager;
import com.u17173.passport.model.User;

/**
 * 帮助处理 EasyOnline SDK 的辅助类.
 */
public class EasyOnlineUtil {

    public static void init(InitConfig config) {
        EasyOnline.init(EasyApp.getInstance().getApp(), UserAgent.getInstance().getValue(), config.appId);
    }

    public static void loginOnlineIfNeed() {
        if (unavailable()) {
            return;
        }

        OG173Logger.getInstance().d("EasyOnlineUtil", "loginOnlineIfNeed isLogin=" + EasyOnline.getInstance().isLogin());
        // No logged-in user means there is nothing to report, so the SDK login is skipped.
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            // 用户未登录时，直接跳过
            return;
        }

        // Checked after the user check, so onLogin is sent only for a logged-in user who has not
        // yet been logged in to EasyOnline.
        if (EasyOnline.getInstance().isLogin()) {
            // EasyOnline 已经登录
            return;
        }

        OG173Logger.getInstance().d("EasyOnlineUtil", "onLogin");
        // Passes the user's id and ai; the false and -1 arguments are passed through unchanged.
        EasyOnline.getInstance().onLogin(user.id, user.ai, false, -1);
    }

    public static void logoutOnlineIfNeed() {
        if (unavailable()) {
            return;
        }

        OG173Logger.getInstance().d("EasyOnlineUtil", "loginOnlineIfNeed isLogin=" + EasyOnline.getInstance().isLogin());
        // onLogout is sent only when EasyOnline reports a login, so calling this twice logs out
        // once.
        if (!EasyOnline.getInstance().isLogin()) {
            // EasyOnline 未登录，无需登出
            return;
        }

        OG173Logger.getInstance().d("EasyOnlineUtil", "onLogout");
        EasyOnline.getInstance().onLogout();
    }

    public static void onEnterGame(String serverCode, String roleCode) {
        if (unavailable()) {
            return;
        }
        EasyOnline.getInstance().onEnterGame(serverCode, roleCode);
    }


    /**
     * The single availability test for all public methods except init: true while
     * EasyOnline.getInstance() returns null.
     */
    private static boolean unavailable() {
        return EasyOnline.getInstance() == null;
    }

    @Deprecated
    public static void updateRealNameInfo(boolean authentication, int minor, String identifier) {
        if (unavailable()) {
            return;
        }

        EasyOnline.getInstance().updateRealNameInfo(authentication, minor, identifier);
    }
}
