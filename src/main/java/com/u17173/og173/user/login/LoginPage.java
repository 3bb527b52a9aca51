/*
 * Builds the email-and-password login page of the dialog flow and forwards validated credentials
 * to a LoginPresenter backed by the passport service. initView creates the account box with
 * autocomplete, pairs it with the password box, wires the login, forgot-password and optional
 * register controls, and prefills the latest account. Results that come back from other pages can
 * refill the fields. Showing the page, going back and pressing buttons each record tracking
 * events.
 */
package com.u17173.og173.user.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.u17173.easy.common.EasyResources;
import com.u17173.easy.common.EasyString;
import com.u17173.og173.OG173;
import com.u17173.og173.data.DataManager;
import com.u17173.og173.defense.GeetestCaptcha;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.user.UserManager;
import com.u17173.og173.util.EditorActionUtil;
import com.u17173.og173.util.FieldChecker;
import com.u17173.og173.util.InputBoxFactory;
import com.u17173.og173.util.SafeClickListener;
import com.u17173.og173.widget.OG173Toast;
import com.u17173.page.dialog.PageManager;
import com.u17173.page.dialog.base.BasePage;

public class LoginPage extends BasePage<LoginContract.Presenter> implements LoginContract.View {

    public static final String RESULT_PARAMS_ACCOUNT = "account";

    private EditText mEtAccount;
    private EditText mEtPassword;
    private TextView mTvRegister;

    public LoginPage(PageManager pm) {
        super(pm);
    }

    @Override
    public LoginContract.Presenter createPresenter() {
        return new LoginPresenter(this, DataManager.getInstance().getPassportService());
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // Autocomplete suggestions come from the accounts UserManager has kept from earlier
        // logins.
        mEtAccount = InputBoxFactory.createAutoCompleteInputAccount(getVgPage(), EasyResources.getId(getActivity(), "vgInputEmail"), EasyResources.getStringId(getActivity(), "og173_user_input_email_hint"), UserManager.getInstance().getLoginAccounts());
        mEtPassword = InputBoxFactory.createInputPwd(getVgPage(), EasyResources.getId(getActivity(), "vgInputPassword"), EasyResources.getStringId(getActivity(), "og173_user_input_login_pwd_hint"));
        EditorActionUtil.setNextAndDone(mEtAccount, mEtPassword);

        view.findViewById(EasyResources.getId(getActivity(), "btnAccountLogin")).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                doLogin();
            }
        });

        view.findViewById(EasyResources.getId(getActivity(), "tvForgetPassword")).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                EventTracker.getInstance().onEvent(getActivity(), "账号登录_点击忘记密码");
                // Navigates to another page of the dialog by index through BasePage.start.
                start(3);
            }
        });

        mTvRegister = (TextView) view.findViewById(EasyResources.getId(getActivity(), "tvRegister"));
        // The register link appears only when the server config reports emailMode 1; otherwise
        // GONE removes it from the layout so it takes no space.
        if (enableEmailRegister()) {
            mTvRegister.setVisibility(View.VISIBLE);
            mTvRegister.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    EventTracker.getInstance().onEvent(getActivity(), "账号登录_点击注册");
                    start(2);
                }
            });
        } else {
            mTvRegister.setVisibility(View.GONE);
        }

        // Runs after the account box is built; a null or empty latest account leaves the field as
        // created.
        String latestAccount = UserManager.getInstance().getLatestLoginAccount();
        if (EasyString.isNotEmpty(latestAccount)) {
            mEtAccount.setText(latestAccount);
        }
    }

    @Override
    public void back() {
        super.back();
        EventTracker.getInstance().track("账号登录_点击返回");
    }

    @Override
    public void back(Bundle params) {
        super.back(params);
        // Both fields are emptied after a back with params, so the entered credentials do not stay
        // on this page.
        mEtAccount.setText("");
        mEtPassword.setText("");
    }

    @Override
    public void onBackResult(Bundle params) {
        super.onBackResult(params);
        // A result without params leaves the fields unchanged.
        if (params == null) {
            return;
        }

        // A returned account replaces the account box, clears the password and focuses it, so the
        // user only has to type the password.
        String account = params.getString(RESULT_PARAMS_ACCOUNT);
        if (EasyString.isNotEmpty(account)) {
            mEtAccount.setText(account);
            mEtPassword.setText("");
            mEtPassword.requestFocus();
        }

        String registeredAccount = params.getString("register_user_account");
        String registeredPassword = params.getString("register_user_password");
        // Applied after the account key, so when a page returns both, e.g. account "a" plus the
        // registered pair "b"/"pw", the fields end up holding "b" and "pw"; both parts must be
        // non-empty or the pair is ignored.
        if (EasyString.isNotEmpty(registeredAccount) && EasyString.isNotEmpty(registeredPassword)) {
            mEtAccount.setText(registeredAccount);
            mEtPassword.setText(registeredPassword);
        }
    }

    @Override
    public void show() {
        super.show();
        EventTracker.getInstance().onEvent(getActivity(), "账号登录_显示账号登录弹窗");
    }

    private void doLogin() {
        try {
            // FieldChecker throws IllegalArgumentException on invalid input; its message is shown
            // as a failure toast, and nothing is tracked or sent to the presenter.
            String account = FieldChecker.getEmail(mEtAccount);
            String password = FieldChecker.getPassword(mEtPassword);
            EventTracker.getInstance().onEvent(getActivity(), "账号登录_点击邮箱登录");
            // Resets the captcha retry count each time the user submits a new account login.
            GeetestCaptcha.getInstance().cleanRetryCount();
            getPresenter().loginByAccount(account, password);
        } catch (IllegalArgumentException e) {
            OG173Toast.getInstance().showFail(e.getMessage());
        }
    }

    private boolean enableEmailRegister() {
        return OG173.getInstance().getServerConfig().emailMode == 1;
    }
}
