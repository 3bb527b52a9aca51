/*
 * Sends the change-password request through PassportService and drives the view around it. Loading
 * is shown before the request and hidden first in both callbacks. On success the page closes, all
 * login information is cleared through LoginScheduler.onLogout, and a success toast and event
 * follow. On failure the throwable is converted to an Error and only tracked, with no message
 * shown from here.
 */
package com.u17173.og173.user.password.modify;

import com.u17173.easy.common.EasyResources;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.data.exception.DataServiceExceptionHandler;
import com.u17173.og173.data.model.Error;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.user.login.LoginScheduler;
import com.u17173.og173.widget.OG173Toast;
import com.u17173.passport.PassportService;
import com.u17173.passport.model.PassportResult;

/**
 * 修改密码模块逻辑，负责业务逻辑的处理。
 */
class ModifyPasswordPresenter implements ModifyPasswordContract.Presenter {

    /**
     * The view is used for loading, closing and the activity that the event tracker needs.
     */
    private ModifyPasswordContract.View mView;
    private PassportService mPassportService;

    public ModifyPasswordPresenter(ModifyPasswordContract.View view, PassportService passportService) {
        mView = view;
        mPassportService = passportService;
    }

    @Override
    public void modifyPassword(String oldPassword, String newPassword) {
        // This loading is the only one shown for the request. Each callback hides it before doing
        // anything else.
        mView.showLoading(EasyResources.getString(mView.getActivity(), "og173_user_loading_modify"));
        mPassportService.modifyPassword(oldPassword, newPassword, new ResponseCallback<PassportResult>() {

            @Override
            public void onFail(Throwable throwable) {
                // 隐藏 loading。
                mView.hideLoading();

                // 提交错误。
                Error error = DataServiceExceptionHandler.handle(throwable);
                // A failure is reported only as a tracked error event. No toast is shown in this
                // branch.
                EventTracker.getInstance().trackError("账号管理_密码修改失败", error);
            }

            // On success the steps run in order: hide loading, close the page, clear login state,
            // show the toast, record the event.
            @Override
            public void onSuccess(Response<PassportResult> response) {
                // 隐藏 loading。
                mView.hideLoading();

                // 关闭视图。
                mView.close();

                // 所有相关登录信息置空。
                LoginScheduler.onLogout();

                // 提示。
                OG173Toast.getInstance().showSuccessByResName("og173_user_toast_modify_password_success");
                // The activity is fetched from the view after close has already been called.
                EventTracker.getInstance().onEvent(mView.getActivity(), "账号管理_密码修改成功");
            }
        });
    }
}
