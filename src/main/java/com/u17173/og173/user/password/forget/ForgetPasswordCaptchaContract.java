/*
 * Contract for the forgot-password step that sends a captcha to an email; its presenter has a
 * single action.
 */
package com.u17173.og173.user.password.forget;

import com.u17173.page.dialog.base.BasePresenter;
import com.u17173.page.dialog.base.BaseView;

/**
 * 忘记密码-发送邮箱验证码页
 */
interface ForgetPasswordCaptchaContract {
    interface View extends BaseView {
    }

    interface Presenter extends BasePresenter {
        void sendEmailCaptcha(String email);
    }
}
