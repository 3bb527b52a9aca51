/*
 * First forgot-password page: the user enters an email and submits it, and the input is checked
 * locally. The presenter then runs the captcha check and sends the code. Invalid input never
 * reaches the presenter; its message is shown as a failure toast instead.
 */
package com.u17173.og173.user.password.forget;

import android.view.View;
import android.widget.EditText;

import com.u17173.easy.common.EasyResources;
import com.u17173.og173.data.DataManager;
import com.u17173.og173.defense.GeetestCaptcha;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.util.EditorActionUtil;
import com.u17173.og173.util.FieldChecker;
import com.u17173.og173.util.InputBoxFactory;
import com.u17173.og173.util.SafeClickListener;
import com.u17173.og173.widget.OG173Toast;
import com.u17173.page.dialog.PageManager;
import com.u17173.page.dialog.base.BasePage;

public class ForgetPasswordCaptchaPage extends BasePage<ForgetPasswordCaptchaContract.Presenter> implements ForgetPasswordCaptchaContract.View {
    private EditText mEtEmail;


    public ForgetPasswordCaptchaPage(final PageManager pageManager) {
        super(pageManager);
    }

    @Override
    public ForgetPasswordCaptchaContract.Presenter createPresenter() {
        return new ForgetPasswordCaptchaPresenter(this, DataManager.getInstance().getPassportService());
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mEtEmail = InputBoxFactory.createInputEmail(view, EasyResources.getId(getActivity(), "vgInputEmail"), EasyResources.getStringId(getActivity(), "og173_user_input_email_hint")).editText;
        EditorActionUtil.setNextAndDone(mEtEmail);

        View btnSubmit = getVgPage().findViewById(EasyResources.getId(getActivity(), "btnSubmit"));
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
        mEtEmail.setText("");
    }

    private void doSubmit() {
        try {
            // getEmail throws IllegalArgumentException on bad input. That jumps to the catch below
            // and skips the tracking, the counter reset and the request.
            String email = FieldChecker.getEmail(mEtEmail);
            EventTracker.getInstance().onEvent(getActivity(), "\u5fd8\u8bb0\u5bc6\u7801_\u70b9\u51fb\u53d1\u9001\u9a8c\u8bc1\u7801");
            // The captcha retry count is reset on each user submit, before the presenter's verify
            // call; the presenter's own retry after a config refresh does not reset it.
            GeetestCaptcha.getInstance().cleanRetryCount();
            getPresenter().sendEmailCaptcha(email);
        } catch (IllegalArgumentException e) {
            OG173Toast.getInstance().showFail(e.getMessage());
        }
    }
}
