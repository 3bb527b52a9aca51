/*
 * Login outcome listener: success with a LoginResult, failure with a LoginException, or
 * cancellation.
 */
package com.u17173.gamehub.notifier;

import com.u17173.gamehub.exception.LoginException;
import com.u17173.gamehub.model.LoginResult;

public interface LoginNotifier {
    void onSuccess(LoginResult result);

    void onError(LoginException e);

    void onCancel();
}
