/*
 * Runs Google sign-in through a GoogleSignInClient that requests an ID token for the configured
 * auth token value and the user's email. login() stores a single pending callback and launches the
 * sign-in intent from the currently alive activity under RC_SIGN_IN. The host activity must pass
 * its result into onActivityResult, which turns the intent into a task and reports success, cancel
 * or error once before dropping the callback. logout() signs the client out and relays the
 * finished task to an optional listener.
 */
package com.u17173.og173.user.login;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.u17173.easy.common.EasyActivity;
import com.u17173.og173.OG173;

/**
 * 谷歌登录
 */
public class GoogleAuth {

    // Code to identify a sign-in activity response
    public static final int RC_SIGN_IN = 9001;
    private static final String TAG = "GoogleLogin";
    private static GoogleAuth sGoogleLogin;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Listener of the pending login; while it is null, any sign-in result that arrives is ignored.
     */
    private LoginCallback mCallback;

    /**
     * The client is built only if an alive activity exists when the singleton is first created.
     * Otherwise mGoogleSignInClient stays null, and a later getInstance() call creates the
     * singleton again.
     */
    private GoogleAuth() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(OG173.getInstance().getInitConfig().googleAuthToken)
                .requestEmail()
                .build();

        Activity activity = EasyActivity.getInstance().getAliveActivity();
        if (null == activity) {
            return;
        }
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    public static GoogleAuth getInstance() {
        if (null == sGoogleLogin || null == sGoogleLogin.mGoogleSignInClient) {
            sGoogleLogin = new GoogleAuth();
        }
        return sGoogleLogin;
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        if (null == mCallback) {
            return;
        }

        try {
            // getResult throws the task's ApiException when sign-in failed, so every failure goes
            // to the catch block.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            mCallback.onSuccess(account);
            mCallback = null;
        } catch (ApiException e) {
            // Status code 12501: 用户取消授权
            if (e.getStatusCode() == 12501) {
                mCallback.onCancel();
            } else {
                mCallback.onError(e);
            }

            // Cleared in both branches so a second result cannot call the same listener again.
            mCallback = null;
        }
    }

    public void login(LoginCallback callback) {
        Activity activity = EasyActivity.getInstance().getAliveActivity();
        // With no alive activity the method returns before storing the callback, so the caller
        // receives no answer at all.
        if (null == activity) {
            return;
        }
        this.mCallback = callback;
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void logout(LogoutCallback callback) {
        // The sign-out runs even when callback is null; the finished task is then simply dropped.
        mGoogleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (callback != null) {
                    callback.onComplete(task);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored, so the host can forward every activity
        // result here without filtering.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    public interface LoginCallback {

        void onSuccess(GoogleSignInAccount account);

        void onCancel();

        void onError(ApiException e);
    }

    public interface LogoutCallback {

        void onComplete(Task<Void> task);
    }
}
