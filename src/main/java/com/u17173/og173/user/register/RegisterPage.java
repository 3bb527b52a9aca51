/*
 * Registration screen with email and password inputs and two optional consent checkboxes. The
 * register button works only when every present checkbox is ticked. Tapping an agreement or
 * privacy label opens another page with a bundle naming which consent it concerns and its URL.
 * When a bundle comes back holding that consent's key, onBackResult ticks the matching box. The
 * same pages can be opened from clickable spans in the consent sentence. back() clears both
 * inputs, which also happens after a successful registration because the presenter calls it.
 */
package com.u17173.og173.user.register;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.u17173.easy.common.EasyResources;
import com.u17173.og173.OG173;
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

/**
 * 注册页。
 */
public class RegisterPage extends BasePage<RegisterContract.Presenter> implements RegisterContract.View {

    // 用户协议跳转网页时的键。
    public static final String CHECKED_TYPE = "checked_type";

    // 协议跳转时对应的值。
    public static final String CHECKED_USER_AGREEMENT = "checked_user_agreement";
    /**
     * Value of CHECKED_TYPE for the privacy page. It is also the bundle key that onBackResult
     * looks for.
     */
    public static final String CHECKED_PRIVACY_POLICY = "checked_privacy_policy";

    /**
     * Bundle key for the page URL, which comes from the init config.
     */
    public static final String URL = "url";

    // 注册时候对应的键，注册成功后跳回。
    public static final String REGISTER_USER_ACCOUNT = "register_user_account";
    /**
     * Bundle key holding the password. RegisterPresenter puts it in the bundle passed to back().
     */
    public static final String REGISTER_USER_PASSWORD = "register_user_password";

    private EditText mEtEmail;
    private EditText mEtPassword;
    /**
     * Both checkboxes can be null if the layout lacks them. isAgreementCheck treats a missing box
     * as agreed.
     */
    private CheckBox mCbUserAgreement;
    private CheckBox mCbPrivacyPolicy;

    public RegisterPage(PageManager pageManager) {
        super(pageManager);
    }

