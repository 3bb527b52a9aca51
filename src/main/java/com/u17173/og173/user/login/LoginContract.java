/*
 * Declares the presenter and view roles of the login dialog. The base presenter offers account,
 * Google, Facebook, Apple and device login. The simple variant adds a check of the latest login
 * type, and its matching view can mark one of five methods as the one used last.
 */
package com.u17173.og173.user.login;

import com.u17173.page.dialog.base.BasePresenter;
import com.u17173.page.dialog.base.BaseView;

interface LoginContract {

    interface Presenter extends BasePresenter {

        void loginByAccount(String account, String password);

        void loginByGoogle();

        void loginByFacebook();

        void loginByApple();

        void loginByDevice();
    }

    interface SimpleLoginPresenter extends Presenter {
        void checkLatestLoginUserType();
    }

    interface View extends BaseView {
    }

    interface SimpleLoginView extends com.u17173.og173.user.login.LoginContract.View {
        void showEmailLatestLoginTag();

        void showQuickLatestLoginTag();

        void showGoogleLatestLoginTag();

        void showFacebookLatestLoginTag();

        void showAppleLatestLoginTag();
    }
}
