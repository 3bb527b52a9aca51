/*
 * Shows a non-cancelable dialog where a user enters a beta invitation code. It hands the code to a
 * BetaCodePresenter created in the constructor. The presenter calls back into the dialog to show
 * and hide loading, close, and detach the dismiss listener. The loading dialog is built in
 * onCreate, so showLoading and hideLoading work only after the dialog has been created. A
 * switch-account button logs the user out instead. A hint line is shown with the host app's label
 * drawn in the primary color.
 */
package com.u17173.og173.user.beta;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.u17173.easy.common.EasyResources;
import com.u17173.og173.OG173;
import com.u17173.og173.data.DataManager;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.util.EditorActionUtil;
import com.u17173.og173.util.FieldChecker;
import com.u17173.og173.util.InputBoxFactory;
import com.u17173.og173.util.SafeClickListener;
import com.u17173.og173.widget.BaseDialog;
import com.u17173.og173.widget.OG173ProgressDialog;
import com.u17173.og173.widget.OG173Toast;
import com.u17173.page.dialog.util.ResUtil;

public class BetaCodeDialog extends BaseDialog implements BetaCodeContract.View {

    private OG173ProgressDialog mLoadingDialog;
    private final BetaCodeContract.Presenter mPresenter;

    public BetaCodeDialog(Activity activity) {
        super(activity, EasyResources.getStyleId(activity, "GO17173Dialog"));
        // The presenter keeps this dialog as its view, so dialog and presenter live and die
        // together.
        mPresenter = new BetaCodePresenter(this, DataManager.getInstance().getUserService());
    }

    /**
     * Reads the host app's label from the owner activity's application info. It returns an empty
     * string when no owner activity is set or the lookup throws, and setupHint then skips the
     * colored span.
     */
    private String getAppName() {
        Activity activity = getOwnerActivity();
        if (activity == null) {
            return "";
        }
        try {
            PackageManager packageManager = activity.getPackageManager();
            return String.valueOf(packageManager.getApplicationLabel(activity.getApplicationInfo()));
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sets the owner activity here because getAppName and setupHint read it. Back presses and
     * outside touches are disabled, so the dialog only goes away through a verify success or the
     * switch-account path.
     */
    public static BetaCodeDialog newInstance(Activity activity) {
        BetaCodeDialog dialog = new BetaCodeDialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Formats the hint resource with the app name, then finds the name's first occurrence to color
     * it. For example, with the app name "Demo" at index 10, characters 10 to 13 get the primary
     * color.
     */
    private void setupHint() {
        String appName = getAppName();
        String hint = ResUtil.getString(getOwnerActivity(), "og173_user_beta_code_hint", appName);
        TextView hintTextView = findViewById(ResUtil.getId(getOwnerActivity(), "tvBetaCodeHint"));
        if (TextUtils.isEmpty(appName)) {
            hintTextView.setText(hint);
        } else {
            int startIndex = hint.indexOf(appName);
            SpannableString ss = new SpannableString(hint);
            ss.setSpan(new ForegroundColorSpan(ResUtil.getColor(getOwnerActivity(), "og173_primary_color")), startIndex, startIndex + appName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            hintTextView.setText(ss);
        }
    }

    /**
     * Dismiss failures are caught and only printed, so a presenter callback that arrives after the
     * window is gone does not crash.
     */
    @Override
    public void close() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        // Assumes onCreate has already created mLoadingDialog.
        mLoadingDialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(getContext(), "og173_dialog_beta_code"));

        // The loading dialog is created once per onCreate and reused for every verify attempt.
        mLoadingDialog = new OG173ProgressDialog();
        mLoadingDialog.setMessage(ResUtil.getString(getContext(), "og173_user_loading_verify"));

        final InputBoxFactory.InputBox inputBox = InputBoxFactory.createInputBetaCode(getWindow().getDecorView(), EasyResources.getId("vgInputBetaCode"), EasyResources.getStringId("og173_user_beta_code_input_hint"));
        // Sets the keyboard's editor actions for the code field.
        EditorActionUtil.setNextAndDone(inputBox.editText);

        // 点击验证
        findViewById(ResUtil.getId(getOwnerActivity(), "btnVerify")).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                try {
                    // getBetaCode throws IllegalArgumentException for input it rejects. The catch
                    // below shows that exception's message as a failure toast, and no request is
                    // sent.
                    final String betaCode = FieldChecker.getBetaCode(inputBox.editText);
                    EventTracker.getInstance().track("内测邀请_点击开始");
                    mPresenter.verify(betaCode);
                } catch (IllegalArgumentException e) {
                    OG173Toast.getInstance().showFail(e.getMessage());
                }
            }
        });

        // 切换账号
        findViewById(ResUtil.getId(getOwnerActivity(), "btnSwitchAccount")).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The dismiss listener is cleared before logout, so whatever dismiss handling was
                // attached does not run during the account switch.
                setOnDismissListener(null);
                OG173.getInstance().logout(getOwnerActivity());
                EventTracker.getInstance().track("内测邀请_点击切换账号");
            }
        });

        setupHint();
    }

    /**
     * Called by the presenter when verification fails with HTTP code 401.
     */
    @Override
    public void removeDismissListener() {
        setOnDismissListener(null);
    }

    @Override
    public void showLoading() {
        mLoadingDialog.show();
    }
}
