/*
 * Shows the first login page with up to five entries: Facebook, Google, Apple, guest (device) and
 * email. Whether each entry appears depends on the server config or the device info. A click
 * records a tracking event, then either hands the login to the presenter or, for email, moves to
 * another page. After the views are bound, the presenter looks up the last used login type and
 * calls one of the show*LatestLoginTag methods. That method pins one shared tag view to the top
 * right corner of the matching entry once layout has finished.
 */
package com.u17173.og173.user.login;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.u17173.android.overseas.did.DeviceIdInfo;
import com.u17173.og173.OG173;
import com.u17173.og173.data.DataManager;
import com.u17173.og173.data.model.PassportServerConfig;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.util.SafeClickListener;
import com.u17173.page.dialog.PageManager;
import com.u17173.page.dialog.base.BasePage;
import com.u17173.page.dialog.util.ResUtil;

public class SimpleLoginPage extends BasePage<LoginContract.SimpleLoginPresenter> implements LoginContract.SimpleLoginView {

    /**
     * Entry views are kept as fields so the latest-login tag can later be placed against whichever
     * entry the presenter picks.
     */
    private View mGoogleLogin;
    private View mFacebookLogin;
    private View mAppleLogin;
    private View mQuickLogin;
    private View mEmailLogin;
    /**
     * One tag view is shared by all entries and is moved rather than duplicated, so only one entry
     * is marked at a time.
     */
    private TextView mTvLatestLoginTag;

    public SimpleLoginPage(PageManager pageManager) {
        super(pageManager);
    }

