/*
 * Dialog that hosts the login and account pages and moves between them like a back stack. Each
 * page type maps to a ViewStub in the og173_user_pages layout. A page object is created and its
 * stub inflated the first time that type is shown; after that the page is only shown or hidden.
 * start pushes a type and shows it, while back pops and shows the previous type with a result, or
 * dismisses the dialog when the stack empties; the back key goes through back. On dismiss, the
 * owner activity's hidden-navigation flags are copied onto the dialog window.
 */
package com.u17173.og173.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.u17173.og173.user.account.AccountManagePage;
import com.u17173.og173.user.account.email.BindEmailPage;
import com.u17173.og173.user.agreement.AgreementPage;
import com.u17173.og173.user.hint.BindEmailHintPage;
import com.u17173.og173.user.login.LoginPage;
import com.u17173.og173.user.login.SimpleLoginPage;
import com.u17173.og173.user.password.forget.ForgetPasswordCaptchaPage;
import com.u17173.og173.user.password.forget.ForgetPasswordPage;
import com.u17173.og173.user.password.modify.ModifyPasswordPage;
import com.u17173.og173.user.register.RegisterPage;
import com.u17173.og173.widget.BaseDialog;
import com.u17173.og173.widget.OG173ProgressDialog;
import com.u17173.page.dialog.Page;
import com.u17173.page.dialog.PageContext;
import com.u17173.page.dialog.PageManager;
import com.u17173.page.dialog.util.ResUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class UserPageDialog extends BaseDialog implements PageManager {

    /** 加载框 */
    private OG173ProgressDialog mLoadingView;

    /** 页面容器视图 */
    private ViewGroup mVgPageContainer;

    /** 默认启动页面 */
    private int mStartPageType;

    /** 启动页面参数 */
    private Bundle mStartArgument;

    /** 是否允许取消 */
    private boolean mDialogCancelable = true;

    /** 页面容器 */
    private Map<Integer, PageContext> mPageMap = new HashMap<>();

    /** 页面栈 */
    private Stack<Integer> mPageStack = new Stack<>();

    /**
     * Private, so every dialog comes from newInstance, which sets the owner activity that
     * getActivity and all resource lookups rely on.
     */
    private UserPageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 创建登录窗口。
     *
     * @param activity 上下文。
     * @return 登录窗口
     */
    public static UserPageDialog newInstance(Activity activity, int startPageType) {
        // The theme is looked up by style name at runtime. Touching outside does not cancel the
        // dialog, and the window is centered and sized to its content.
        UserPageDialog userPageDialog = new UserPageDialog(activity, ResUtil.getStyleId(activity, "GO17173Dialog"));
        userPageDialog.setOwnerActivity(activity);
        userPageDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams wlp = userPageDialog.getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Only stored here; the first page is started in onCreate, once the layout exists.
        userPageDialog.mStartPageType = startPageType;
        return userPageDialog;
    }

    /**
     * 创建登录窗口。
     *
     * @param activity       上下文。
     * @param startPageType  启动的页面类型
     * @param startArguments 启动的页面参数
     * @return 登录窗口
     */
    public static UserPageDialog newInstance(Activity activity, int startPageType, Bundle startArguments) {
        UserPageDialog userPageDialog = newInstance(activity, startPageType);
        // These arguments go to the first page's initArguments when onCreate starts it; null means
        // none.
        userPageDialog.mStartArgument = startArguments;
        return userPageDialog;
    }

    /**
     * 根据 ViewStub 的 id 名称创建页面上下文。
     */
    private PageContext createPageContext(String idName) {
        // Must run after setContentView, because the stub is looked up in the dialog's layout;
        // each context starts uninflated with no page.
        int viewStubId = ResUtil.getId(getActivity(), idName);

        PageContext pageContext = new PageContext();
        pageContext.viewStub = (ViewStub) findViewById(viewStubId);
        return pageContext;
    }

    private void initView() {
        mVgPageContainer = (ViewGroup) findViewById(ResUtil.getId(getActivity(), "vgPageContainer"));

        // Every type passed to start, or reached through back, must be registered here, because
        // showPage reads the map without a null check.
        mPageMap.put(UserPageType.LOGIN, createPageContext("vsLogin"));
        mPageMap.put(UserPageType.REGISTER, createPageContext("vsRegister"));
        mPageMap.put(UserPageType.FORGET_PASSWORD_CAPTCHA, createPageContext("vsForgetPasswordCaptcha"));
        mPageMap.put(UserPageType.FORGET_PASSWORD, createPageContext("vsForgetPassword"));
        mPageMap.put(UserPageType.ACCOUNT_MANAGE, createPageContext("vsAccountManage"));
        mPageMap.put(UserPageType.BIND_EMAIL, createPageContext("vsBindEmail"));
        mPageMap.put(UserPageType.MODIFY_PASSWORD, createPageContext("vsModifyPassword"));
        mPageMap.put(UserPageType.BIND_EMAIL_HINT, createPageContext("vsBindEmailHint"));
        mPageMap.put(UserPageType.AGREEMENT, createPageContext("vsUserAgreement"));
        mPageMap.put(UserPageType.SIMPLE_LOGIN, createPageContext("vsSimpleLogin"));

        mLoadingView = new OG173ProgressDialog();
    }

    /**
     * Each registered type maps to one page class, constructed with this dialog as its
     * PageManager; any other type throws IllegalArgumentException.
     */
    private Page createPage(int pageType) {
        // 根据页面类型，创建不同页面的实例。
        switch (pageType) {
            case UserPageType.LOGIN:
                return new LoginPage(this);
            case UserPageType.REGISTER:
                return new RegisterPage(this);
            case UserPageType.FORGET_PASSWORD_CAPTCHA:
                return new ForgetPasswordCaptchaPage(this);
            case UserPageType.FORGET_PASSWORD:
                return new ForgetPasswordPage(this);
            case UserPageType.ACCOUNT_MANAGE:
                return new AccountManagePage(this);
            case UserPageType.BIND_EMAIL:
                return new BindEmailPage(this);
            case UserPageType.MODIFY_PASSWORD:
                return new ModifyPasswordPage(this);
            case UserPageType.BIND_EMAIL_HINT:
                return new BindEmailHintPage(this);
            case UserPageType.AGREEMENT:
                return new AgreementPage(this);
            case UserPageType.SIMPLE_LOGIN:
                return new SimpleLoginPage(this);
            default:
                throw new IllegalArgumentException("page type:" + pageType + " not support");
        }
    }

    /**
     * 显示页面。
     *
     * @param pageType       页面类型
     * @param startArguments 启动参数
     * @param result         返回的参数
     */
    private void showPage(int pageType, Bundle startArguments, Bundle result) {
        PageContext pageContext = mPageMap.get(pageType);
        // On the first show the page is created and its stub inflated. The stub reference is then
        // dropped, because a ViewStub can be inflated only once.
        if (!pageContext.isInflate) {
            // 创建新页面并显示。
            Page page = createPage(pageType);
            if (page != null) {
                View pageView = pageContext.viewStub.inflate();
                pageContext.isInflate = true;
                pageContext.page = page;
                pageContext.viewStub = null;

                // 启动参数。
                if (startArguments != null) {
                    // On the first show, arguments are applied before initView, so the page has
                    // them while building its views. On later shows only initArguments runs, and
                    // the views are not rebuilt.
                    page.initArguments(startArguments);
                }
                page.initView(pageView);
            }
        } else {
            // 页面已经创建。
            if (startArguments != null) {
                pageContext.page.initArguments(startArguments);
            }
        }

        // 隐藏所有页面，然后显示指定页面。
        for (Integer key : mPageMap.keySet()) {
            PageContext value = mPageMap.get(key);
            // Types never shown have no page yet and are skipped.
            if (value.page == null) {
                continue;
            }

            // Only the target page is shown and receives onBackResult; every other created page is
            // hidden, so one page is visible at a time.
            if (key == pageType) {
                value.page.show();
                // 返回参数。
                if (result != null) {
                    value.page.onBackResult(result);
                }
            } else {
                value.page.hide();
            }
        }
    }

    private boolean isNeedHideNavigation() {
        Activity activity = getOwnerActivity();
        if (activity != null && activity.getWindow() != null) {

            // Either the hide-navigation flag or the layout-hide-navigation flag on the activity's
            // decor view is enough. With no owner activity or window, the result is false.
            View v = activity.getWindow().getDecorView();

            // Activity 隐藏了导航栏时，对话框关闭后需要同步隐藏。
            if ((v.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                return true;
            }

            // Activity 的布局按隐藏导航栏处理时，同样需要同步隐藏。
            if ((v.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) {
                return true;
            }
        }

        return false;
    }

    private void hideNavigation() {
        Activity activity = getOwnerActivity();
        if (activity == null) {
            return;
        }

        Window wActivity = activity.getWindow();
        if (wActivity == null) {
            return;
        }

        Window wDialog = getWindow();
        if (wDialog == null) {
            return;
        }

        // Copies all of the activity decor view's system UI flags onto the dialog's decor view, so
        // the dialog keeps the same hidden bars; a missing activity or window skips this.
        View vActivity = wActivity.getDecorView();
        wDialog.getDecorView()
                .setSystemUiVisibility(vActivity.getSystemUiVisibility());
    }

    /**
     * 当前开启的页面数量。
     */
    @Override
    public int getPageSize() {
        // Counts stack entries, so a type started twice counts twice.
        return mPageStack.size();
    }

    @Override
    public void setCancelable(boolean flag) {
        // The flag is mirrored so dialogCancelable can report it to pages.
        super.setCancelable(flag);
        mDialogCancelable = flag;
    }

    /**
     * 启动页面。
     */
    public int getStartPageType() {
        return mStartPageType;
    }

    /**
     * 关闭当前对话框。
     */
    @Override
    public void close() {
        dismiss();
    }

    /**
     * 是否允许 Dialog 被取消。
     */
    @Override
    public boolean dialogCancelable() {
        return mDialogCancelable;
    }

    /**
     * Pushes even when the type is already on the stack, so the same page can appear more than
     * once in the history, then shows it with the new arguments.
     */
    @Override
    public void start(int pageType, Bundle startArguments) {
        // 保存到页面栈中。
        mPageStack.push(pageType);

        // 显示页面。
        showPage(pageType, startArguments, null);
        hideSoftInput();
    }

    @Override
    public void back(Bundle result) {
        // Example: stack [LOGIN, REGISTER] pops to [LOGIN], and LOGIN is shown with the result.
        // Stack [LOGIN] pops to empty and the dialog dismisses. An already empty stack also
        // dismisses.
        if (mPageStack.size() > 0) {
            //出栈。
            mPageStack.pop();

            if (mPageStack.size() > 0) {
                // 切换到目标 page。
                showPage(mPageStack.peek(), null, result);
            } else {
                close();
            }
        } else {
            close();
        }

        hideSoftInput();
    }

    @Override
    public void showLoading(String message) {
        // The progress dialog is created in initView, so loading calls need onCreate to have run
        // first.
        mLoadingView.setMessage(message);
        mLoadingView.show();
    }

    @Override
    public void hideLoading() {
        mLoadingView.dismiss();
    }

    /**
     * 隐藏软键盘。
     */
    private void hideSoftInput() {
        // Skipped until initView has found the container; the keyboard is hidden for the
        // container's window token.
        if (mVgPageContainer != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);

            inputMethodManager.hideSoftInputFromWindow(mVgPageContainer.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void dismiss() {
        // Both close and an emptied back stack end here, so the navigation flags are synced on
        // every way out of the dialog.
        if (isNeedHideNavigation()) {
            hideNavigation();
        }

        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置 Dialog 的布局。
        setContentView(ResUtil.getLayoutId(getActivity(), "og173_user_pages"));

        // Order matters: the layout must be set before initView looks up its stubs, and initView
        // must fill the page map before start shows the first page.
        initView();
        start(mStartPageType, mStartArgument);

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed on release and sent to back, so it pops one page
                // instead of the dialog's own back handling. Key down and all other keys are left
                // to default handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    back(null);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public Activity getActivity() {
        // The owner activity set by newInstance; every resource lookup in this class goes through
        // it.
        return getOwnerActivity();
    }
}
