/*
 * Contract for the reset-password step; the view exposes the email so the presenter can pass it on
 * after a reset.
 */
package com.u17173.og173.user.password.forget;

import com.u17173.page.dialog.base.BasePresenter;
import com.u17173.page.dialog.base.BaseView;

/**
 * 忘记密码-重置密码
 */
public interface ForgetPasswordContract {
    interface View extends BaseView {
        String getEmail();
    }

    interface Presenter extends BasePresenter {
        void resetPassword(String captchaKey, String code, String password);
    }
}