    @Override
    public LoginContract.SimpleLoginPresenter createPresenter() {
        // The presenter gets this page as its view, so the checkLatestLoginUserType call at the
        // end of initView calls straight back into the show* methods below.
        return new SimpleLoginPresenter(this, DataManager.getInstance().getPassportService());
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Facebook 登录
        mFacebookLogin = view.findViewById(ResUtil.getId(getActivity(), "vgFacebookLogin"));
        // Each handler records its fixed tracking event first and then starts the login through
        // the presenter.
        mFacebookLogin.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                EventTracker.getInstance().onEvent(getActivity(), "\u767b\u5f55\u9996\u9875_\u70b9\u51fbFacebook\u767b\u5f55");
                getPresenter().loginByFacebook();
            }
        });
        // Visibility is set only once, from the config as it stands when the view is created; a
        // later config change does not re-run this.
        mFacebookLogin.setVisibility(enableFacebookLogin() ? View.VISIBLE : View.GONE);

        // Google 登录
        mGoogleLogin = view.findViewById(ResUtil.getId(getActivity(), "vgGoogleLogin"));
        mGoogleLogin.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                EventTracker.getInstance().onEvent(getActivity(), "\u767b\u5f55\u9996\u9875_\u70b9\u51fbGoogle\u767b\u5f55");
                getPresenter().loginByGoogle();
            }
        });
        mGoogleLogin.setVisibility(enableGoogleLogin() ? View.VISIBLE : View.GONE);

        // Apple 登录
        mAppleLogin = view.findViewById(ResUtil.getId(getActivity(), "vgAppleLogin"));
        mAppleLogin.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                EventTracker.getInstance().onEvent(getActivity(), "\u767b\u5f55\u9996\u9875_\u70b9\u51fbApple\u767b\u5f55");
                getPresenter().loginByApple();
            }
        });
        mAppleLogin.setVisibility(enableAppleLogin() ? View.VISIBLE : View.GONE);

        // 游客登录
        mQuickLogin = view.findViewById(ResUtil.getId(getActivity(), "vgQuickLogin"));
        mQuickLogin.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                EventTracker.getInstance().onEvent(getActivity(), "\u767b\u5f55\u9996\u9875_\u70b9\u51fb\u6e38\u5ba2\u767b\u5f55");
                getPresenter().loginByDevice();
            }
        });
        mQuickLogin.setVisibility(enableQuickLogin() ? View.VISIBLE : View.GONE);

        // 邮箱登录
        mEmailLogin = view.findViewById(ResUtil.getId(getActivity(), "vgEmailLogin"));
        // Unlike the other entries, email makes no presenter call: it only opens page 1 of the
        // page manager.
        mEmailLogin.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                EventTracker.getInstance().onEvent(getActivity(), "\u767b\u5f55\u9996\u9875_\u70b9\u51fb\u90ae\u7bb1\u767b\u5f55");
                // 跳转到邮箱登录页
                start(1);
            }
        });
        mEmailLogin.setVisibility(enableEmailLogin() ? View.VISIBLE : View.GONE);

        // The tag view must be bound before the presenter check below, because its callbacks call
        // setVisibility and add a layout listener on this view.
        mTvLatestLoginTag = view.findViewById(ResUtil.getId(getActivity(), "tvLatestLoginTag"));

        // 检测之前最新一次登录的类型
        getPresenter().checkLatestLoginUserType();
    }

    @Override
    public void show() {
        super.show();
        EventTracker.getInstance().onEvent(getActivity(), "\u767b\u5f55\u9996\u9875_\u663e\u793a\u767b\u5f55\u9996\u9875\u5f39\u7a97");
    }

    @Override
    public void showGoogleLatestLoginTag() {
        // If the matching entry is hidden by config, the tag is hidden too, so it never points at
        // a gone view; the four methods below follow the same pattern.
        if (enableGoogleLogin()) {
            resetLatestLoginTagPosition(mGoogleLogin);
            mTvLatestLoginTag.setVisibility(View.VISIBLE);
        } else {
            mTvLatestLoginTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFacebookLatestLoginTag() {
        if (enableFacebookLogin()) {
            resetLatestLoginTagPosition(mFacebookLogin);
            mTvLatestLoginTag.setVisibility(View.VISIBLE);
        } else {
            mTvLatestLoginTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAppleLatestLoginTag() {
        if (enableAppleLogin()) {
            resetLatestLoginTagPosition(mAppleLogin);
            mTvLatestLoginTag.setVisibility(View.VISIBLE);
        } else {
            mTvLatestLoginTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void showQuickLatestLoginTag() {
        if (enableQuickLogin()) {
            resetLatestLoginTagPosition(mQuickLogin);
            mTvLatestLoginTag.setVisibility(View.VISIBLE);
        } else {
            mTvLatestLoginTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmailLatestLoginTag() {
        if (enableEmailLogin()) {
            resetLatestLoginTagPosition(mEmailLogin);
            mTvLatestLoginTag.setVisibility(View.VISIBLE);
        } else {
            mTvLatestLoginTag.setVisibility(View.GONE);
        }
    }

    /**
     * 邮箱登录入口是否可用
     */
    private boolean enableEmailLogin() {
        // Any non-zero emailMode enables the entry, negative values included; only 0 disables it.
        return OG173.getInstance().getServerConfig().emailMode != 0;
    }

    /**
     * Facebook 登录入口是否可用
     */
    private boolean enableFacebookLogin() {
        PassportServerConfig.SocialMode socialMode = OG173.getInstance().getServerConfig().socialMode;
        // A missing socialMode block disables all three social entries; a facebook value of 0 or
        // below disables this one.
        return socialMode != null && socialMode.facebook > 0;
    }

    /**
     * Google 登录入口是否可用
     */
    private boolean enableGoogleLogin() {
        PassportServerConfig.SocialMode socialMode = OG173.getInstance().getServerConfig().socialMode;
        return socialMode != null && socialMode.google > 0;
    }

    /**
     * Apple 登录入口是否可用
     */
    private boolean enableAppleLogin() {
        PassportServerConfig.SocialMode socialMode = OG173.getInstance().getServerConfig().socialMode;
        return socialMode != null && socialMode.apple > 0;
    }

    /**
     * 游客登录入口是否可用（模拟器上不可用）
     */
    private boolean enableQuickLogin() {
        // The checks run in order: missing device info, then emulator, then the server
        // quickLoginMode. The first one that fails returns false, so on an emulator the server
        // flag is never read.
        DeviceIdInfo deviceIdInfo = OG173.getInstance().getDeviceIdInfo();
        if (deviceIdInfo == null) {
            return false;
        }
        if (deviceIdInfo.emulator) {
            return false;
        }
        return OG173.getInstance().getServerConfig().quickLoginMode != 0;
    }

    /**
     * 根据 targetView 的位置重新调整 mTvLatestLoginTag
     */
    private void resetLatestLoginTagPosition(final View targetView) {
        // mTvLatestLoginTag 的宽度要在布局完成后才能拿到，所以在布局完成后再设置位置
        mTvLatestLoginTag.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so each show* call positions the
                // tag once.
                mTvLatestLoginTag.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Context context = getActivity();
                // If the page has no activity by the time layout completes, it returns without
                // moving the tag.
                if (context == null) {
                    return;
                }
                // 获取位置
                int[] location = new int[2];
                targetView.getLocationInWindow(location);
                // 上方间隔 4dp
                int heightMargin = (int) (context.getResources().getDisplayMetrics().density * 4);
                // 在 targetView 右上方摆放 mTvLatestLoginTag
                int left = location[0] + targetView.getWidth() - mTvLatestLoginTag.getWidth() * 8 / 10;
                // Raises the tag 4dp above the top of the target; for example, y=500 at density
                // 2.0 gives 492.
                int top = location[1] - heightMargin;
                // 设置位置
                mTvLatestLoginTag.setX(left);
                mTvLatestLoginTag.setY(top);
            }
        });
    }
}
