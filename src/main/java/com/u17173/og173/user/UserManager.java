/*
 * Keeps the signed-in passport user and the local login history, persisting both through OG173's
 * cache config. The user is cached in memory after the first getUser read. isLogin only becomes
 * true once saveUser runs, so a user restored from cache alone does not count as logged in.
 * refreshUser and verifyToken both go through internalRefreshUser, which calls the user service
 * and, on success, merges the server copy into the cached user and saves it. Separate keys hold a
 * most-recent-first account list capped at five, the last login user type and the date of the last
 * quick login.
 */
package com.u17173.og173.user;

import com.u17173.easy.common.EasyString;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.ResponseException;
import com.u17173.og173.OG173;
import com.u17173.og173.data.DataManager;
import com.u17173.og173.util.TimeUtil;
import com.u17173.og173.util.UserUtil;
import com.u17173.passport.model.PassportResult;
import com.u17173.passport.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理用户登录信息。
 */
public class UserManager {

    /**
     * Results of a refresh: onTokenInvalid covers both a missing cached user and an HTTP 401, and
     * onError covers any other failure.
     */
    public interface RefreshUserCallback {

        void onSuccess(User user, int code);

        void onTokenInvalid();

        void onError(Throwable e);
    }

    private static final String SAVE_KEY = "user";
    public static final String ACCOUNTS = "accounts";
    public static final String LATEST_LOGIN_USER_TYPE = "latest_login_user_type";
    public static final String QUICK_LOGIN_TIME = "quick_login_time";

    private static UserManager sUserManager;

    /**
     * Set by saveUser and cleared by cleanUser; isLogin also requires mUser to be non-null.
     */
    private boolean mIsLogin;
    private User mUser;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (sUserManager == null) {
            sUserManager = new UserManager();
        }

