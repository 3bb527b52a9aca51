package com.u17173.og173.user.register;

import com.u17173.page.dialog.base.BasePresenter;
import com.u17173.page.dialog.base.BaseView;

/**
 * MVP 设计，注册协议接口类。
 */
interface RegisterContract {

    /**
     * 【Presenter】接口定义：注册。
     */
    interface Presenter extends BasePresenter {

        /**
         * 注册。
         *
         * @param account  账号。
         * @param password 密码。
         */
        void register(String account, String password);
    }

    /**
     * 【View】接口定义：注册。
     */
    interface View extends BaseView {
    }
}
