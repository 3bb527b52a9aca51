/*
 * Declares the account-management view and presenter pair. The page forwards each user action to
 * the presenter: password, email, social binding and unbinding, switching, refresh and deletion.
 * The presenter can hand the view a User to redraw from.
 */
package com.u17173.og173.user.account;

import com.u17173.og173.data.model.GeetestResult;
import com.u17173.page.dialog.base.BasePresenter;
import com.u17173.page.dialog.base.BaseView;
import com.u17173.passport.model.User;

/**
 * 账号管理
 */
public interface AccountManageContract {

    interface View extends BaseView {

        void setViewByUser(User user);

    }

    interface Presenter extends BasePresenter {

        /**
         * 修改密码
         */
        void modifyPassword();

        /**
         * 绑定邮箱
         */
        void bindEmail();

        /**
         * 绑定Facebook
         */
        void bindFacebook();

        /**
         * 绑定Google
         */
        void bindGoogle();

        /**
         * 切换账号
         */
        void switchAccount();

        /**
         * 解绑Google
         */
        void unbindGoogle();

        /**
         * 解绑Facebook
         */
        void unbindFacebook();

        /**
         * 刷新用户信息
         */
        void refreshUser();

        /**
         * Receives the captcha result from the verification that precedes deletion; the page calls
         * this only from the captcha success callback.
         */
        void deleteAccount(GeetestResult geetestResult);
    }
}