    @Override
    public void initView(View vgPage) {
        super.initView(vgPage);
        // 邮箱。
        mEtEmail = InputBoxFactory.createInputEmail(
                vgPage,
                EasyResources.getId(getActivity(), "vgInputEmail"),
                EasyResources.getStringId(getActivity(), "og173_user_input_email_hint")).editText;
        // 密码。
        mEtPassword = InputBoxFactory.createInputPwd(
                vgPage,
                EasyResources.getId(getActivity(), "vgInputPassword"),
                EasyResources.getStringId(getActivity(), "og173_user_input_login_pwd_hint"),
                1);
        // 用户协议。
        mCbUserAgreement = (CheckBox) vgPage.findViewById(EasyResources.getId(getActivity(), "cbUserAgreement"));
        // 隐私条款
        mCbPrivacyPolicy = (CheckBox) vgPage.findViewById(EasyResources.getId(getActivity(), "cbPrivacyPolicy"));
        // 初始化输入框。
        EditorActionUtil.setNextAndDone(mEtEmail, mEtPassword);
        // 注册。
        getVgPage().findViewById(EasyResources.getId(getActivity(), "btnRegister")).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Consent is checked before validation, so unticked boxes block registration even
                // when the fields are empty.
                if (isAgreementCheck()) {
                    doRegister();
                } else {
                    OG173Toast.getInstance().showFailByResName("og173_user_not_read_user_agreement");
                }
            }
        });

        // 用户协议。
        View tvUserAgreement = vgPage.findViewById(EasyResources.getId(getActivity(), "tvUserAgreement"));
        // Label views are optional in the layout, so listeners are attached only when they exist.
        if (tvUserAgreement != null) {
            tvUserAgreement.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    gotoAgreementUrl();
                }
            });
        }
        // 隐私条款。
        View tvPrivacyAgreement = vgPage.findViewById(EasyResources.getId(getActivity(), "tvPrivacyPolicy"));
        if (tvPrivacyAgreement != null) {
            tvPrivacyAgreement.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    gotoPrivacyUrl();
                }
            });
        }

        // 协议和隐私条款样式。
        setupAgreementAndPrivacyTextStyle(vgPage);
    }

    @Override
    public RegisterContract.Presenter createPresenter() {
        return new RegisterPresenter(this, DataManager.getInstance().getPassportService());
    }

    @Override
    public void onBackResult(Bundle bundle) {
        super.onBackResult(bundle);
        // A return with no bundle leaves both checkboxes as they were.
        if (bundle == null) {
            return;
        }

        // Only the presence of the key matters, and its value is never read. A bundle with both
        // keys ticks both boxes.
        if (bundle.containsKey(CHECKED_USER_AGREEMENT)) {
            if (mCbUserAgreement != null) {
                mCbUserAgreement.setChecked(true);
            }
        }

        if (bundle.containsKey(CHECKED_PRIVACY_POLICY)) {
            if (mCbPrivacyPolicy != null) {
                mCbPrivacyPolicy.setChecked(true);
            }
        }
    }

    @Override
    public void back(Bundle data) {
        // The base back handling runs first. The inputs are then cleared so the typed email and
        // password don't stay in this page.
        super.back(data);
        // 清理输入框。
        mEtEmail.setText("");
        mEtPassword.setText("");
    }

    /**
     * 注册。
     */
    private void doRegister() {
        // 提交。
        try {
            // 账号。
            String email = FieldChecker.getEmail(mEtEmail);
            // 密码。
            String pwd = FieldChecker.getPassword(mEtPassword);
            // 提交前上报事件。
            EventTracker.getInstance().onEvent(getActivity(), "注册_点击注册");
            // 重置重试次数。
            GeetestCaptcha.getInstance().cleanRetryCount();
            // 提交注册。
            getPresenter().register(email, pwd);
        } catch (IllegalArgumentException e) {
            // The message of whichever check failed is toasted, and neither the event nor the
            // captcha reset happens.
            OG173Toast.getInstance().showFail(e.getMessage());
        }
    }

    /**
     * Records an event, then starts the page with CHECKED_TYPE set to CHECKED_USER_AGREEMENT and
     * the agreement URL.
     */
    private void gotoAgreementUrl() {
        EventTracker.getInstance().onEvent(getActivity(), "注册_查看用户协议");
        Bundle data = new Bundle();
        data.putString(CHECKED_TYPE, CHECKED_USER_AGREEMENT);
        data.putString(URL, getUserAgreementUrl());
        start(9, data);
    }

    /**
     * Same flow as gotoAgreementUrl, but for the privacy page.
     */
    private void gotoPrivacyUrl() {
        EventTracker.getInstance().onEvent(getActivity(), "注册_查看隐私条款");
        Bundle data = new Bundle();
        data.putString(CHECKED_TYPE, CHECKED_PRIVACY_POLICY);
        data.putString(URL, getPrivacyAgreementUrl());
        start(9, data);
    }

    /**
     * The URL is read fresh from the init config on each call.
     */
    private String getUserAgreementUrl() {
        return OG173.getInstance().getInitConfig().userAgreementUrl;
    }

    private String getPrivacyAgreementUrl() {
        return OG173.getInstance().getInitConfig().privacyAgreementUrl;
    }

    /**
     * Returns false only when a present box is unticked. For example, a missing user box and an
     * unticked privacy box gives false, and both boxes missing gives true.
     */
    private boolean isAgreementCheck() {
        if (mCbUserAgreement != null && !mCbUserAgreement.isChecked()) {
            return false;
        }
        return mCbPrivacyPolicy == null || mCbPrivacyPolicy.isChecked();
    }

    /**
     * Turns the label's sentence into styled clickable ranges for the agreement and privacy terms.
     * If the label is missing, the text stays as the layout set it.
     */
    private void setupAgreementAndPrivacyTextStyle(View rootView) {
        final TextView tvUserAgreement = (TextView) rootView.findViewById(EasyResources.getId(getActivity(), "tvUserAgreementLabel"));
        if (tvUserAgreement == null) {
            return;
        }
        String data = EasyResources.getString("og173_user_read_and_agree_protocol");
        String agreementStr = EasyResources.getString("og173_user_agreement");
        String privacyStr = EasyResources.getString("og173_user_privacy");

        // The end offsets are computed before the starts are checked. An end taken from an indexOf
        // of -1 is never used, because each span is guarded by its start being >= 0.
        int endAgreement = data.indexOf(agreementStr) + agreementStr.length();
        int endPrivacy = data.indexOf(privacyStr) + privacyStr.length();
        // Only the first occurrence of each term is linked. For example, a term of length 4 found
        // at index 10 gets the range [10,14).
        int startAgreement = data.indexOf(agreementStr);
        int startPrivacy = data.indexOf(privacyStr);
        // If neither term is in the sentence, the label keeps its original unspanned text.
        if (startAgreement < 0 && startPrivacy < 0) {
            return;
        }

        SpannableString sp = new SpannableString(data);
        if (startAgreement >= 0) {
            sp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    gotoAgreementUrl();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#FFFF9110"));
                    // The click span turns off its own underline, and the UnderlineSpan below adds
                    // it back over the same range.
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            }, startAgreement, endAgreement, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new UnderlineSpan(), startAgreement, endAgreement, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The text before the agreement term toggles the user-agreement checkbox. It is
            // skipped when the term starts at 0, because the range [0,0) would be empty.
            if (startAgreement != 0) {
                sp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        mCbUserAgreement.setChecked(!mCbUserAgreement.isChecked());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The label's current color is used, so this clickable prefix looks like
                        // plain text.
                        ds.setColor(tvUserAgreement.getCurrentTextColor());
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }

                }, 0, startAgreement, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // The privacy term gets the same link and underline styling, but it has no matching toggle
        // range.
        if (startPrivacy >= 0) {
            sp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    gotoPrivacyUrl();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#FFFF9110"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            }, startPrivacy, endPrivacy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new UnderlineSpan(), startPrivacy, endPrivacy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent
        // highlight hides the press color.
        tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvUserAgreement.setHighlightColor(Color.TRANSPARENT);
        tvUserAgreement.setText(sp);
    }
}
