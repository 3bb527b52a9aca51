/*
 * Second forgot-password page: it receives the email and captcha key in its arguments and shows
 * the email read-only. It collects the emailed code and a new password. Submit checks both locally
 * and passes them, with the captcha key, to the presenter. Going back clears the code and password
 * but keeps the email.
 */
package com.u17173.og173.user.password.forget;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.u17173.easy.common.EasyResources;
import com.u17173.og173.data.DataManager;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.util.EditorActionUtil;
import com.u17173.og173.util.FieldChecker;
import com.u17173.og173.util.InputBoxFactory;
import com.u17173.og173.util.SafeClickListener;
import com.u17173.og173.widget.OG173Toast;
import com.u17173.page.dialog.PageManager;
import com.u17173.page.dialog.base.BasePage;

public class ForgetPasswordPage extends BasePage<ForgetPasswordContract.Presenter> implements ForgetPasswordContract.View {
    /**
     * Bundle keys shared with ForgetPasswordCaptchaPresenter, which puts both values in when it
     * opens this page.
     */
    public static final String KEY_CAPTCHA_KEY = "captcha_key";
    public static final String KEY_EMAIL = "email";

    private String mEmail;
    private String mCaptchaKey;

    private EditText mEtEmail;
    private EditText mEtCaptcha;
    private EditText mEtPassword;


    public ForgetPasswordPage(final PageManager pageManager) {
        super(pageManager);
    }


    @Override
    public ForgetPasswordContract.Presenter createPresenter() {
        return new ForgetPasswordPresenter(this, DataManager.getInstance().getPassportService());
    }

    @Override
    public String getEmail() {
        return mEmail;
    }


    @Override
    public void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        // arguments must be non-null here. initArguments and initView may run in either order:
        // this sets the field if the view already exists, and otherwise initView sets it from
        // mEmail.
        mEmail = arguments.getString(KEY_EMAIL);
        mCaptchaKey = arguments.getString(KEY_CAPTCHA_KEY);
        if (mEtEmail != null) {
            mEtEmail.setText(mEmail);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mEtEmail = view.findViewById(EasyResources.getId(getActivity(), "etEmail"));
        mEtCaptcha = InputBoxFactory.createInputCaptcha(view, EasyResources.getId(getActivity(), "vgInputCaptcha"), EasyResources.getStringId(getActivity(), "og173_user_input_captcha_hint")).editText;
        mEtPassword = InputBoxFactory.createInputPwd(view, EasyResources.getId(getActivity(), "vgInputPassword"), EasyResources.getStringId(getActivity(), "og173_user_input_login_pwd_hint"));
        EditorActionUtil.setNextAndDone(mEtEmail, mEtCaptcha, mEtPassword);
        mEtEmail.setText(mEmail);
        // Disabled, so the email the code was sent to is shown but cannot be edited.
        mEtEmail.setEnabled(false);
        View btnSubmit = view.findViewById(EasyResources.getId(getActivity(), "btnSubmit"));
        btnSubmit.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                doSubmit();
            }
        });
    }

    @Override
    public void back() {
        super.back();
        // 清空提交表单内容
        mEtPassword.setText("");
        mEtCaptcha.setText("");
    }

    @Override
    public void back(Bundle arguments) {
        super.back(arguments);
        // Both back variants clear the code and password fields; the email stays because it comes
        // from the arguments.
        mEtPassword.setText("");
        mEtCaptcha.setText("");
    }

    private void doSubmit() {
        try {
            // The captcha is checked before the password. The first IllegalArgumentException stops
            // both the tracking and the request, and its message becomes the failure toast.
            String code = FieldChecker.getCaptcha(mEtCaptcha);
            String password = FieldChecker.getPassword(mEtPassword);
            EventTracker.getInstance().onEvent(getActivity(), "\u5fd8\u8bb0\u5bc6\u7801_\u70b9\u51fb\u5bc6\u7801\u91cd\u7f6e");
            // mCaptchaKey comes only from the arguments; if none were passed, it is null here.
            getPresenter().resetPassword(mCaptchaKey, code, password);
        } catch (IllegalArgumentException e) {
            OG173Toast.getInstance().showFail(e.getMessage());
        }
    }
}
