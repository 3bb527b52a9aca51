package com.u17173.og173.user.password.modify;

import com.u17173.page.dialog.base.BasePresenter;
import com.u17173.page.dialog.base.BaseView;

/**
 * MVP 设计，修改密码模块协议接口类。
 */
interface ModifyPasswordContract {

    /**
     * 【View】需要实现的接口，修改密码模块。
     */
    interface View extends BaseView {

    }

    /**
     * 【Presenter】需要实现的接口，修改密码模块。
     */
    interface Presenter extends BasePresenter {

        /**
         * 修改密码。
         *
         * @param oldPassword 旧密码。
         * @param newPassword 新密码。
         */
        void modifyPassword(String oldPassword, String newPassword);
    }
}
