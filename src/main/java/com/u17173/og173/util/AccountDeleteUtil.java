/*
 * Recognises the server's account-deletion cool-down error and turns it into a confirm dialog.
 * handleAccountDeleting parses a ResponseException's error body into a Result carrying
 * ErrorDeleteAccount. Only for status 422 with code -42286, and with a live activity, does it
 * close other dialogs and show the prompt. The confirm button passes the error's key to
 * revokeDeleteAccount, which sends the passport service's cancel request behind a progress dialog.
 * The cancel button logs out when a user is logged in, and each step is reported to EventTracker.
 */
package com.u17173.og173.util;

import android.app.Activity;
import android.view.View;

import com.u17173.easy.common.EasyActivity;
import com.u17173.easy.common.EasyResources;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.ResponseException;
import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;
import com.u17173.og173.OG173;
import com.u17173.og173.data.DataManager;
import com.u17173.og173.data.exception.DataServiceExceptionHandler;
import com.u17173.og173.data.model.ErrorDeleteAccount;
import com.u17173.og173.data.model.Result;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.user.UserManager;
import com.u17173.og173.widget.ConfirmDialog;
import com.u17173.og173.widget.DialogHook;
import com.u17173.og173.widget.OG173ProgressDialog;
import com.u17173.og173.widget.OG173Toast;

/**
 * 账号注销相关工具类.
 */
public class AccountDeleteUtil {

    /**
     * Returns true only when the cool-down dialog was shown. Any other throwable, an unparsable
     * body, a missing errors object, another status or code, or no alive activity gives false, so
     * the caller keeps its own handling.
     */
    public static boolean handleAccountDeleting(Throwable error) {
        if (!(error instanceof ResponseException)) {
            return false;
        }
        ResponseException responseException = (ResponseException) error;

        // Final so the confirm listener can still read result.errors.key when it is clicked later.
        final Result<ErrorDeleteAccount> result = getResult(responseException);
        // result is null when getResult could not convert the error body.
        if (result != null && result.errors != null) {
            if (result.statusCode == 422 && result.code == -42286) {
                Activity activity = EasyActivity.getInstance().getAliveActivity();
                // Without a visible activity there is nothing to host the dialog, so the error is
                // reported as not handled.
                if (activity == null) {
                    return false;
                }
                EventTracker.getInstance().track("注销冷冻期_显示提示");

                // 关闭所有活动窗口
                DialogHook.getInstance().dismissAll();

                // Login state is taken once, when the dialog is built; the cancel listener uses
                // this value, not the state at click time.
                boolean isLogin = UserManager.getInstance().getUser() != null;

                String title = EasyResources.getString("og173_user_toast");
                String message = EasyResources.getString("og173_user_deleting_account_limit");
                // The cancel label matches the branch taken in the cancel listener: switch account
                // when logged in, close otherwise.
                String cancel = EasyResources.getString(isLogin ? "og173_user_switch_account" : "og173_user_close");
                String confirm = EasyResources.getString("og173_user_cancel_delete_account");
                new ConfirmDialog.Builder(activity)
                        .title(title)
                        .message(message)
                        .confirm(confirm)
                        .confirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 撤销
                                revokeDeleteAccount(result.errors.key);
                            }
                        })
                        .cancel(cancel)
                        .cancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (isLogin) {
                                    // 切换账号
                                    Activity activity = EasyActivity.getInstance().getAliveActivity();
                                    if (activity != null) {
                                        OG173.getInstance().logout(activity);
                                    }
                                    EventTracker.getInstance().track("注销冷冻期_点击切换账号");
                                } else {
                                    EventTracker.getInstance().track("注销冷冻期_点击关闭");
                                }
                            }
                        })
                        .show();
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the progress dialog before the request; both callbacks dismiss it first, so it closes
     * whatever the outcome.
     */
    private static void revokeDeleteAccount(final String key) {
        EventTracker.getInstance().track("注销冷冻期_点击撤销");
        final OG173ProgressDialog progressDialog = new OG173ProgressDialog();
        progressDialog.setMessage(EasyResources.getString("og173_user_loading_cancel"));
        progressDialog.show();
        DataManager.getInstance().getPassportService().cancelDeleteAccount(key, new ResponseCallback() {
            @Override
            public void onFail(Throwable error) {
                progressDialog.dismiss();
                // The error is converted only so it can be attached to the tracked failure event;
                // no toast is shown on failure.
                com.u17173.og173.data.model.Error err = DataServiceExceptionHandler.handle(error);
                EventTracker.getInstance().trackError("注销冷冻期_撤销失败", err);
            }

            @Override
            public void onSuccess(Response response) {
                progressDialog.dismiss();
                // If the body cannot be read as a Result, the success toast is skipped but the
                // success event is still tracked below.
                try {
                    Result<Void> result = EasyJson.toModel(response.getBody(), Result.class);
                    OG173Toast.getInstance().showSuccess(result.message);
                } catch (Exception ignore) {
                }
                EventTracker.getInstance().track("注销冷冻期_撤销成功");
            }
        });
    }


    /**
     * Returns null on ModelConvertException, which handleAccountDeleting treats as not a cool-down
     * error.
     */
    private static Result<ErrorDeleteAccount> getResult(ResponseException responseException) {
        try {
            return EasyJson.toModel(responseException.getError(), com.u17173.og173.data.model.Result.class, ErrorDeleteAccount.class);
        } catch (ModelConvertException e) {
            e.printStackTrace();
            return null;
        }
    }

}
