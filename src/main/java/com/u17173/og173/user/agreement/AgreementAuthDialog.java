/*
 * Hosts the forced-consent view in a dialog that cannot be cancelled. newInstance sets the owner
 * activity, the update flag and the caller's callback before the dialog is shown. onCreate then
 * inflates the layout and hands its decor view to an AgreementAuthViewHandler. That handler's
 * agree or reject result first dismisses the dialog and is then passed on.
 */
package com.u17173.og173.user.agreement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.u17173.easy.common.EasyResources;
import com.u17173.og173.AuthResultCallback;
import com.u17173.og173.widget.BaseDialog;

/**
 * 隐私协议弹窗，强制授权。
 */
public class AgreementAuthDialog extends BaseDialog {

    /**
     * 是否为更新
     */
    private boolean mUpdate;
    private AgreementAuthViewHandler mHandler;
    private AuthResultCallback mCallback;

    private AgreementAuthDialog(Context context, int themeId) {
        super(context, themeId);
    }

    public static AgreementAuthDialog newInstance(Activity activity, boolean update, AuthResultCallback callback) {
        AgreementAuthDialog dialog = new AgreementAuthDialog(activity, EasyResources.getStyleId("GO17173Dialog"));
        // onCreate reads this back through getOwnerActivity to give the handler its activity.
        dialog.setOwnerActivity(activity);
        // With cancelling off, the back key and outside touches do not close the dialog, so only
        // an agree or reject result from the handler dismisses it.
        dialog.setCancelable(false);
        dialog.mUpdate = update;
        dialog.mCallback = callback;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(EasyResources.getLayoutId("og173_dialog_auth_agreement"));

        mHandler = new AgreementAuthViewHandler(getOwnerActivity(), mUpdate, new AuthResultCallback() {
            @Override
            public void onAgree() {
                dismiss();
                // The caller's callback may be null, in which case the dialog just closes.
                if (mCallback != null) {
                    mCallback.onAgree();
                }
            }

            @Override
            public void onReject() {
                dismiss();
                if (mCallback != null) {
                    mCallback.onReject();
                }
            }
        });
        // This must follow setContentView, because the handler looks up its widgets in the
        // inflated layout.
        mHandler.onCreate(getWindow().getDecorView());
    }
}
