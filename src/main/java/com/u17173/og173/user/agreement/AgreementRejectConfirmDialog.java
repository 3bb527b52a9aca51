/*
 * Shows a confirm dialog that asks the user to reconsider rejecting. The confirm button means
 * return to reading; it tracks an event and then reports onAgree to the callback. The cancel
 * button, labelled exit, reports onReject. The callback must not be null, because both listeners
 * call it without a check.
 */
package com.u17173.og173.user.agreement;

import android.content.Context;
import android.view.View;

import com.u17173.easy.common.EasyResources;
import com.u17173.og173.AuthResultCallback;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.widget.ConfirmDialog;

/**
 * 强制授权页面点击拒绝时的二次确认弹框。
 */
class AgreementRejectConfirmDialog {

    public AgreementRejectConfirmDialog() {
    }

    public static void show(final Context context, final AuthResultCallback callback) {
        new ConfirmDialog.Builder(context)
                .message(EasyResources.getString("og173_user_agreement_auth_reject_confirm_content"))
                .confirm(EasyResources.getString("og173_user_agreement_auth_return_to_read"))
                .confirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.getInstance().onEvent(context, "协议_点击返回阅读");
                        callback.onAgree();
                    }
                })
                .cancel(EasyResources.getString("og173_user_exit"))
                .cancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onReject();
                    }
                })
                .show();
    }

}
