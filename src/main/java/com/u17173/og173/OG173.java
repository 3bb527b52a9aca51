/*
 * Acts as the single SDK entry point that a game's Application and host Activity drive, holding
 * login, consent, device-ID, billing and role state in one instance. init builds that instance
 * from the bundled JSON config and sets up the shared helpers, so it must run before getInstance
 * returns anything. Startup then goes through consent: authAgreement, then waiting for setPubDid
 * to supply cmbi, then a device-ID fetch whose result starts the user agent and tracking, and
 * finally a server time sync followed by a config sync. login waits until device info exists, then
 * passes through several gates before trying token auto-login or showing the login page. The host
 * forwards activity callbacks, which reach billing, captcha, plugins and registered observers.
 * onCreate must come before onResume and pay, because the billing client is created there.
 */
package com.u17173.og173;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.u17173.android.overseas.did.DeviceIdFetcher;
import com.u17173.android.overseas.did.DeviceIdInfo;
import com.u17173.android.overseas.did.FetchDeviceInfoCallback;
import com.u17173.easy.common.EasyActivity;
import com.u17173.easy.common.EasyApp;
import com.u17173.easy.common.EasyAppLifecycle;
import com.u17173.easy.common.EasyInitConfig;
import com.u17173.easy.common.EasyLocale;
import com.u17173.easy.common.EasyMainThread;
import com.u17173.easy.common.EasyQuickClickChecker;
import com.u17173.easy.common.EasyRequest;
import com.u17173.easy.common.EasyResources;
import com.u17173.easy.common.EasyString;
import com.u17173.easy.common.EasyTimerSubject;
import com.u17173.easy.common.time.EasyServerTime;
import com.u17173.game.solib.G173LibNative;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.billing.GooglePlayBilling;
import com.u17173.og173.billing.pay.PayNextAction;
import com.u17173.og173.billing.query.QueryGoodsCallback;
import com.u17173.og173.channel.Channel;
import com.u17173.og173.config.InitConfig;
import com.u17173.og173.config.SpConfig;
import com.u17173.og173.config.SpConfigImpl;
import com.u17173.og173.data.DataManager;
import com.u17173.og173.data.UserAgent;
import com.u17173.og173.data.exception.DataServiceExceptionHandler;
import com.u17173.og173.data.model.InAppGoods;
import com.u17173.og173.data.model.Result;
import com.u17173.og173.data.model.ServerConfig;
import com.u17173.og173.data.model.ServerTime;
import com.u17173.og173.defense.GeetestCaptcha;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.log.OG173Logger;
import com.u17173.og173.model.Order;
import com.u17173.og173.model.Role;
import com.u17173.og173.model.RoleUpdateTimingEnum;
import com.u17173.og173.plugin.PluginManager;
import com.u17173.og173.user.UserManager;
import com.u17173.og173.user.UserPageDialog;
import com.u17173.og173.user.agreement.AgreementAuthDialog;
import com.u17173.og173.user.beta.BetaCodeDialog;
import com.u17173.og173.user.login.AutoLoginErrorDialog;
import com.u17173.og173.user.login.FacebookAuth;
import com.u17173.og173.user.login.GoogleAuth;
import com.u17173.og173.user.login.LoginScheduler;
import com.u17173.og173.util.AgreementUtil;
import com.u17173.og173.util.EasyOnlineUtil;
import com.u17173.og173.util.LoginShowingChecker;
import com.u17173.og173.util.ProcessUtil;
import com.u17173.og173.util.SafeClickListener;
import com.u17173.og173.util.ServerConfigController;
import com.u17173.og173.util.UserUtil;
import com.u17173.og173.util.WebUtil;
import com.u17173.og173.widget.ConfirmDialog;
import com.u17173.og173.widget.DialogHook;
import com.u17173.og173.widget.OG173ProgressDialog;
import com.u17173.og173.widget.OG173Toast;
import com.u17173.passport.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OG173 implements ActivityLifeCycle, GameOperationPlatform {

    private static final String TAG = OG173.class.getSimpleName();

    /**
     * Assigned by init and null before it. Being volatile, the reference written there is visible
     * to other threads.
     */
    private static volatile OG173 sOG173;

    /**
     * Publisher did
     */
    private String mPubDid;

    /**
     * Written only by setPubDid, which stores null as an empty string. onAgreeAgreement reads null
     * as "setPubDid not called yet" and keeps polling, and it later passes the value to
     * UserAgent.init.
     */
    private String mCmbi;

    /**
     * Created lazily by getLoginInvokeQuickChecker. login drops any call for which its check()
     * returns false.
     */
    private EasyQuickClickChecker mLoginInvokeQuickChecker;

    /**
     * A separate checker for manageAccount, so quick login calls and account-page calls do not
     * block each other.
     */
    private EasyQuickClickChecker mManageAccountInvokeQuickChecker;

    /**
     * 登录通知
     */
    private LoginNotifier mLoginNotifier;

    /**
     * 退出登录通知
     */
    private LogoutNotifier mLogoutNotifier;

    /**
     * 初始配置
     */
    private InitConfig mInitConfig;

    /**
     * Built in the constructor under the name "OG173". getCacheConfig and getSpConfig both return
     * this same object.
     */
    private SpConfig mSpConfig;

    /**
     * 角色信息
     */
    private Role mRole;

    /**
     * Null until the device-ID fetch that follows consent completes on the main thread. login
     * polls until it becomes non-null.
     */
    private DeviceIdInfo mDeviceIdInfo;

    /**
     * When non-empty, login shows only a blocking dialog whose single button exits the process.
     * Setting it to null or empty lifts the block.
     */
    private String mServerUnavailableMessage;

    /**
     * Set from outside through setPayNextAction and read by doPayNextAction after a successful
     * payment. It is cleared only when the back-payment dialog is dismissed.
     */
    private PayNextAction mPayNextAction;

    /**
     * Created in onCreate and set to null in onDestroy. Outside that window, pay and
     * queryInAppGoodsLocal do nothing.
     */
    private GooglePlayBilling mGooglePlayBilling;

    /**
     * Receives the forwarded activity callbacks except onConfigurationChanged. Duplicates are not
     * filtered, so an observer added twice is called twice, and nothing removes entries.
     */
    private final List<ActivityLifeCycle> mActivityLifeCycleObservers = new ArrayList<>(0);

    /**
     * Set when authAgreement shows its dialog or when the user accepts login's re-consent dialog.
     * Once true, login skips its agreement-version check for the rest of the process.
     */
    private boolean mShowedPrivacyDialog;

    /**
     * Makes addLifecycleListener register its foreground listener once, even if device info is
     * fetched more than once.
     */
    private boolean mLifecycleListenerAdded;

    /**
     * The init config is loaded first because each later step reads it: the tracking platforms,
     * the debug flag and the channel pack id. The two startup events are sent in that order.
     */
    private OG173(Application app) {
        mInitConfig = EasyInitConfig.loadInitConfig(app, "og173_init_config.json", InitConfig.class);
        EventTracker.getInstance().onEvent(app, "初始化_完成初始配置加载");

        EventTracker.getInstance().instancePlatforms(mInitConfig.etps);
        EventTracker.getInstance().onEvent(app, "外部触发_开始初始化");

        OG173Logger.getInstance().setDebug(mInitConfig.debug);

        mSpConfig = new SpConfigImpl(app, "OG173");

        Channel.init(app, mInitConfig.packId);
    }

    private EasyQuickClickChecker getLoginInvokeQuickChecker() {
        if (mLoginInvokeQuickChecker == null) {
            mLoginInvokeQuickChecker = EasyQuickClickChecker.newInstance();
        }
        return mLoginInvokeQuickChecker;
    }

    private EasyQuickClickChecker getManageAccountInvokeQuickChecker() {
        if (mManageAccountInvokeQuickChecker == null) {
            mManageAccountInvokeQuickChecker = EasyQuickClickChecker.newInstance();
        }
        return mManageAccountInvokeQuickChecker;
    }

    /**
     * The Easy* helpers are initialised before the instance is built. Native lib, data manager,
     * tracker and plugins are set up after it, using its loaded config. Calling init again
     * replaces the instance and discards all state held by the previous one.
     */
    public static void init(Application application) {
        EasyApp.init(application);
        EasyAppLifecycle.init(application);
        EasyMainThread.init();
        EasyLocale.init(application, null, null);
        sOG173 = new OG173(application);
        G173LibNative.init(application);
        G173LibNative.getInstance().setDebug(sOG173.mInitConfig.debug);
        DataManager.init(application, sOG173.mInitConfig);
        EventTracker.getInstance().onApplicationInit(application);
        PluginManager.init(sOG173.mInitConfig);
        PluginManager.getInstance().onApplicationInit(application, sOG173.getInitConfig());
    }

    /**
     * 同意协议后的处理
     */
    private void onAgreeAgreement(final Application application) {
        // cmbi 还没有，说明 setpubdid 还没有调用；这里需要持续检测
        if (mCmbi == null) {
            // Re-posts itself every 100 ms with the same application until setPubDid sets mCmbi,
            // with no retry limit. Until then device info stays null, and login keeps waiting as
            // well.
            EasyMainThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    onAgreeAgreement(application);
                }
            }, 100);
            return;
        }

        // The fetch is asynchronous with a 5000 ms timeout. The result is applied on the main
        // thread through post, whichever thread the callback arrives on.
        DeviceIdFetcher.getInstance().getDeviceIdInfo(application, new FetchDeviceInfoCallback() {

            @Override
            public long getFetchTimeout() {
                return 5 * 1000;
            }

            @Override
            public void onFetchDeviceInfo(final DeviceIdInfo deviceIdInfo) {
                EasyMainThread.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        // Storing this releases any login call that is polling for device info.
                        sOG173.mDeviceIdInfo = deviceIdInfo;

                        // 设备 ID 拿到了，才能知道 UserAgent
                        UserAgent.init(application, Channel.getInstance().getName(), deviceIdInfo, mCmbi);

                        // 在线时长统计辅助类初始化
                        EasyOnlineUtil.init(mInitConfig);

                        EventTracker.getInstance().afterPermissionResultInit(application);

                        EventTracker.getInstance().onEvent(application, "初始化_完成设备ID读取");

                        // 打印超时日志
                        if (deviceIdInfo.isTimeout) {
                            // On timeout, each ID that came back empty is replaced by a
                            // placeholder text. This way both events always carry all four keys.
                            Map<String, String> params = new HashMap<>(4);
                            params.put("did", EasyString.isEmpty(deviceIdInfo.did) ? "did为空" : deviceIdInfo.did);
                            params.put("anid", EasyString.isEmpty(deviceIdInfo.anid) ? "anid为空" : deviceIdInfo.anid);
                            params.put("adid", EasyString.isEmpty(deviceIdInfo.adid) ? "adid为空" : deviceIdInfo.adid);
                            params.put("gaid", EasyString.isEmpty(deviceIdInfo.gaid) ? "gaid为空" : deviceIdInfo.gaid);
                            EventTracker.getInstance().onEvent(application, "初始化_设备ID读取超时", params);
                            EventTracker.getInstance().onEvent(application, "初始化_初始化异常", params);
                        }

                        // SDK 初次初始化完成
                        InitDelayTaskController.getInstance().notifySDKInitComplete();

                        // 同步服务器时间以及配置
                        syncServerTimeAndConfig();

                        // 初始化跟设备 DID 绑定
                        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                        crashlytics.setCustomKey("did", deviceIdInfo.did);

                        // Foreground server-time resync is registered only once device info
                        // exists. It is added only the first time a device-info fetch completes.
                        addLifecycleListener();
                    }
                });

            }
        });
    }

    /**
     * 支付后续操作
     */
    private void doPayNextAction() {
        // A live activity, a pending action and a logged-in user are all required. If any is
        // missing, mPayNextAction is left as it is and is re-checked after the next successful
        // payment.
        final Activity activity = EasyActivity.getInstance().getAliveActivity();
        if (activity == null) {
            return;
        }
        if (mPayNextAction == null) {
            return;
        }
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        // 发货受限，需要补缴
        if (mPayNextAction.code == 35001) {
            showBackPaymentDialog(activity);
        }
    }

    /**
     * Returns null if init has not run yet.
     */
    public static OG173 getInstance() {
        return sOG173;
    }

    /**
     * Null is ignored. Observers are kept for the life of the instance.
     */
    public void addActivityLifeCycleObserver(ActivityLifeCycle activityLifeCycle) {
        if (activityLifeCycle == null) {
            return;
        }
        mActivityLifeCycleObservers.add(activityLifeCycle);
    }

    /**
     * 显示隐私协议框
     *
     * @param activity 活动页面
     * @param callback 协议结果回调
     */
    public void authAgreement(final Activity activity, final AuthResultCallback callback) {
        // With the privacy dialog disabled in config, consent is assumed. The callback gets
        // onAgree first, then the device-ID startup begins.
        if (!mInitConfig.showPrivacyDialog) {
            if (callback != null) {
                callback.onAgree();
            }

            onAgreeAgreement(EasyApp.getInstance().getApp());
            return;
        }

        // 缓存中有版本了，说明已经授权过了
        if (AgreementUtil.getAgreementCacheVersion() > 0) {
            if (callback != null) {
                callback.onAgree();
            }

            onAgreeAgreement(activity.getApplication());
            return;
        }

        // The first display is tracked with version "0" and first "true", since no version is
        // cached yet.
        Map<String, String> params = new HashMap<>();
        params.put("version", "0");
        params.put("first", "true");
        EventTracker.getInstance().onEvent(activity, "协议_显示", params);

        // On agree, the server config's current agreementVersion is cached before startup
        // continues, so later calls return early and login's version check passes. On reject, only
        // the callback is told, so device info stays null and login keeps polling.
        AgreementAuthDialog dialog = AgreementAuthDialog.newInstance(activity, false, new AuthResultCallback() {
            @Override
            public void onAgree() {
                AgreementUtil.saveAgreementVersion(getServerConfig().agreementVersion);
                onAgreeAgreement(EasyApp.getInstance().getApp());

                if (callback != null) {
                    callback.onAgree();
                }
            }

            @Override
            public void onReject() {
                if (callback != null) {
                    callback.onReject();
                }
            }
        });
        dialog.show();

        // Set right after show, before the user answers. This already makes login skip its own
        // agreement check.
        mShowedPrivacyDialog = true;
    }

    public SpConfig getCacheConfig() {
        return mSpConfig;
    }

    public String getCmbi() {
        return mCmbi;
    }

    public DeviceIdInfo getDeviceIdInfo() {
        return mDeviceIdInfo;
    }

    public GooglePlayBilling getGooglePlayBilling() {
        return mGooglePlayBilling;
    }

    public InitConfig getInitConfig() {
        return mInitConfig;
    }

    public LoginNotifier getLoginNotifier() {
        return mLoginNotifier;
    }

    public LogoutNotifier getLogoutNotifier() {
        return mLogoutNotifier;
    }

    public String getPubDid() {
        return mPubDid;
    }

    /**
     * Read live from ServerConfigController each time, so values such as agreementVersion can
     * change once the config sync started by syncServerTimeAndConfig completes.
     */
    public ServerConfig getServerConfig() {
        return ServerConfigController.getInstance().getServerConfig();
    }

    public SpConfig getSpConfig() {
        return mSpConfig;
    }

    /**
     * Checks gates in this order: device info present, server not marked unavailable, quick-call
     * check, no login page already showing, agreement up to date. After that it chooses token
     * auto-login or the manual login page.
     */
    @Override
    public void login(final Activity activity) {
        // Device info exists only after consent and setPubDid. Until then the call is re-posted
        // every 100 ms with the same activity.
        if (mDeviceIdInfo == null) {
            EasyMainThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    login(activity);
                }
            }, 100);
            return;
        }

        // This gate runs before the quick-call check. Every other SDK dialog is dismissed, and the
        // only button ends the process with System.exit(0).
        if (EasyString.isNotEmpty(mServerUnavailableMessage)) {
            OG173Logger.getInstance().d(TAG, "server unavailable, drop this invoke");

            DialogHook.getInstance().dismissAll();

            new ConfirmDialog.Builder(activity)
                    .message(mServerUnavailableMessage)
                    .hideCancel()
                    .confirm(EasyResources.getString("og173_user_exit"))
                    .confirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.exit(0);
                        }
                    })
                    .show();
            // 服务不可用，禁用登录事件
            return;
        }

        // Calls inside the checker's window are dropped. This includes calls that were queued
        // while waiting for device info and then reach this point together.
        if (!getLoginInvokeQuickChecker().check()) {
            OG173Logger.getInstance().d(TAG, "trigger quick login, drop this invoke");
            return;
        }

        if (LoginShowingChecker.isShowing()) {
            OG173Logger.getInstance().d(TAG, "login dialog is showing, drop this invoke");
            return;
        }

        // Applies only when the privacy dialog is enabled and not yet shown in this process.
        // Example: cached version 2 and server version 3 shows the dialog; cached 3 and server 3
        // continues to login.
        if (mInitConfig.showPrivacyDialog && !mShowedPrivacyDialog) {
            int agreementVersion = getServerConfig().agreementVersion;
            if (agreementVersion > AgreementUtil.getAgreementCacheVersion()) {
                Map<String, String> params = new HashMap<>();
                params.put("version", agreementVersion + "");
                params.put("first", "false");
                EventTracker.getInstance().onEvent(activity, "协议_显示", params);

                // On agree, a live activity is fetched and login starts over; the gate is now
                // skipped because mShowedPrivacyDialog is true. If no activity is alive, nothing
                // happens and the flag stays false. Rejecting exits the process.
                AgreementAuthDialog dialog = AgreementAuthDialog.newInstance(activity, true, new AuthResultCallback() {
                    @Override
                    public void onAgree() {
                        // 传递进来的 activity 可能已经被回收掉了，这里不直接使用 activity 变量，
                        // 统一改成从 Framework 中获取，获取失败则不处理
                        Activity currentActivity = EasyActivity.getInstance().getAliveActivity();
                        if (currentActivity != null) {
                            mShowedPrivacyDialog = true;
                            AgreementUtil.saveAgreementVersion(getServerConfig().agreementVersion);
                            login(currentActivity);
                        }
                    }

                    @Override
                    public void onReject() {
                        System.exit(0);
                    }
                });
                dialog.show();
                return;
            }
        }

        EventTracker.getInstance().track("外部触发_开始登录");

        // A stored user with isValid() true goes through token verification, and the progress
        // dialog stays up until one of the three callbacks dismisses it. Any other case opens the
        // manual login page.
        User user = UserManager.getInstance().getUser();
        // 有 token 尝试走自动登录
        if (user != null && user.isValid()) {
            final OG173ProgressDialog dialog = new OG173ProgressDialog();
            dialog.setMessage(EasyResources.getString("og173_user_loading_auto_login"));
            dialog.show();

            EventTracker.getInstance().track("自动登录_开始");

            // The stored token is set on DataManager before verification. onError clears that
            // state again through DataManager.logout.
            DataManager.getInstance().setAuthorization(user.token);
            UserManager.getInstance().verifyToken(new UserManager.RefreshUserCallback() {

                @Override
                public void onError(Throwable e) {
                    dialog.dismiss();
                    // 清理状态
                    DataManager.getInstance().logout();

                    // Retry runs the whole gate chain again. Switch account first reports the
                    // failure to LoginScheduler, then also calls login again.
                    com.u17173.og173.data.model.Error error = DataServiceExceptionHandler.handle(e);
                    Map<String, String> params = new HashMap<>(2);
                    params.put("uid", user.id);
                    params.put("errorMessage", error.errorMessage);
                    EventTracker.getInstance().onEvent(activity, "自动登录失败", params);

                    AutoLoginErrorDialog.newInstance(activity, error.errorMessage, new AutoLoginErrorDialog.OnClickListener() {
                        @Override
                        public void onRetry() {
                            login(activity);
                        }

                        @Override
                        public void onSwitchAccount() {
                            LoginScheduler.onLoginFail();
                            login(activity);
                        }
                    }).show();
                }

                @Override
                public void onSuccess(User refreshedUser, int code) {
                    EventTracker.getInstance().track("自动登录_完成");
                    dialog.dismiss();
                    // The stored user object is updated from refreshedUser and is the one passed
                    // to LoginScheduler. With code 20005, onLoginSuccess waits until the beta-code
                    // dialog is dismissed, whatever its outcome.
                    UserUtil.updateUser(user, refreshedUser);
                    if (code == 20005) {
                        EventTracker.getInstance().track("显示内测邀请弹窗");
                        BetaCodeDialog betaCodeDialog = BetaCodeDialog.newInstance(activity);
                        betaCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // 这里无需判断消息框是否有结果，内测邀请框弹出已经意味着登录成功了
                                LoginScheduler.onLoginSuccess(user);
                            }
                        });
                        betaCodeDialog.show();
                    } else {
                        LoginScheduler.onLoginSuccess(user);
                    }
                }

                @Override
                public void onTokenInvalid() {
                    EventTracker.getInstance().track("自动登录_Token过期");
                    dialog.dismiss();
                    OG173Toast.getInstance().showFailByResName("og173_user_token_invalid_hint");
                    // token 失效了
                    LoginScheduler.onLoginFail();
                    showLogin(activity);
                }
            });
        } else {
            showLogin(activity);
        }
    }

    @Override
    public void logout(Activity activity) {
        // Delegates to UserUtil.logout with null, then tracks that logout finished.
        UserUtil.logout(null);
        EventTracker.getInstance().track("外部触发_完成退出登录");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each result goes to Google auth, then Facebook auth, then plugins, then observers. No
        // receiver consumes it or stops the others.
        GoogleAuth.getInstance().onActivityResult(requestCode, resultCode, data);
        FacebookAuth.getInstance().onActivityResult(requestCode, resultCode, data);
        PluginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        for (ActivityLifeCycle activityLifeCycle : mActivityLifeCycleObservers) {
            activityLifeCycle.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Only the captcha hears of configuration changes. Plugins and observers are not called.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        GeetestCaptcha.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Activity activity) {
        // The activity is registered with EasyActivity before the billing client is built for it.
        // Later getAliveActivity calls in this class read from EasyActivity.
        EasyActivity.getInstance().set(activity);

        mGooglePlayBilling = new GooglePlayBilling(activity);

        GeetestCaptcha.getInstance().onCreate(activity);
        PluginManager.getInstance().onCreate(activity);

        for (ActivityLifeCycle activityLifeCycle : mActivityLifeCycleObservers) {
            activityLifeCycle.onCreate(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Ends the billing connection and drops the client before observers run. The remaining
        // teardown follows: leftover dialogs, the shared timer, online-time tracking, captcha and
        // plugins.
        mGooglePlayBilling.endConnection();
        mGooglePlayBilling = null;

        for (ActivityLifeCycle activityLifeCycle : mActivityLifeCycleObservers) {
            activityLifeCycle.onDestroy(activity);
        }
        // 把没有来得及关的浮层关闭
        DialogHook.getInstance().dismissAll();
        EasyTimerSubject.getInstance().cancelTimer();
        EasyOnlineUtil.logoutOnlineIfNeed();
        GeetestCaptcha.getInstance().onDestroy(activity);
        PluginManager.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        PluginManager.getInstance().onNewIntent(activity, intent);
        for (ActivityLifeCycle activityLifeCycle : mActivityLifeCycleObservers) {
            activityLifeCycle.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onPause(Activity activity) {
        PluginManager.getInstance().onPause(activity);
        for (ActivityLifeCycle activityLifeCycle : mActivityLifeCycleObservers) {
            activityLifeCycle.onPause(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PluginManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        for (ActivityLifeCycle activityLifeCycle : mActivityLifeCycleObservers) {
            activityLifeCycle.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume(Activity activity) {
        OG173Logger.getInstance().d(TAG, "onResume connectBillingServerIfNeed");
        // Reconnects billing on every resume and relies on onCreate having created the client.
        mGooglePlayBilling.connectBillingServerIfNeed();

        PluginManager.getInstance().onResume(activity);
        for (ActivityLifeCycle activityLifeCycle : mActivityLifeCycleObservers) {
            activityLifeCycle.onResume(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        PluginManager.getInstance().onStart(activity);
        for (ActivityLifeCycle activityLifeCycle : mActivityLifeCycleObservers) {
            activityLifeCycle.onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        PluginManager.getInstance().onStop(activity);
        for (ActivityLifeCycle activityLifeCycle : mActivityLifeCycleObservers) {
            activityLifeCycle.onStop(activity);
        }
    }

    /**
     * When there is no billing client, nothing happens and the callback is never invoked. On
     * success the caller's callback runs first, then doPayNextAction, which may show the
     * back-payment dialog.
     */
    @Override
    public void pay(final Activity activity, Order order, final PayResultCallback callback) {
        EventTracker.getInstance().track("支付_调用支付接口");
        if (mGooglePlayBilling != null) {
            mGooglePlayBilling.pay(activity, order, new PayResultCallback() {
                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (callback != null) {
                        callback.onError(code, message);
                    }
                }

                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    doPayNextAction();
                }
            });
        }
    }

    @Override
    public void queryInAppGoodsLocal(Activity activity, List<String> goodsIds, QueryGoodsCallback<InAppGoods> callback) {
        // As in pay, the callback is not invoked when there is no billing client.
        if (mGooglePlayBilling != null) {
            mGooglePlayBilling.queryInAppProductDetails(goodsIds, callback);
        }
    }

    public void setLoginNotifier(LoginNotifier loginNotifier) {
        mLoginNotifier = loginNotifier;
    }

    public void setLogoutNotifier(LogoutNotifier logoutNotifier) {
        mLogoutNotifier = logoutNotifier;
    }

    public void setPayNextAction(PayNextAction payNextAction) {
        mPayNextAction = payNextAction;
    }

    /**
     * A null cmbi is stored as an empty string, so it still ends onAgreeAgreement's polling.
     * pubDid is stored as given and forwarded to the tracker.
     */
    public void setPubDid(String pubDid, String cmbi) {
        mPubDid = pubDid;
        mCmbi = cmbi != null ? cmbi : "";

        EventTracker.getInstance().onSetPubDid(pubDid);
    }

    public void setServerUnavailableMessage(String serverUnavailableMessage) {
        mServerUnavailableMessage = serverUnavailableMessage;
    }

    public boolean showedPrivacyDialog() {
        return mShowedPrivacyDialog;
    }

    /**
     * Returns silently when no customer-service plugin is registered. Otherwise the caller's
     * source and params are passed through unchanged.
     */
    @Override
    public void startCustomerService(Activity activity, Role role, int source, HashMap<String, String> params) {
        // 判断客服插件是否被注册
        if (!supportCustomerService()) {
            return;
        }
        PluginManager.getInstance().getCustomerServicePlugin().startCustomerService(activity, role, source, params);
    }

    @Override
    public boolean supportCustomerService() {
        return PluginManager.getInstance().getCustomerServicePlugin() != null;
    }

    @Override
    public void updateRole(Activity activity, Role role, RoleUpdateTimingEnum rute) {
        // The stored role is the one the back-payment dialog passes to customer service.
        mRole = role;
        EventTracker.getInstance().onUpdateRole(activity, role, rute);
    }

    @Override
    public void manageAccount(Activity activity) {
        // Has its own quick checker, so this throttle is independent of login's.
        if (!getManageAccountInvokeQuickChecker().check()) {
            OG173Logger.getInstance().d(TAG, "trigger quick show account manage, drop this invoke");
            return;
        }
        EventTracker.getInstance().track("外部触发_显示账号管理");
        UserPageDialog.newInstance(activity, 5).show();
    }

    /**
     * On each return to foreground, server time is re-synced. EasyServerTime drives request(), and
     * the response reports either the timestamp or whether the failure was a connection error.
     * Unlike syncServerTimeAndConfig, this path checks neither the main process nor prior sync
     * success, and it does not sync server config.
     */
    private void addLifecycleListener() {
        if (mLifecycleListenerAdded) {
            return;
        }
        mLifecycleListenerAdded = true;
        EasyAppLifecycle.getInstance().add(new EasyAppLifecycle.AppLifecycleListener() {

            @Override
            public void intoBackground() {

            }

            @Override
            public void intoForeground() {
                EasyServerTime.getInstance().sync(new EasyRequest() {
                    @Override
                    public void request() {
                        DataManager.getInstance().getConfigService().getServerTime(new ResponseCallback<Result<ServerTime>>() {
                            @Override
                            public void onFail(Throwable cause) {
                                EasyServerTime.getInstance().onError(DataServiceExceptionHandler.isConnectException(cause));
                            }

                            @Override
                            public void onSuccess(Response<Result<ServerTime>> response) {
                                EasyServerTime.getInstance().onSuccess(response.getModel().data.timestamp);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * params1 is the message text and params2 an optional URL. Without a URL, cancel only tracks
     * and confirm opens customer service. With a URL, cancel opens customer service and confirm
     * opens the URL externally. The close button only tracks.
     */
    private void showBackPaymentDialog(final Activity activity) {
        EventTracker.getInstance().track("支付_发货受限弹窗");

        String message = mPayNextAction.params1;
        String url = mPayNextAction.params2;

        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity)
                .message(message);

        SafeClickListener listener;
        if (EasyString.isEmpty(url)) {
            builder.cancel(EasyResources.getString("og173_user_cancel"));
            builder.confirm(EasyResources.getString("g17173_user_contact_customer_service"));
            builder.cancelListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    EventTracker.getInstance().track("支付_点击发货受限弹窗取消");
                }
            });
            listener = new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    EventTracker.getInstance().track("支付_点击发货受限弹窗联系客服");
                    // Re-reads the field at click time and does nothing if the action is gone or
                    // has no message.
                    if (mPayNextAction == null) {
                        return;
                    }
                    if (EasyString.isEmpty(mPayNextAction.params1)) {
                        return;
                    }
                    startCustomerService(activity, mRole);
                }
            };
        } else {
            builder.cancel(EasyResources.getString("g17173_user_contact_customer_service"));
            builder.confirm(EasyResources.getString("g17173_user_back_payment"));
            builder.cancelListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    EventTracker.getInstance().track("支付_点击发货受限弹窗联系客服");
                    startCustomerService(activity, mRole);
                }
            });
            listener = new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    EventTracker.getInstance().track("支付_点击发货受限弹窗去补缴");
                    // Does nothing if the action is gone or its URL is empty at click time.
                    if (mPayNextAction == null) {
                        return;
                    }
                    if (EasyString.isEmpty(mPayNextAction.params2)) {
                        return;
                    }
                    WebUtil.openUrlByExternal(activity, mPayNextAction.params2);
                }
            };
        }
        builder.confirmListener(listener);
        builder.showClose();
        builder.closeListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                EventTracker.getInstance().track("支付_点击发货受限弹窗取消");
            }
        });
        // Dismissal of any kind clears the pending action. A later successful payment therefore
        // shows no dialog unless setPayNextAction is called again.
        builder.dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mPayNextAction = null;
            }
        });
        builder.show();
    }

    /**
     * Shows a non-cancelable login page. When it is dismissed without a valid stored user, the
     * login notifier's onCancel is called, if a notifier is set.
     */
    private void showLogin(Activity activity) {
        UserPageDialog dialog = UserPageDialog.newInstance(activity, 10);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                User user = UserManager.getInstance().getUser();
                boolean isSuccess = user != null && user.isValid();
                if (!isSuccess && mLoginNotifier != null) {
                    mLoginNotifier.onCancel();
                }
            }
        });
    }

    /**
     * Performs the same plugin check as the public overload, with source 1 and no params.
     */
    private void startCustomerService(Activity activity, Role role) {
        if (PluginManager.getInstance().getCustomerServicePlugin() == null) {
            return;
        }
        PluginManager.getInstance().getCustomerServicePlugin().startCustomerService(activity, role, 1, null);
    }

    /**
     * Runs only in the main process. In each outcome shown, server config sync follows time sync:
     * at once if time was already synced, otherwise after the time request succeeds or fails.
     * Config is therefore still loaded when the time request fails.
     */
    private void syncServerTimeAndConfig() {
        if (!ProcessUtil.isMainProcess(EasyApp.getInstance().getApp())) {
            return;
        }
        EventTracker.getInstance().track("初始化_开始服务器时间同步");

        // 服务器时间已经同步成功，就不再同步了
        if (EasyServerTime.getInstance().isSyncSuccess()) {
            EventTracker.getInstance().track("初始化_完成服务器时间同步");
            ServerConfigController.getInstance().sync();
            return;
        }

        EasyServerTime.getInstance().sync(new EasyRequest() {
            @Override
            public void request() {
                DataManager.getInstance().getConfigService().getServerTime(new ResponseCallback<Result<ServerTime>>() {
                    @Override
                    public void onFail(Throwable cause) {
                        // The failure is only tracked here. Unlike the foreground path,
                        // EasyServerTime.onError is not called.
                        com.u17173.og173.data.model.Error error = DataServiceExceptionHandler.handle(cause, false);

                        EventTracker.getInstance().trackError("初始化_初始化异常", error);
                        EventTracker.getInstance().trackError("初始化_服务器时间同步失败", error);
                        ServerConfigController.getInstance().sync();
                    }

                    @Override
                    public void onSuccess(Response<Result<ServerTime>> response) {
                        EasyServerTime.getInstance().onSuccess(response.getModel().data.timestamp);
                        EventTracker.getInstance().track("初始化_完成服务器时间同步");
                        ServerConfigController.getInstance().sync();
                    }
                });
            }
        });
    }
}
