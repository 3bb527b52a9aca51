/*
 * Receives the outcome of a login: a LoginResult on success, a cancellation, or a LoginException.
 */
package com.u17173.og173;

import com.u17173.og173.exception.LoginException;
import com.u17173.og173.model.LoginResult;

public interface LoginNotifier {

    void onSuccess(LoginResult loginResult);

    void onCancel();

    void onError(LoginException e);

}
