/*
 * Shows a full-screen dialog that hosts a WebView and loads a URL supplied by a
 * WebDialogController. onCreate saves the owner activity's orientation and may switch it, then
 * sets up the window, inflates the layout and runs initView. initView binds the views, attaches
 * listeners, configures the WebView, lets the controller adjust the views and finally loads the
 * URL. The WebView callbacks share the load-error flag with the refresh button, and that flag
 * decides whether the action button appears once a page finishes. dismiss puts back the saved
 * orientation when the controller had changed it.
 */
package com.u17173.og173.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.u17173.easy.common.EasyMainThread;
import com.u17173.easy.common.EasyResources;
import com.u17173.og173.log.OG173Logger;
import com.u17173.og173.util.SafeClickListener;

public class WebDialog extends BaseDialog {
    /**
     * Set only by newInstance; initView, initWebView and onPageFinished call it with no null
     * check, so it must be non-null before the dialog is shown.
     */
    private WebDialogController mController;

    /**
     * Holds the dialog's views once initView has found them, and is handed to the controller's
     * onInitView so it can change them.
     */
    public static class ViewHolder {
        public WebView webView;
        public Button btnAction;
        public View btnBack;
        public View btnClose;
        public View btnRefresh;
        public ProgressBar progressBar;
    }

    /**
     * Set true only by a main-frame load error and false only by the refresh button, so after an
     * error, navigating by links keeps the action button hidden until the user refreshes.
     */
    private ViewHolder mViewHolder;
    // 加载是否出错
    private boolean mIsLoadError = false;
    // 横竖屏方向
    private int mOriginOrientation;

