/*
 * Declares the bind-email presenter, which takes an email and password, and a view that adds
 * nothing to BaseView.
 */
package com.u17173.og173.user.account.email;

import com.u17173.page.dialog.base.BasePresenter;
import com.u17173.page.dialog.base.BaseView;

interface BindEmailContract {
    interface Presenter extends BasePresenter {
        void bindEmail(String email, String password);
    }

    interface View extends BaseView {
    }
}
