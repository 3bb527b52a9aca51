/*
 * Wraps the Facebook SDK login flow behind a lazily created singleton that gives one pending
 * LoginCallback the outcome of each login attempt. login() stores the callback and a weak
 * reference to the activity. If a current, unexpired token exists it answers at once; otherwise it
 * starts a read-permission login. The host must forward activity results through onActivityResult
 * so the CallbackManager can deliver them to the listener registered in the constructor. That
 * listener clears the stored callback after reporting, and it retries authorization errors a
 * bounded number of times before reporting them.
 */
package com.u17173.og173.user.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class FacebookAuth {

    private static FacebookAuth sFacebookLogin;
    private LoginCallback mCallback;
    private WeakReference<Activity> mActivity;
    private CallbackManager mCallbackManager;
    /**
     * Counts reauthorize attempts made after authorization errors; any success, cancel or reported
     * error resets it to zero.
     */
    private int mExceptionCount = 0;

    private FacebookAuth() {
        mCallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                mExceptionCount = 0;
                if (null == mCallback) {
                    return;
                }
                mCallback.onSuccess(result.getAccessToken());
                mCallback = null;
            }

            @Override
            public void onCancel() {
                mExceptionCount = 0;
                if (null == mCallback) {
                    return;
                }
                mCallback.onCancel();
                mCallback = null;
            }

            @Override
            public void onError(FacebookException e) {
                if (e instanceof FacebookAuthorizationException) {
                    Activity activity = null == mActivity ? null : mActivity.get();
                    // The counter is checked before it is incremented, so values 0 through 3 allow
                    // up to four reauthorize attempts before the error reaches the callback;
                    // without a live activity the error is reported at once.
                    if (mExceptionCount <= 3 && null != activity) {
                        LoginManager.getInstance().reauthorizeDataAccess(activity);
                        mExceptionCount++;
                        return;
                    }
                }

                mExceptionCount = 0;
                if (null == mCallback) {
                    return;
                }
                mCallback.onError(e);
                mCallback = null;
            }
        });
    }

    public static FacebookAuth getInstance() {
        if (null == sFacebookLogin) {
            sFacebookLogin = new FacebookAuth();
        }
        return sFacebookLogin;
    }

    public void login(Activity activity, LoginCallback callback) {
        this.mCallback = callback;
        // Held weakly so a pending login does not keep a finished activity alive; if the activity
        // is gone, the error handler reads null and skips retrying.
        this.mActivity = new WeakReference<>(activity);

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            callback.onSuccess(accessToken);
            return;
        }

        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    /**
     * The host activity must pass its results here; otherwise the registered listener never fires
     * and the stored callback is never answered.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public interface LoginCallback {

        void onSuccess(AccessToken accessToken);

        void onCancel();

        void onError(FacebookException e);
    }
}