    /**
     * Loads the URL without changing orientation, with empty view and close hooks, and with the
     * action button shown after an error-free load.
     */
    public static void easyShow(Activity activity, final String url){
        newInstance(activity, new WebDialogController() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public int getWebScreenOrientation() {
                return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }

            @Override
            public void onInitView(Dialog dialog, ViewHolder viewHolder) {

            }

            @Override
            public void onClose() {

            }

            @Override
            public boolean showAction() {
                return true;
            }
        }).show();
    }

    /**
     * The constructor is private, so dialogs are built only here; the owner activity must be set
     * because onCreate and dismiss call getOwnerActivity(). Being cancelable, the dialog can close
     * through Dialog.cancel, which ends in dismiss, so the orientation is still restored but
     * onClose is not called.
     */
    public static WebDialog newInstance(Activity activity, WebDialogController webDialogController) {
        WebDialog webDialog = new WebDialog(activity, EasyResources.getStyleId("G17173Dialog"));
        webDialog.setOwnerActivity(activity);
        webDialog.setCancelable(true);
        webDialog.mController = webDialogController;
        return webDialog;
    }

    private WebDialog(Activity activity, int style) {
        super(activity, style);
    }

    /**
     * Must run after setContentView so findViewById finds the layout's views. The defaults are set
     * first so the controller's onInitView can override them, and loadUrl comes last so the first
     * page loads with the controller's changes in place.
     */
    private void initView() {
        mViewHolder = new ViewHolder();
        mViewHolder.btnBack = findViewById(EasyResources.getId("btnBack"));
        mViewHolder.btnRefresh = findViewById(EasyResources.getId("btnRefresh"));
        mViewHolder.btnClose = findViewById(EasyResources.getId("btnClose"));
        mViewHolder.webView = findViewById(EasyResources.getId("webView"));
        mViewHolder.btnAction = findViewById(EasyResources.getId("btnAction"));
        mViewHolder.progressBar = findViewById(EasyResources.getId("progressBar"));

        // Only logs the key; returning false leaves the event for the WebView's own handling.
        mViewHolder.webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                OG173Logger.getInstance().d("AppleAuthActivity", "onKey: " + keyCode + ", " + event);
                return false;
            }
        });

        // Steps back through the WebView history first; the dialog closes, notifying the
        // controller, only when there is no page to go back to.
        mViewHolder.btnBack.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (mViewHolder.webView.canGoBack()) {
                    mViewHolder.webView.goBack();
                } else {
                    if (mController != null) {
                        mController.onClose();
                    }
                    dismiss();
                }
            }
        });

        mViewHolder.btnRefresh.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Cleared before reload so that a successful reload lets onPageFinished show the
                // action button again.
                mIsLoadError = false;
                mViewHolder.webView.reload();
            }
        });

        mViewHolder.btnClose.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (mController != null) {
                    mController.onClose();
                }
                dismiss();
            }
        });

        mViewHolder.btnAction.setText(EasyResources.getString("og173_user_back"));
        // Closes the dialog without calling the controller's onClose.
        mViewHolder.btnAction.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });
        // Hidden until onPageFinished shows it; it becomes visible only if showAction() is true
        // and no main-frame error was recorded.
        mViewHolder.btnAction.setVisibility(View.GONE);

        initWebView();

        mController.onInitView(this, mViewHolder);

        mViewHolder.webView.loadUrl(mController.getUrl());
    }

    private void initWebView() {
        mViewHolder.webView.setBackgroundColor(Color.TRANSPARENT);
        mViewHolder.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // When showAction() is false the visibility is left as it is, so the button stays
                // GONE unless onInitView changed it. For example, a failed main page sets the
                // flag, so this sets GONE even if showAction() is true.
                if (mController.showAction()) {
                    mViewHolder.btnAction.setVisibility(mIsLoadError ? View.GONE : View.VISIBLE);
                }
                OG173Logger.getInstance().d("WebDialog", "load finish url:" + url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Only failures of the page itself count; a failing image or script request
                    // leaves the flag unchanged.
                    if (request.isForMainFrame()) {
                        mIsLoadError = true;
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Default handling, which cancels the load on a certificate error.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mViewHolder.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Sends page console output to logcat; returning true marks the message as
                // handled.
                Log.d("WebDialog", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mViewHolder.progressBar.setProgress(newProgress);
                // At 100 the bar fades out over 500 ms after a 128 ms delay and is then set GONE.
                // Any lower value, such as 10 when a new page starts, makes it visible again at
                // full opacity, since the animation does not keep its end state.
                if (newProgress == 100) {
                    // 加载完成
                    EasyMainThread.getInstance().postDelay(new Runnable() {
                        @Override
                        public void run() {
                            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                            alphaAnimation.setInterpolator(new DecelerateInterpolator());
                            alphaAnimation.setDuration(500);
                            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    mViewHolder.progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            mViewHolder.progressBar.startAnimation(alphaAnimation);
                        }
                    }, 128);
                } else {
                    mViewHolder.progressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        WebSettings webSettings = mViewHolder.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    /**
     * Called from onCreate before setContentView, as requestWindowFeature only works before
     * content is set. It makes the window fill the screen on a white background with no decor
     * padding, and from Android P lets it extend into short-edge display cutouts.
     */
    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        WindowManager.LayoutParams params = window.getAttributes();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        decorView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        decorView.setLayoutParams(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // 设置回原来的横竖屏方向
        if(mController != null && mController.getWebScreenOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
            getOwnerActivity().setRequestedOrientation(mOriginOrientation);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 记录横竖屏方向
        mOriginOrientation = getOwnerActivity().getRequestedOrientation();
        // 设置横竖屏
        if(mController != null && mController.getWebScreenOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
            getOwnerActivity().setRequestedOrientation(mController.getWebScreenOrientation());
        }

        initWindow();
        setContentView(EasyResources.getLayoutId("og173_dialog_web"));

        initView();
    }

    /**
     * WebDialog控制接口
     */
    public interface WebDialogController {
        /**
         * 获取网页地址
         *
         * @return 地址
         */
        String getUrl();

        /**
         * 网页横竖屏方向，返回 SCREEN_ORIENTATION_UNSPECIFIED 时不改变方向
         */
        int getWebScreenOrientation();

        /**
         * 初始化视图
         *
         * @param dialog   对话框
         * @param holder 视图集合
         */
        void onInitView(final Dialog dialog, final ViewHolder holder);

        /**
         * 关闭时触发
         */
        void onClose();

        /**
         * 是否显示操作按钮
         *
         * @return 是或者否
         */
        boolean showAction();
    }
}
