/*
 * Presenter for the simple login page: on top of the shared LoginPresenter, it reads the last used
 * login type and maps it to the matching tag call on the view.
 */
package com.u17173.og173.user.login;

import com.u17173.og173.user.UserManager;
import com.u17173.passport.PassportService;

public class SimpleLoginPresenter extends LoginPresenter implements LoginContract.SimpleLoginPresenter {
    private final LoginContract.SimpleLoginView mView;

    public SimpleLoginPresenter(LoginContract.SimpleLoginView view, PassportService passportService) {
        super(view, passportService);
        this.mView = view;
    }

    @Override
    public void checkLatestLoginUserType() {
        // The value is used as a switch key, so it must not be null, or the switch throws
        // NullPointerException. Any string other than the five cases leaves the tag untouched.
        String latestLoginUserType = UserManager.getInstance().getLatestLoginUserType();
        switch (latestLoginUserType) {
            case "google":
                mView.showGoogleLatestLoginTag();
                break;
            case "facebook":
                mView.showFacebookLatestLoginTag();
                break;
            case "apple":
                mView.showAppleLatestLoginTag();
                break;
            case "quick":
                mView.showQuickLatestLoginTag();
                break;
            case "email":
                mView.showEmailLatestLoginTag();
                break;
            default:
        }
    }
}