        return sUserManager;
    }

    /**
     * 更新用户信息。
     */
    private void internalRefreshUser(boolean verify, final RefreshUserCallback freshUserCallback) {
        // Without a cached user no request is made, and the callback is told at once that the
        // token is invalid.
        final User user = getUser();
        if (user == null) {
            if (freshUserCallback != null) {
                freshUserCallback.onTokenInvalid();
            }
            return;
        }

        ResponseCallback<PassportResult<User>> responseCallback = new ResponseCallback<PassportResult<User>>() {
            @Override
            public void onSuccess(Response<PassportResult<User>> response) {
                // The server copy is merged into the existing cached object rather than replacing
                // it. Saving it marks the session logged in and stamps cacheTime.
                User serverUser = response.getModel().data;
                UserUtil.updateUser(user, serverUser);
                UserManager.getInstance().saveUser(user);

                if (freshUserCallback != null) {
                    freshUserCallback.onSuccess(user, response.getModel().code);
                }
            }

            @Override
            public void onFail(Throwable e) {
                e.printStackTrace();
                if (e instanceof ResponseException) {
                    // Only a ResponseException with code 401 counts as an invalid token;
                    // everything else, including other HTTP codes, goes to onError.
                    if (((ResponseException) e).getCode() == 401) {
                        if (freshUserCallback != null) {
                            freshUserCallback.onTokenInvalid();
                        }
                        return;
                    }
                }

                if (freshUserCallback != null) {
                    freshUserCallback.onError(e);
                }
            }
        };

        // verify selects the service's verify call, otherwise its plain user fetch; both share the
        // same callback handling.
        if (verify) {
            DataManager.getInstance().getUserService().verify(responseCallback);
        } else {
            DataManager.getInstance().getUserService().getUser(responseCallback);
        }
    }

    public void cleanLatestLoginUserType() {
        OG173.getInstance().getCacheConfig().remove(LATEST_LOGIN_USER_TYPE);
    }

    public void cleanUser() {
        mIsLogin = false;
        mUser = null;
        OG173.getInstance().getCacheConfig().remove(SAVE_KEY);
    }

    public void deleteLoginAccount(String account) {
        List<String> accounts = OG173.getInstance()
                .getCacheConfig()
                .readObjects(UserManager.ACCOUNTS, String.class);

        if (accounts == null) {
            return;
        }

        // Removing an account that is not in the list leaves the list unchanged, but it is still
        // saved back.
        accounts.remove(account);

        OG173.getInstance()
                .getCacheConfig()
                .saveObjects(UserManager.ACCOUNTS, accounts);
    }

    /**
     * Accounts are stored most recent first, so index 0 is the last login; returns null when none
     * are stored.
     */
    public String getLatestLoginAccount() {
        String[] loginAccounts = getLoginAccounts();
        if (loginAccounts.length == 0) {
            return null;
        }

        return loginAccounts[0];
    }

    public String getLatestLoginUserType() {
        return OG173.getInstance()
                .getCacheConfig()
                .readString(LATEST_LOGIN_USER_TYPE, "");
    }

    /**
     * Returns an empty array, never null, when nothing is stored.
     */
    public String[] getLoginAccounts() {
        List<String> accounts = OG173.getInstance()
                .getCacheConfig()
                .readObjects(ACCOUNTS, String.class);

        if (accounts == null || accounts.size() == 0) {
            return new String[0];
        }

        String[] result = new String[accounts.size()];
        accounts.toArray(result);
        return result;
    }

    public User getUser() {
        // Reads the cache only while no user is held in memory; after cleanUser the next call
        // reads the cache again, which cleanUser has emptied.
        if (mUser == null) {
            mUser = OG173.getInstance().getCacheConfig().readObject(SAVE_KEY, User.class);
        }

        return mUser;
    }

    public boolean isLogin() {
        return mIsLogin && mUser != null;
    }

    /**
     * 当日是否首次快速登录。
     */
    public boolean isTodayFirstQuickLogin() {
        // Today counts as the first quick login when no date is stored, or when the stored date
        // differs from the first space-separated token of TimeUtil.getTime().
        // refreshQuickLoginTime writes the date in that same form.
        String lastLoginDate = OG173.getInstance()
                .getCacheConfig()
                .readString(QUICK_LOGIN_TIME, "");

        if (EasyString.isEmpty(lastLoginDate)) {
            return true;
        }

        return !lastLoginDate.equals(TimeUtil.getTime().split(" ")[0]);
    }

    public void refreshQuickLoginTime() {
        String currentDate = TimeUtil.getTime().split(" ")[0];
        OG173.getInstance()
                .getCacheConfig()
                .saveString(QUICK_LOGIN_TIME, currentDate);
    }

    public void refreshUser(RefreshUserCallback callback) {
        internalRefreshUser(false, callback);
    }

    public void saveLatestLoginUserType(String type) {
        OG173.getInstance()
                .getCacheConfig()
                .saveString(LATEST_LOGIN_USER_TYPE, type);
    }

    public void saveLoginAccount(String account) {
        List<String> accounts = OG173.getInstance()
                .getCacheConfig()
                .readObjects(UserManager.ACCOUNTS, String.class);

        // Most-recent-first list of at most five accounts.
        if (accounts == null) {
            accounts = new ArrayList<>(5);
        }

        // remove duplicate account.
        accounts.remove(account);

        // Worked cases: saving f into [a,b,c,d,e] drops index 4 and gives [f,a,b,c,d]. Saving c
        // into the same list first removes c, leaving four, and gives [c,a,b,d,e].
        if (accounts.size() >= 5) {
            accounts.remove(4);
        }

        accounts.add(0, account);

        OG173.getInstance()
                .getCacheConfig()
                .saveObjects(UserManager.ACCOUNTS, accounts);
    }

    public void saveUser(User user) {
        // user must be non-null, because its cacheTime is set to the current time in seconds
        // before it is persisted.
        mIsLogin = true;
        mUser = user;
        user.cacheTime = TimeUtil.getCurrentTimeSecondValue();
        OG173.getInstance().getCacheConfig().saveObject(SAVE_KEY, user);
    }

    public void verifyToken(final RefreshUserCallback callback) {
        internalRefreshUser(true, callback);
    }
}
