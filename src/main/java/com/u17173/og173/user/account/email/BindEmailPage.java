/*
 * Shows the bind-email form: an email box and a password box built by InputBoxFactory, plus a bind
 * button. On click, doBind reads both fields through FieldChecker and hands the values to the
 * presenter made in createPresenter. If FieldChecker rejects a field, a failure toast is shown
 * instead. Loading, the result and closing the page are left to BindEmailPresenter, which works
 * through the BindEmailContract.View methods this page inherits.
 */
package com.u17173.og173.user.account.email;

import android.view.View;
import android.widget.EditText;

import com.u17173.easy.common.EasyResources;
import com.u17173.og173.data.DataManager;
import com.u17173.og173.util.EditorActionUtil;
import com.u17173.og173.util.FieldChecker;
import com.u17173.og173.util.InputBoxFactory;
import com.u17173.og173.util.SafeClickListener;
import com.u17173.og173.widget.OG173Toast;
import com.u17173.page.dialog.PageManager;
import com.u17173.page.dialog.base.BasePage;

public class BindEmailPage extends BasePage<BindEmailContract.Presenter> implements BindEmailContract.View {

    private EditText mEtEmail;
    private EditText mEtPassword;

    public BindEmailPage(PageManager pageManager) {
        super(pageManager);
    }

    @Override
    public BindEmailContract.Presenter createPresenter() {
        // The page passes itself as the view, so the presenter can show and hide loading on it and
        // send it back.
        return new BindEmailPresenter(this, DataManager.getInstance().getPassportService());
    }

    @Override
    public void initView(android.view.View view) {
        super.initView(view);

        // createInputEmail returns a holder whose editText field is the box, while createInputPwd
        // below returns the EditText itself.
        mEtEmail = InputBoxFactory.createInputEmail(
                view,
                EasyResources.getId(getActivity(), "vgInputEmail"),
                EasyResources.getStringId(getActivity(), "og173_user_input_email_hint")
        ).editText;
        mEtPassword = InputBoxFactory.createInputPwd(
                view,
                EasyResources.getId(getActivity(), "vgInputPassword"),
                EasyResources.getStringId(getActivity(), "og173_user_input_login_pwd_hint")
        );
        EditorActionUtil.setNextAndDone(mEtEmail, mEtPassword);

        view.findViewById(EasyResources.getId(getActivity(), "btnBind")).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(android.view.View v) {
                doBind();
            }
        });
    }

    private void doBind() {
        try {
            // The email is read first, so when both fields are bad only the email message reaches
            // the toast.
            String email = FieldChecker.getEmail(mEtEmail);
            String password = FieldChecker.getPassword(mEtPassword);

            getPresenter().bindEmail(email, password);
        } catch (IllegalArgumentException e) {
            OG173Toast.getInstance().showFail(e.getMessage());
        }
    }
}
