/*
 * Hosts a full-screen web page in an activity and serves as the WebPageHolder through which the
 * web view wrapper and its helpers reach views, config and handlers. onCreate builds the lifecycle
 * observer from the intent first, registers this holder, records an entry event, then wires the
 * views, applies orientation rules and listens for finished downloads. The InitConfig and the
 * WebViewHandler are built lazily from the launch intent and kept for later calls. Each host
 * lifecycle callback is forwarded to the observer, and onDestroy releases the web view, file
 * handler, event tracker and download receiver.
 */
package com.u17173.web.page;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.u17173.web.InitConfig;
import com.u17173.web.config.Orientation;
import com.u17173.web.event.EventTracker;
import com.u17173.web.page.status.MultiStatusView;
import com.u17173.web.page.web.FileChooserHandler;
import com.u17173.web.page.web.MicroWebView;
import com.u17173.web.page.web.MicroWebViewImpl;
import com.u17173.web.page.web.PictureSaveHandler;
import com.u17173.web.page.web.WebPageHolder;
import com.u17173.web.util.PermissionUtil;
import com.u17173.web.util.ResUtil;
import com.u17173.web.util.ToastUtil;
import com.u17173.web.util.json.JsonUtil;
import com.u17173.web.view.BottomNavScrollView;
import com.u17173.web.view.LoadingView;
import com.u17173.web.view.OnSafeClickListener;
import com.u17173.web.view.ScrollWebView;

public class WebViewActivity extends Activity implements WebPageHolder {

    /**
     * Names of the launch-intent extras that the intent helper reads; the sdk_version value is
     * what getSDKVersion returns.
     */
    public static final String KEY_SDK_VERSION = "sdk_version";

    public static final String KEY_CONFIG = "config";
    public static final String KEY_URL  = "url";
    public static final String KEY_PREFIX = "prefix";
    /**
     * When true, the portrait bottom bar stays shown in landscape too, and the landscape bar is
     * hidden.
     */
    public static final String KEY_DISABLE_COVER_TOOLBAR = "disable_cover_toolbar";
    public static final String KEY_WEB_HANDLER = "web_handler";
    public static final String KEY_LIFE_CYCLE = "life_cycle";

    /**
     * Portrait and landscape bars each carry the same five buttons, and each pair shares one click
     * listener.
     */
    private View mBtnBackLand, mBtnAheadLand, mBtnRefreshLand, mBtnReturnLand, mBtnShareLand;
    private View mBottomNavLand;
    private View mBtnBack, mBtnAhead, mBtnRefresh, mBtnReturn, mBtnShare;
    private View mBottomNav;
    private FrameLayout mFrlVideoContainer;
    private LoadingView mLoadingView;
    /**
     * Left null when the intent has no URL, so the close button's delayed task and onDestroy both
     * check it for null.
     */
    private MicroWebView mEasyWebView;

    private InitConfig mInitConfig;
    /// 文件选择处理
    private FileChooserHandler mFileHandler;
    // 多状态视图
    private MultiStatusView mMultiStatusView;
    // 底部tab随滚动变化
    private BottomNavScrollView mNavScrollView;
    // 宿主生命周期
    private ActivityLifecycle mLifecycle;
    /**
     * Same view that the wrapper drives; its scroll changes feed the bottom bar, and its current
     * URL is shared.
     */
    private ScrollWebView mWebView;

