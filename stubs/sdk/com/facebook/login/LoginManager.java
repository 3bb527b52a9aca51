/*
 * Stand-in for Facebook Login. The login dialog is an activity started for a result; its intent
 * carries the token of the device's Facebook user (standin.player), and the dialog answers with
 * that intent when the player logs in, or with RESULT_CANCELED when the player backs out.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    /** The request code of the login dialog. */
    public static final int REQUEST_CODE = 64206;
    static final String EXTRA_TOKEN = "standin.facebook.TOKEN";
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Turns the dialog's answer into a callback. */
    public interface ResultHandler {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).handlers.add((requestCode, resultCode, data) -> {
            if (requestCode != REQUEST_CODE) {
                return false;
            }
            String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (token == null) {
                callback.onError(new FacebookException("no access token in the login answer"));
            } else {
                AccessToken accessToken = new AccessToken(token, System.currentTimeMillis() + 60L * 24 * 3600 * 1000);
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            }
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent dialog = new Intent("com.facebook.LOGIN")
                .putExtra("permissions", String.join(",", permissions))
                .putExtra(EXTRA_TOKEN, "facebook-token:standin.player:" + String.join(",", permissions));
        activity.startActivityForResult(dialog, REQUEST_CODE);
    }

    public void reauthorizeDataAccess(Activity activity) {
        logInWithReadPermissions(activity, java.util.Collections.singletonList("public_profile"));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
