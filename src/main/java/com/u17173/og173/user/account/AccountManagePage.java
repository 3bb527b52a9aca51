/*
 * Account management dialog page that shows the signed-in user's UID, email and social bindings,
 * and routes each tap to the presenter, some of them behind a confirmation dialog. initView reads
 * the current user from UserManager, looks up every view field and then calls setViewByUser, which
 * needs those fields set first. setViewByUser binds text, icons, click handlers and row visibility
 * from the user and from the server config's socialMode flags. onBackResult redraws from a freshly
 * read user when a returning page sets REFRESH_USER. Deletion runs through a web dialog, then a
 * confirmation, then a captcha, and only then reaches the presenter.
 */
package com.u17173.og173.user.account;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.u17173.easy.common.EasyLanguage;
import com.u17173.easy.common.EasyMainThread;
import com.u17173.easy.common.EasyResources;
import com.u17173.easy.common.EasyString;
import com.u17173.og173.OG173;
import com.u17173.og173.data.DataManager;
import com.u17173.og173.data.model.GeetestResult;
import com.u17173.og173.data.model.PassportServerConfig;
import com.u17173.og173.defense.DefenseListener;
import com.u17173.og173.defense.GeetestCaptcha;
import com.u17173.og173.defense.scenes.DefenseScenes;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.log.OG173Logger;
import com.u17173.og173.user.UserManager;
import com.u17173.og173.util.SafeClickListener;
import com.u17173.og173.widget.ConfirmDialog;
import com.u17173.og173.widget.OG173Toast;
import com.u17173.og173.widget.WebDialog;
import com.u17173.page.dialog.PageManager;
import com.u17173.page.dialog.base.BasePage;
import com.u17173.passport.model.User;

/**
 * 账户管理界面
 */