    /**
     * Registered in onCreate and removed in onDestroy; it is set to null afterwards so a second
     * removal is skipped.
     */
    private BroadcastReceiver mBroadcastReceiver;
    // WebView 相关js接口
    private WebViewHandler mWebViewHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResUtil.getLayoutId(this,"easy_web_activity_webview"));

        setFullScreen();

        // Must be assigned before getWebViewHandler can run, because that method checks whether
        // this observer also implements WebViewHandler.
        mLifecycle = WebIntentDataFetcher.createLifecycleObserver(getIntent());
        mLifecycle.onCreate(this);

        ConfigDelegate.getInstance().initWebPageHolder(this);

        // The last argument is false, so the entry event is only cached, not sent yet.
        trackEvent("micro_community_enter", JsonUtil.toJsonStr(getInitConfig().getRole()), false);

        // Runs before checkOrientation, which needs the status view and both bottom bars set here.
        initView();

        checkOrientation();

        registerDownloadReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Observer callbacks on the way in run after super, while those for onPause, onStop and
        // onDestroy run before super.
        mLifecycle.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifecycle.onStart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The observer sees every result first, and the file handler sees it only when the page
        // was loaded.
        mLifecycle.onActivityResult(requestCode,resultCode,data);
        if (mFileHandler != null){
            mFileHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 把权限请求结果交给PermissionUtil处理.
        PermissionUtil.getInstance().notifyOnResult();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mLifecycle.onConfigurationChanged(newConfig);
        // The activity stays alive across the rotation, so bar visibility and the orientation
        // overlays are worked out again for the new configuration.
        checkOrientation();
    }

    @Override
    protected void onStop() {
        mLifecycle.onStop(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        mLifecycle.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mLifecycle.onDestroy(this);
        if (mEasyWebView != null) {
            mEasyWebView.destroy();
            mEasyWebView = null;
        }
        if (mFileHandler != null){
            mFileHandler.destroy();
            mFileHandler = null;
        }
        // Shuts down the shared tracker, so events cached after this point are not covered here.
        EventTracker.getInstance().destroy();
        removeDownloadReceiver();
        mMultiStatusView = null;
        super.onDestroy();
    }

    @Override
    public InitConfig getInitConfig() {
        // Built once from the intent on first use and cached, so later changes to the intent do
        // not reach it.
        if(mInitConfig == null){
            mInitConfig = WebIntentDataFetcher.initConfig(getIntent());
        }
        return mInitConfig;
    }

    @Override
    public android.webkit.WebView getWebView() {
        return mWebView;
    }

    @Override
    public WebViewHandler getWebViewHandler() {
        // Resolved once: the lifecycle observer is reused when it also implements WebViewHandler,
        // otherwise a handler is created from the intent; the result is cached.
        if(mWebViewHandler == null){
            if (mLifecycle != null && mLifecycle instanceof WebViewHandler){
                mWebViewHandler = (WebViewHandler) mLifecycle;
            }
            if(mWebViewHandler == null){
                mWebViewHandler = WebIntentDataFetcher.createWebViewHandler(getIntent());
            }
        }
        return mWebViewHandler;
    }

    @Override
    public FrameLayout getVideoContainerView() {
        return mFrlVideoContainer;
    }

    @Override
    public FileChooserHandler getFileChooserHandler() {
        return mFileHandler;
    }

    @Override
    public void backForwardStatusChanged(boolean canBack, boolean canForward) {
        // Both bars are updated so the enabled state stays right whichever one rotation shows.
        mBtnBack.setEnabled(canBack);
        mBtnAhead.setEnabled(canForward);

        mBtnBackLand.setEnabled(canBack);
        mBtnAheadLand.setEnabled(canForward);
    }

    @Override
    public String getSDKVersion() {
        return WebIntentDataFetcher.sdkVersion(getIntent());
    }

    @Override
    public MultiStatusView getMultiStatusView() {
        return mMultiStatusView;
    }

    @Override
    public BottomNavScrollView getBottomNavScrollView() {
        return mNavScrollView;
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void checkOrientation() {
        // Any orientation value other than ORIENTATION_PORTRAIT, such as landscape, counts here as
        // not portrait.
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        if(getInitConfig().isToolbar()){
            // With the toolbar off, both bars were already hidden in initWebView and are left
            // alone.
            if(WebIntentDataFetcher.isDisableCoverToolbar(getIntent())) {
                // disable_cover_toolbar为true时始终显示竖屏底部导航
                mBottomNav.setVisibility(View.VISIBLE);
                mBottomNavLand.setVisibility(View.GONE);
            }else {
                mBottomNav.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
                mBottomNavLand.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
            }
        }
        Orientation initConfigOrientation = getInitConfig().getOrientation();

        mMultiStatusView.setConfigOrientation(initConfigOrientation);
        // Hidden first so a blocking overlay left from the last orientation is cleared before the
        // checks below may show one again.
        mMultiStatusView.hide();

        // For example, a LANDSCAPE-only config on a phone held upright shows the
        // not-allowed-portrait view and tells the bar the page is in an error state.
        if(isPortrait && initConfigOrientation == Orientation.LANDSCAPE){
            mMultiStatusView.notAllowPortrait();

            // 主动通知ErrorStatus状态
            if(mNavScrollView != null) {
                // Null when the toolbar is off or the page never loaded.
                mNavScrollView.notifyPageErrorStatus(true);
            }
        }
        if(!isPortrait && initConfigOrientation == Orientation.PORTRAIT){
            mMultiStatusView.notAllowLandscape();

            // 主动通知ErrorStatus状态
            if(mNavScrollView != null) {
                mNavScrollView.notifyPageErrorStatus(true);
            }
        }
        // Portrait resizes the window for the keyboard, while landscape pans the content instead.
        if(isPortrait) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }else{
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * 上报事件
     *
     * 会自动加上前缀
     *
     * @param isImmediately :true=立即上报缓存的事件；false=只把事件存起来
     */
    private void trackEvent(String eventName, String extraJson, boolean isImmediately){
        // With prefix "abc", "micro_community_enter" is reported as "abc_enter"; an empty prefix
        // keeps the name as is.
        String prefix = WebIntentDataFetcher.prefix(getIntent());
        if (!TextUtils.isEmpty(prefix)) {
            // The first argument is read as a regular expression, and this pattern holds no
            // special characters, so it matches literally.
            eventName = eventName.replaceAll("micro_community", prefix);
        }
        EventTracker.getInstance().onEvent(eventName, extraJson);
        if (isImmediately) {
            EventTracker.getInstance().reportCacheEvents(this, false);
        }
    }

    /**
     * 初始化一些控件
     */
    private void initView() {
        // The status view wraps the frlMultiStatus container, and checkOrientation uses it right
        // after onCreate returns.
        mMultiStatusView = new MultiStatusView(findViewById(ResUtil.getId(this,"frlMultiStatus")));
        mBtnBack = findViewById(ResUtil.getId(this,"btnBack"));
        mBtnAhead = findViewById(ResUtil.getId(this,"btnAhead"));
        mBtnRefresh = findViewById(ResUtil.getId(this,"btnRefresh"));
        mBtnReturn = findViewById(ResUtil.getId(this,"btnReturn"));
        mBtnShare = findViewById(ResUtil.getId(this,"btnShare"));
        mBtnBackLand = findViewById(ResUtil.getId(this,"btnBackLand"));
        mBtnAheadLand = findViewById(ResUtil.getId(this,"btnAheadLand"));
        mBtnRefreshLand = findViewById(ResUtil.getId(this,"btnRefreshLand"));
        mBtnReturnLand = findViewById(ResUtil.getId(this,"btnReturnLand"));
        mBtnShareLand = findViewById(ResUtil.getId(this,"btnShareLand"));
        mLoadingView = (LoadingView) findViewById(ResUtil.getId(this,"loading"));

        // Runs before the click listeners are added, and the listeners are added even when
        // initWebView ends early on an empty URL.
        initWebView();
        initClickListener();
    }

    /**
     * 初始化按钮点击事件
     */
    private void initClickListener() {
        OnSafeClickListener backListener = new OnSafeClickListener() {
            @Override
            public void onWrapperClick(View v) {
                // Back, forward and refresh only cache their events, while close and share send
                // them at once.
                trackEvent("micro_community_bar_back_click", JsonUtil.toJsonStr(getInitConfig().getRole()), false);
                // Is null when the page never loaded, since the wrapper is only created for a
                // non-empty URL.
                mEasyWebView.back();
            }
        };
        mBtnBack.setOnClickListener(backListener);
        mBtnBackLand.setOnClickListener(backListener);

        OnSafeClickListener aheadListener = new OnSafeClickListener() {
            @Override
            public void onWrapperClick(View v) {
                trackEvent("micro_community_bar_forward_click", JsonUtil.toJsonStr(getInitConfig().getRole()), false);
                mEasyWebView.ahead();
            }
        };
        mBtnAhead.setOnClickListener(aheadListener);
        mBtnAheadLand.setOnClickListener(aheadListener);

        OnSafeClickListener refreshListener = new OnSafeClickListener() {
            @Override
            public void onWrapperClick(View v) {
                trackEvent("micro_community_bar_refresh_click", JsonUtil.toJsonStr(getInitConfig().getRole()), false);
                mEasyWebView.refresh();
            }
        };
        mBtnRefresh.setOnClickListener(refreshListener);
        mBtnRefreshLand.setOnClickListener(refreshListener);

        OnSafeClickListener closeListener = new OnSafeClickListener() {
            @Override
            public void onWrapperClick(final View v) {
                trackEvent("micro_community_bar_close_click", JsonUtil.toJsonStr(getInitConfig().getRole()), true);
                // The 400 ms delay gives the send time to start before the page is told and the
                // activity finishes.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 通知WEB页面SDK需要关闭
                        if (mEasyWebView != null) {
                            // The wrapper is released in onDestroy, which can run during the
                            // delay, so it is checked again here.
                            mEasyWebView.backGame();
                        }
                        v.removeCallbacks(null);
                        WebViewActivity.this.finish();
                    }
                }, 400);
            }
        };
        mBtnReturn.setOnClickListener(closeListener);
        mBtnReturnLand.setOnClickListener(closeListener);

        OnSafeClickListener shareListener = new OnSafeClickListener() {
            @Override
            public void onWrapperClick(View v) {
                trackEvent("micro_community_bar_share_click", JsonUtil.toJsonStr(getInitConfig().getRole()), true);
                doShare();
            }
        };
        mBtnShare.setOnClickListener(shareListener);
        mBtnShareLand.setOnClickListener(shareListener);
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        String url = WebIntentDataFetcher.url(getIntent());
        // Both bars are looked up before the URL check so that checkOrientation can still use them
        // after an early finish.
        mBottomNav = findViewById(ResUtil.getId(this,"relBottomNav"));
        mBottomNavLand = findViewById(ResUtil.getId(this,"relBottomNavLand"));
        // An empty URL finishes the activity and returns before the web view or the file handler
        // are assigned.
        if (TextUtils.isEmpty(url)){
            // finish() does not stop onCreate, which still goes on to add listeners, apply
            // orientation and register the receiver.
            finish();
            return;
        }
        mWebView = (ScrollWebView) findViewById(ResUtil.getId(this,"webview"));
        mFrlVideoContainer = (FrameLayout) findViewById(ResUtil.getId(this,"frlVideoContainer"));
        // Created before the wrapper, which may ask this holder for it while being built.
        mFileHandler = new FileChooserHandler(this);
        mEasyWebView = new MicroWebViewImpl(this);
        // Starts loading the page given in the intent.
        mEasyWebView.loadUrl(url);

        if(!getInitConfig().isToolbar()){
            mBottomNav.setVisibility(View.GONE);
            mBottomNavLand.setVisibility(View.GONE);
        }else {
            // Only the landscape bar is bound to scrolling, and the portrait bar is not tracked.
            mNavScrollView = new BottomNavScrollView(mBottomNavLand);
            mWebView.addScrollChangedListener(mNavScrollView);
        }
    }

    /**
     * 分享链接
     */
    private void doShare() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Shares the URL the web view shows at the moment of the tap, which can differ from the
        // launch URL.
        shareIntent.putExtra(Intent.EXTRA_TEXT, mWebView.getUrl());
        shareIntent.setType("text/plain");
        try {
            // A null title leaves the chooser with its default heading; if no app can take the
            // intent, a toast is shown instead.
            startActivity(Intent.createChooser(shareIntent, null));
        }catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            ToastUtil.show(this, ResUtil.getString(this,"easy_web_error_activity_not_found"));
        }
    }

    /**
     * 设置沉浸式全屏
     */
    private void setFullScreen() {
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        decorView.setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Once the system reveals the bars, which clears the fullscreen bit, the same
                // three flags are set again to return to immersive mode.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            }
        });
    }

    /**
     * 注册监听下载完成事件
     */
    private void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Falls back to -1 when the broadcast has no download id; either way the value
                // goes on unchanged.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                PictureSaveHandler.notifySavePictureSuccess(WebViewActivity.this, id);
            }
        };
        // Any app's finished downloads arrive here, so the save handler receives every id and not
        // only this page's.
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void removeDownloadReceiver() {
        if (mBroadcastReceiver == null) return;
        unregisterReceiver(mBroadcastReceiver);
        mBroadcastReceiver = null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
