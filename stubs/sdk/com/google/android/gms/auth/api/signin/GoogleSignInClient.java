/* Stand-in for Google Sign-In: the client that makes the sign-in intent and signs out. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    static final String ACCOUNT = "standin.player@gmail.example";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** The account picker's intent, carrying the id token of the device's account for this app. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "google-id:" + options.serverClientId + ":" + ACCOUNT);
    }

    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