public class AccountManagePage extends BasePage<AccountManageContract.Presenter>
        implements AccountManageContract.View {

    /**
     * 刷新用户资料的 Bundle key
     */
    public static final String REFRESH_USER = "refresh_user";

    // uid
    private TextView mTvUserName;
    // 邮箱
    private TextView mTvEmail;
    // 邮箱状态
    private ImageView mIvEmailStatus;

    // facebook绑定view
    private View mViewFacebook;
    // facebook绑定状态
    private ImageView mIvFacebookBindStatus;

    // Google绑定view
    private View mViewGoogle;
    // Google绑定状态
    private ImageView mIvGoogleBindStatus;

    // Apple绑定view
    private View mViewApple;

    // 切换账号
    private TextView mTvSwitchAccount;

    // 注销账号
    private View mBtnDeleteAccount;

    public AccountManagePage(PageManager pageManager) {
        super(pageManager);
    }

    /**
     * 是否启用Google登录
     */
    private boolean enableGoogleLogin() {
        // Reads the server config on every call, so the answer follows the current config; a null
        // socialMode or a google value of 0 or less means disabled.
        PassportServerConfig.SocialMode socialMode = OG173.getInstance().getServerConfig().socialMode;
        return socialMode != null && socialMode.google > 0;
    }

    /**
     * 是否启用facebook登录
     */
    private boolean enableFacebookLogin() {
        // Same rule as Google: enabled only when socialMode exists and its facebook value is above
        // 0.
        PassportServerConfig.SocialMode socialMode = OG173.getInstance().getServerConfig().socialMode;
        return socialMode != null && socialMode.facebook > 0;
    }

    /**
     * 是否启用apple登录
     */
    private boolean enableAppleLogin() {
        // Same rule for Apple, which is used only to decide whether an already bound Apple row may
        // show.
        PassportServerConfig.SocialMode socialMode = OG173.getInstance().getServerConfig().socialMode;
        return socialMode != null && socialMode.apple > 0;
    }

    /**
     * 切换账号是否需要弹出提示
     *
     * @param user
     */
    private boolean needAccountSwitchTip(User user) {
        // A null user and a non-quick-login user never get the tip.
        if (user == null || !user.isQuickLoginUser()) {
            return false;
        }
        // 如果绑定邮箱，直接切换账号
        if (EasyString.isNotEmpty(user.email)) {
            return false;
        }
        // Reaching here means a quick-login user with no email.
        User.Social social = user.social;
        if (social == null) {
            // With no social record at all, nothing is bound, so the tip is shown.
            return true;
        }
        // Any one binding skips the tip; for example, social.google true gives false, while all
        // three false gives true.
        if (social.google || social.facebook || social.apple) {
            return false;
        }
        return true;
    }

    /**
     * Decides row visibility from binding state and server flags. Example: with nothing bound,
     * google=1 and facebook=0, Google shows and Facebook and Apple are hidden. With Facebook bound
     * and both flags at 1, only Facebook shows, because an unbound Google row is hidden once
     * anything is bound.
     */
    private void setupThirdPlatformVisibleView(User user) {

        User.Social social = user.social;
        // A null social record counts as nothing bound for all three platforms.
        boolean facebookBound = social != null && social.facebook;
        boolean googleBound = social != null && social.google;
        boolean appleBound = social != null && social.apple;

        // 如果没有任何第三方绑定
        if (!facebookBound && !googleBound && !appleBound) {
            // 没有绑定第三方时，只显示Google和Facebook中后台开启的渠道
            if (enableGoogleLogin()) {
                mViewGoogle.setVisibility(View.VISIBLE);
            } else {
                mViewGoogle.setVisibility(View.GONE);
            }
            if (enableFacebookLogin()) {
                mViewFacebook.setVisibility(View.VISIBLE);
            } else {
                mViewFacebook.setVisibility(View.GONE);
            }
            // Apple登录只能在已绑定的时候显示，不绑定的时候不显示
            mViewApple.setVisibility(View.GONE);
        } else {
            // 如果已经绑定
            // 绑定了哪些第三方就显示哪些第三方
            // 如果没有在后台开启，不论绑定与否都不显示
            setSocialViewVisibility(mViewGoogle, googleBound, enableGoogleLogin());
            setSocialViewVisibility(mViewFacebook, facebookBound, enableFacebookLogin());
            setSocialViewVisibility(mViewApple, appleBound, enableAppleLogin());
        }

    }

    /**
     * A row is visible only when its platform is enabled on the server and also bound; every other
     * combination hides it.
     */
    private void setSocialViewVisibility(View view, boolean isBound, boolean enableLogin) {
        // 如果在后台没有开启
        if (!enableLogin) {
            view.setVisibility(View.GONE);
            return;
        }

        // 如果开启了，绑定显示，不绑定不显示
        if (isBound) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the user afresh from UserManager instead of using the one passed to setViewByUser, and
     * returns silently if there is no user or no clipboard service.
     */
    private void copyUid() {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb == null) {
            return;
        }
        cmb.setPrimaryClip(ClipData.newPlainText("uid", user.id));
        // The success toast and the tracking event happen only after the clip has been set.
        OG173Toast.getInstance().showSuccess(EasyResources.getString("og173_user_toast_id_copy_success"));
        EventTracker.getInstance().track("账号管理_复制UID成功");
    }

    /**
     * 配置注销账号按钮
     *
     * @param user
     */
    private void setupDeleteAccountBtn(User user) {
        // A deleteAccountMode above 0 shows the button; otherwise the listener is cleared as well,
        // so a hidden button holds no handler.
        boolean enabled = OG173.getInstance().getServerConfig().deleteAccountMode > 0;
        if (enabled) {
            mBtnDeleteAccount.setVisibility(View.VISIBLE);
            // The listener captures the user passed in; in this class the method is called only
            // from initView, so a later refresh does not replace it.
            mBtnDeleteAccount.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    openDeleteAccountPage(user);
                }
            });
        } else {
            mBtnDeleteAccount.setVisibility(View.GONE);
            mBtnDeleteAccount.setOnClickListener(null);
        }
    }

    /**
     * Opens the deletion web page. Its action button opens a confirmation, confirming runs a
     * captcha, and a successful captcha closes the web dialog and calls the presenter.
     */
    private void openDeleteAccountPage(User user) {
        EventTracker.getInstance().track("账号管理_点击注销账号");
        WebDialog.newInstance(getActivity(), new WebDialog.WebDialogController() {
            @Override
            public String getUrl() {
                // Built on each request from the environment's delete-account URL with the
                // accept-language value appended as the lang query parameter.
                return OG173.getInstance().getInitConfig().getEnv().getDeleteAccountUrl() + "?lang=" + EasyLanguage.getAcceptLanguage();
            }

            @Override
            public boolean showAction() {
                return true;
            }

            @Override
            public int getWebScreenOrientation() {
                return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }

            @Override
            public void onInitView(Dialog dialog, WebDialog.ViewHolder viewHolder) {
                viewHolder.btnAction.setText(EasyResources.getString("og173_user_know_delete_account"));
                viewHolder.btnAction.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {

                        // 弹窗确认注销账号
                        new ConfirmDialog.Builder(getActivity())
                                .title(EasyResources.getString("og173_user_delete_account_title"))
                                .message(EasyResources.getString("og173_user_delete_account_tip"))
                                .cancel(EasyResources.getString("og173_user_confirm_delete_account"))
                                .cancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Clears the captcha retry count so this deletion attempt
                                        // starts its count from zero.
                                        GeetestCaptcha.getInstance().cleanRetryCount();
                                        GeetestCaptcha.getInstance().verify(DefenseScenes.DELETE_ACCOUNT, new DefenseListener() {
                                            @Override
                                            public void onSuccess(GeetestResult geetestResult) {
                                                // The web dialog is dismissed before the presenter
                                                // call; on a captcha error nothing happens and the
                                                // web dialog stays open.
                                                dialog.dismiss();
                                                getPresenter().deleteAccount(geetestResult);
                                            }

                                            @Override
                                            public void onError(String error) {

                                            }
                                        });
                                    }
                                })
                                .confirm(EasyResources.getString("og173_user_cancel"))
                                .show();
                    }
                });
            }

            @Override
            public void onClose() {

            }
        }).show();
    }

    @Override
    public AccountManageContract.Presenter createPresenter() {
        // The presenter gets this page as its view plus the passport service from DataManager.
        return new AccountManagePresenter(this, DataManager.getInstance().getPassportService());
    }

    @Override
    public void initView(android.view.View view) {
        super.initView(view);

        // Read once here; the same instance is passed to both setup calls below.
        final User user = UserManager.getInstance().getUser();

        // Without a user, the method returns before any field is assigned, and back() is posted 32
        // ms later rather than called inside initView.
        if (user == null) {

            OG173Logger.getInstance().d("AccountManagePage", "user is null, back");

            // 用户为空时稍后关闭当前界面
            EasyMainThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    back();
                }
            }, 32);
            return;
        }

        // Views are found by resource name through EasyResources; every field below must be set
        // before setViewByUser runs.
        mTvUserName = view.findViewById(EasyResources.getId("tvUserName"));
        mTvEmail = view.findViewById(EasyResources.getId("tvEmail"));
        mIvEmailStatus = view.findViewById(EasyResources.getId("ivEmailBindStatus"));
        mViewFacebook = view.findViewById(EasyResources.getId("frlFacebook"));
        mIvFacebookBindStatus = view.findViewById(EasyResources.getId("tvFacebookBindStatus"));
        mViewGoogle = view.findViewById(EasyResources.getId("frlGoogle"));
        mIvGoogleBindStatus = view.findViewById(EasyResources.getId("tvGoogleBindStatus"));
        mViewApple = view.findViewById(EasyResources.getId("frlApple"));
        mTvSwitchAccount = view.findViewById(EasyResources.getId("tvSwitchAccount"));
        mBtnDeleteAccount = view.findViewById(EasyResources.getId("btnDeleteAccount"));

        ImageView btnCopy = view.findViewById(EasyResources.getId("btnCopy"));
        btnCopy.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                copyUid();
            }
        });

        // Binding comes before the delete-button setup; the two are independent, but both need the
        // fields assigned above.
        setViewByUser(user);
        setupDeleteAccountBtn(user);
    }

    @Override
    public void onBackResult(Bundle bundle) {
        // Only the presence of REFRESH_USER matters, not its value; a null bundle or a missing
        // user leaves the screen unchanged.
        super.onBackResult(bundle);

        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(REFRESH_USER)) {
            User user = UserManager.getInstance().getUser();
            if (user == null) {
                return;
            }
            setViewByUser(user);
        }
    }

    /**
     * Every call replaces all click listeners, so the handlers always act on the user from the
     * most recent call.
     */
    @Override
    public void setViewByUser(final User user) {

        // 绑定数据
        mTvUserName.setText(String.format("UID:%s", user.id));

        // With an email it shows in black; otherwise the unset-email string shows in the primary
        // colour.
        if (EasyString.isNotEmpty(user.email)) {
            mTvEmail.setText(user.email);
            mTvEmail.setTextColor(Color.BLACK);
        } else {
            mTvEmail.setText(EasyResources.getString("og173_user_unset_email"));
            mTvEmail.setTextColor(EasyResources.getColor("og173_primary_color"));
        }

        // The email icon acts as a button: with an email it opens password change, without one it
        // opens email binding.
        mIvEmailStatus.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (EasyString.isNotEmpty(user.email)) {
                    EventTracker.getInstance().onEvent(getActivity(), "账号管理_点击密码修改");
                    getPresenter().modifyPassword();
                } else {
                    EventTracker.getInstance().onEvent(getActivity(), "账号管理_点击邮箱绑定");
                    getPresenter().bindEmail();
                }
            }
        });

        // 设置邮箱绑定显示
        setBindStatus(
                mIvEmailStatus,
                EasyString.isNotEmpty(user.email),
                EasyResources.getDrawableId("og173_bind_icon"),
                EasyResources.getDrawableId("og173_reset_password_icon")
        );

        // A bound Facebook account goes to the unbind flow; otherwise it goes to the presenter's
        // bind call.
        mIvFacebookBindStatus.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (user.social != null && user.social.facebook) {
                    handleUnBindClick("facebook");
                } else {
                    EventTracker.getInstance().onEvent(getActivity(), "账号管理_点击Facebook绑定");
                    getPresenter().bindFacebook();
                }
            }
        });

        // 设置Facebook绑定显示
        setBindStatus(
                mIvFacebookBindStatus,
                user.social != null && user.social.facebook,
                EasyResources.getDrawableId("og173_bind_icon"),
                EasyResources.getDrawableId("og173_unbind_icon")
        );

        // Same bound/unbound split as Facebook, using the google flag.
        mIvGoogleBindStatus.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (user.social != null && user.social.google) {
                    handleUnBindClick("google");
                } else {
                    EventTracker.getInstance().onEvent(getActivity(), "账号管理_点击Google绑定");
                    getPresenter().bindGoogle();
                }
            }
        });

        // 设置Google绑定显示
        setBindStatus(
                mIvGoogleBindStatus,
                user.social != null && user.social.google,
                EasyResources.getDrawableId("og173_bind_icon"),
                EasyResources.getDrawableId("og173_unbind_icon")
        );

        // Both branches track the same event and call switchAccount; the only difference is
        // whether a confirmation dialog comes first.
        mTvSwitchAccount.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (needAccountSwitchTip(user)) {
                    // As in the delete dialog, the action is on the cancel slot and the confirm
                    // slot only closes with the cancel label.
                    new ConfirmDialog.Builder(getActivity())
                            .title(EasyResources.getString("og173_user_account_manage"))
                            .message(EasyResources.getString("og173_user_quick_switch_account_tip"))
                            .cancel(EasyResources.getString("og173_user_switch_account"))
                            .cancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventTracker.getInstance().onEvent(getActivity(), "账号管理_点击退出登录");
                                    getPresenter().switchAccount();
                                }
                            })
                            .confirm(EasyResources.getString("og173_user_cancel"))
                            .show();
                } else {
                    EventTracker.getInstance().onEvent(getActivity(), "账号管理_点击退出登录");
                    getPresenter().switchAccount();
                }
            }
        });

        // Runs last so visibility reflects the same user just bound; it also runs on every refresh
        // from onBackResult.
        setupThirdPlatformVisibleView(user);
    }

    /**
     * 设置绑定图标
     *
     * @param view
     * @param isBound
     * @param unboundRes
     * @param boundRes
     */
    private void setBindStatus(ImageView view, boolean isBound, int unboundRes, int boundRes) {
        // The icon for each state is chosen by the caller, so the same helper serves the email,
        // Facebook and Google icons.
        if (isBound) {
            view.setImageResource(boundRes);
        } else {
            view.setImageResource(unboundRes);
        }
    }

    /**
     * Handles unbinding for "facebook" or "google"; any other string is only passed through the
     * defaults, so nothing is tracked or called.
     */
    private void handleUnBindClick(final String type) {

        switch (type) {
            case "facebook":
                EventTracker.getInstance().track("账号管理_点击Facebook解绑");
                break;
            case "google":
                EventTracker.getInstance().track("账号管理_点击Google解绑");
                break;
            default:
        }

        // Reads the user again from UserManager; with no email the unbind goes straight to the
        // presenter without confirmation.
        if (EasyString.isEmpty(UserManager.getInstance().getUser().email)) {
            // 没有绑定邮箱，直接解绑
            switch (type) {
                case "facebook":
                    getPresenter().unbindFacebook();
                    break;
                case "google":
                    getPresenter().unbindGoogle();
                    break;
                default:
            }
            return;
        }
        // With an email set, the unbind needs confirmation; the cancel slot holds the "sure"
        // action.
        new ConfirmDialog.Builder(getActivity())
                .title(EasyResources.getString("og173_user_account_manage"))
                .message(EasyResources.getString("og173_user_unbind_social_tip"))
                .cancel(EasyResources.getString("og173_user_sure"))
                .cancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (type) {
                            case "facebook":
                                EventTracker.getInstance().track("账号管理_Facebook解绑提示_点击确定");
                                getPresenter().unbindFacebook();
                                break;
                            case "google":
                                EventTracker.getInstance().track("账号管理_Google解绑提示_点击确定");
                                getPresenter().unbindGoogle();
                                break;
                            default:

                        }
                    }
                })
                .confirm(EasyResources.getString("og173_user_cancel"))
                .confirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (type) {
                            case "facebook":
                                EventTracker.getInstance().track("账号管理_Facebook解绑提示_点击取消");
                                break;
                            case "google":
                                EventTracker.getInstance().track("账号管理_Google解绑提示_点击取消");
                                break;
                            default:
                        }
                    }
                })
                .show();
    }
}
