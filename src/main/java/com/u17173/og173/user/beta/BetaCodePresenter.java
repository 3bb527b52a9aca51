/*
 * Checks a beta code with the user service and turns the asynchronous result into view actions.
 * Loading is shown before the request, and each outcome hides it. Success closes the dialog, shows
 * a success toast and records a completion event. Failure leaves the dialog open so the user can
 * retry and records an error event.
 */
package com.u17173.og173.user.beta;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.ResponseException;
import com.u17173.og173.data.UserService;
import com.u17173.og173.data.exception.DataServiceExceptionHandler;
import com.u17173.og173.data.model.Error;
import com.u17173.og173.data.model.Result;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.widget.OG173Toast;
import com.u17173.page.dialog.util.ResUtil;

class BetaCodePresenter implements BetaCodeContract.Presenter {

    private final BetaCodeContract.View mView;
    private final UserService mUserService;

    public BetaCodePresenter(BetaCodeContract.View view, UserService userService) {
        mView = view;
        mUserService = userService;
    }

    @Override
    public void verify(String betaCode) {
        // The loading indicator is shown before the request starts; each callback below hides it
        // first.
        mView.showLoading();
        mUserService.verifyBetaCode(betaCode, new ResponseCallback<Result>() {
            @Override
            public void onFail(Throwable throwable) {
                mView.hideLoading();

                // On a 401 response the view's dismiss listener is removed before error handling.
                // Other failures keep it attached.
                if (throwable instanceof ResponseException && 401 == ((ResponseException) throwable).getCode()) {
                    mView.removeDismissListener();
                }

                // The exception is converted to an Error model only to attach it to the tracked
                // failure event.
                Error error = DataServiceExceptionHandler.handle(throwable);
                EventTracker.getInstance().trackError("内测邀请_邀请失败", error);
            }

            @Override
            public void onSuccess(Response<Result> response) {
                mView.hideLoading();
                // The dialog is closed before the toast, and the toast text is read through the
                // view's context.
                mView.close();
                OG173Toast.getInstance().showSuccess(ResUtil.getString(mView.getContext(), "og173_user_beta_code_verify_success"));
                EventTracker.getInstance().track("内测邀请_完成邀请");
            }
        });
    }
}
