/*
 * Builds the change-password screen, which has two password inputs and a modify button, and hands
 * checked input to a presenter built over the shared passport service. On click, both passwords
 * are read and compared. Then the presenter is called, and any IllegalArgumentException raised
 * along the way becomes a failure toast, so no request is sent. initView must run before any click
 * because it assigns both input fields.
 */
package com.u17173.og173.user.password.modify;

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

/**
 * 修改密码页。
 */
public class ModifyPasswordPage extends BasePage<ModifyPasswordContract.Presenter> implements ModifyPasswordContract.View {

    /**
     * Old-password input. It is assigned in initView and read only when the button is clicked.
     */
    private EditText mEtOldPassword;
    private EditText mEtNewPassword;

    public ModifyPasswordPage(PageManager pageManager) {
        super(pageManager);
    }

    @Override
    public void initView(View vgPage) {
        super.initView(vgPage);
        // Both inputs come from the same factory call with the same trailing argument and differ
        // only in container id and hint.
        mEtOldPassword = InputBoxFactory.createInputPwd(
                vgPage,
                EasyResources.getId(getActivity(), "vgInputOldPassword"),
                EasyResources.getStringId(getActivity(), "og173_user_input_old_password_hint"),
                1);
        mEtNewPassword = InputBoxFactory.createInputPwd(
                vgPage,
                EasyResources.getId(getActivity(), "vgInputNewPassword"),
                EasyResources.getStringId(getActivity(), "og173_user_input_new_password_hint"),
                1);
        // The old field is passed first and the new field second, matching the order in which the
        // user fills them.
        EditorActionUtil.setNextAndDone(mEtOldPassword, mEtNewPassword);
        vgPage.findViewById(EasyResources.getId(getActivity(), "btnModify")).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                doModifyPassword();
            }
        });
    }

    @Override
    public ModifyPasswordContract.Presenter createPresenter() {
        // The presenter gets this page as its view, so it can show and hide loading and close the
        // page.
        return new ModifyPasswordPresenter(this, DataManager.getInstance().getPassportService());
    }

    private void doModifyPassword() {
        // 提交。
        try {
            // Both values are read before the comparison, so a failure on either field skips the
            // comparison and the request.
            String oldPassword = FieldChecker.getPassword(mEtOldPassword);
            String newPassword = FieldChecker.getPassword(mEtNewPassword);
            // The old and new values are compared before any request. If this throws,
            // modifyPassword is never called.
            FieldChecker.checkPasswordIsSame(getActivity(), oldPassword, newPassword);
            getPresenter().modifyPassword(oldPassword, newPassword);
        } catch (IllegalArgumentException e) {
            // The exception's own message is what the user sees.
            OG173Toast.getInstance().showFail(e.getMessage());
        }
    }
}
