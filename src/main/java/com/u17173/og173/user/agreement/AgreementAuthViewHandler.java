/*
 * Wires the forced-consent view: title and body text, three check boxes, two link texts, and the
 * reject and accept buttons. onCreate must be called with the inflated view. It builds the inner
 * ViewHolder, which finds every widget, attaches the listeners and uses the handler's activity,
 * update flag and callback. Accept reports agreement only when both the terms and the privacy
 * boxes are checked. Reject first asks for confirmation through AgreementRejectConfirmDialog. The
 * link texts open addresses from the init config in a user page dialog.
 */
package com.u17173.og173.user.agreement;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.u17173.easy.common.EasyActivity;
import com.u17173.easy.common.EasyResources;
import com.u17173.og173.AuthResultCallback;
import com.u17173.og173.OG173;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.user.UserPageDialog;
import com.u17173.og173.util.SafeClickListener;
import com.u17173.og173.widget.OG173Toast;

/**
 * 隐私协议弹窗的视图处理，强制授权。
 */
public class AgreementAuthViewHandler {
    private final Activity mActivity;
    private final AuthResultCallback mCallback;
    private ViewHolder mViewHolder;

    /**
     * 是否为更新
     */
    private final boolean mUpdate;

    public AgreementAuthViewHandler(Activity activity, boolean update, AuthResultCallback callback) {
        mActivity = activity;
        mUpdate = update;
        mCallback = callback;
    }

    /**
     * Shared by the two link texts.
     */
    private void openUrl(String url) {
        // If EasyActivity reports the activity as no longer alive, the link click does nothing and
        // no dialog is opened.
        if (!EasyActivity.isAlive(mActivity)) {
            return;
        }
        Bundle bundle = new Bundle();
        // The address is passed to the opened page under the "url" argument key.
        bundle.putString("url", url);
        UserPageDialog.newInstance(mActivity, 9, bundle).show();
    }

    public void onCreate(View view) {
        // The holder is kept in a field, and all wiring happens in its constructor, so calling
        // onCreate again rebinds a fresh view.
        mViewHolder = new ViewHolder(view);
    }

    /**
     * The holder is not static, so its listeners read mActivity, mUpdate and mCallback from the
     * enclosing handler.
     */
    public class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        CheckBox cbAgreeAll;
        CheckBox cbAgreeTermsOfService;
        CheckBox cbAgreePrivacyPolicy;
        TextView tvTermsOfService;
        TextView tvPrivacyPolicy;
        Button btnReject;
        Button btnAccept;

        public ViewHolder(View view) {
            tvTitle = view.findViewById(EasyResources.getId("tvTitle"));
            tvContent = view.findViewById(EasyResources.getId("tvContent"));
            cbAgreeAll = view.findViewById(EasyResources.getId("cbAgreeAll"));
            cbAgreeTermsOfService = view.findViewById(EasyResources.getId("cbAgreeTermsOfService"));
            cbAgreePrivacyPolicy = view.findViewById(EasyResources.getId("cbAgreePrivacyPolicy"));
            tvTermsOfService = view.findViewById(EasyResources.getId("tvTermsOfService"));
            tvPrivacyPolicy = view.findViewById(EasyResources.getId("tvPrivacyPolicy"));
            btnReject = view.findViewById(EasyResources.getId("btnReject"));
            btnAccept = view.findViewById(EasyResources.getId("btnAccept"));

            // The update flag only picks the title and body strings; the boxes and buttons behave
            // the same either way.
            if (mUpdate) {
                tvTitle.setText(EasyResources.getString("og173_user_agreement_auth_update_title"));
                tvContent.setText(EasyResources.getString("og173_user_agreement_auth_update_content"));
            } else {
                tvTitle.setText(EasyResources.getString("og173_user_agreement_auth_title"));
                tvContent.setText(EasyResources.getString("og173_user_agreement_auth_content"));
            }

            cbAgreeAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 只处理用户点击，忽略代码调用 setChecked 引起的回调
                    if (buttonView.isPressed()) {
                        if (isChecked) {
                            EventTracker.getInstance().onEvent(mActivity, "协议_勾选全部同意");
                        }
                        // Both single boxes follow the all box. They are set in code, so their own
                        // listeners skip them through the isPressed check.
                        cbAgreeTermsOfService.setChecked(isChecked);
                        cbAgreePrivacyPolicy.setChecked(isChecked);
                    }
                }
            });

            // updateAgreeAllChecked sets cbAgreeAll in code, and the isPressed guard in that box's
            // listener keeps the value from being pushed back onto both boxes. Example: both boxes
            // are checked and the user unchecks this one; cbAgreeAll becomes unchecked but the
            // privacy box stays checked.
            cbAgreeTermsOfService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.isPressed()) {
                        if (isChecked) {
                            EventTracker.getInstance().onEvent(mActivity, "协议_勾选同意用户协议");
                        }
                        updateAgreeAllChecked();
                    }
                }
            });

            cbAgreePrivacyPolicy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.isPressed()) {
                        if (isChecked) {
                            EventTracker.getInstance().onEvent(mActivity, "协议_勾选同意隐私政策");
                        }
                        updateAgreeAllChecked();
                    }
                }
            });

            tvTermsOfService.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    EventTracker.getInstance().onEvent(mActivity, "协议_点击查看用户协议");
                    // The address comes from the init config at click time, not when the view is
                    // built.
                    String url = OG173.getInstance().getInitConfig().userAgreementUrl;
                    openUrl(url);
                }
            });

            tvPrivacyPolicy.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    EventTracker.getInstance().onEvent(mActivity, "协议_点击查看隐私协议");
                    String url = OG173.getInstance().getInitConfig().privacyAgreementUrl;
                    openUrl(url);
                }
            });

            btnReject.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    EventTracker.getInstance().onEvent(mActivity, "协议_点击拒绝");
                    // In the confirm dialog, agree means return to reading, so it does nothing
                    // here and this dialog stays open. Its reject is forwarded to mCallback.
                    AgreementRejectConfirmDialog.show(mActivity, new AuthResultCallback() {
                        @Override
                        public void onAgree() {

                        }

                        @Override
                        public void onReject() {
                            if (mCallback != null) {
                                mCallback.onReject();
                            }
                        }
                    });
                }
            });

            btnAccept.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // The two single boxes are checked directly rather than cbAgreeAll, so the
                    // result is the same however they were ticked.
                    if (cbAgreeTermsOfService.isChecked() && cbAgreePrivacyPolicy.isChecked()) {
                        EventTracker.getInstance().onEvent(mActivity, "协议_点击同意");
                        if (mCallback != null) {
                            mCallback.onAgree();
                        }
                    } else {
                        // Without both boxes checked, no callback fires and the dialog stays open
                        // with a failure toast.
                        OG173Toast.getInstance().showFail(mActivity, EasyResources.getString("og173_user_agreement_auth_check_all_toast"));
                    }
                }
            });
        }

        private void updateAgreeAllChecked() {
            // The all box is checked exactly when both single boxes are checked. Because it is set
            // in code, its own listener ignores the change.
            cbAgreeAll.setChecked(cbAgreeTermsOfService.isChecked() && cbAgreePrivacyPolicy.isChecked());
        }
    }
}
