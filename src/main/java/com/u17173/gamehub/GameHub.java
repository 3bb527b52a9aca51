/*
 * GameHub is a process-wide singleton that starts up the SDK and routes game calls (login, pay,
 * role updates, language) to a GameOperationPlatform object, plus PluginManager and
 * GameHubEventTracker. Startup runs in order: onApplicationInit reads gamehub_init_config.json and
 * builds the Env. In the main process only, it also creates the platform object. Later,
 * onAgreeInit fetches a device id, sets up UserAgent and hands off to internalInit, which builds
 * DataManager and syncs server time, then server config. Startup counts as done only when
 * mGameHubInit (config sync ended) and mGopInit (onGopInitComplete) are both true, and the
 * InitNotifier is told once. Activity lifecycle callbacks go to the platform when it exists, then
 * to plugins and the tracker.
 */
package com.u17173.gamehub;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.u17173.android.overseas.did.DeviceIdFetcher;
import com.u17173.android.overseas.did.DeviceIdInfo;
import com.u17173.android.overseas.did.FetchDeviceInfoCallback;
import com.u17173.android.overseas.did.emulator.EmulatorFeaturesDecoder;
import com.u17173.easy.common.EasyActivity;
import com.u17173.easy.common.EasyApp;
import com.u17173.easy.common.EasyAppLifecycle;
import com.u17173.easy.common.EasyLanguage;
import com.u17173.easy.common.EasyLocale;
import com.u17173.easy.common.EasyMainThread;
import com.u17173.game.solib.G173LibNative;
import com.u17173.gamehub.config.InitConfig;
import com.u17173.og173.config.SpConfig;
import com.u17173.gamehub.config.SpConfigImpl;
import com.u17173.gamehub.data.DataManager;
import com.u17173.gamehub.data.DataService;
import com.u17173.gamehub.data.UserAgent;
import com.u17173.gamehub.data.env.Env;
import com.u17173.gamehub.data.env.EnvFactory;
import com.u17173.gamehub.data.model.OrderResult;
import com.u17173.og173.data.model.Result;
import com.u17173.gamehub.data.model.ServerConfig;
import com.u17173.og173.data.model.ServerTime;
import com.u17173.gamehub.event.EasyEvent;
import com.u17173.gamehub.event.GameHubEventTracker;
import com.u17173.gamehub.exception.InitException;
import com.u17173.og173.exception.InstanceException;
import com.u17173.gamehub.exception.PayException;
import com.u17173.gamehub.exception.UnknownEnvException;
import com.u17173.gamehub.extend.GameHubExtend;
import com.u17173.gamehub.gateway.Gateway;
import com.u17173.gamehub.gateway.GatewayResult;
import com.u17173.gamehub.gop.GameOperationPlatform;
import com.u17173.gamehub.logger.GameHubLogger;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.UpgradeInfo;
import com.u17173.gamehub.model.User;
import com.u17173.gamehub.notifier.AgreementAuthNotifier;
import com.u17173.gamehub.notifier.ExitAppNotifier;
import com.u17173.gamehub.notifier.GatewayNotifier;
import com.u17173.gamehub.notifier.InitNotifier;
import com.u17173.gamehub.notifier.LoginNotifier;
import com.u17173.gamehub.notifier.LogoutNotifier;
import com.u17173.gamehub.notifier.PayResultNotifier;
import com.u17173.gamehub.notifier.SwitchAccountNotifier;
import com.u17173.gamehub.notifier.SwitchLanguageNotifier;
import com.u17173.gamehub.notifier.UpgradeInfoNotifier;
import com.u17173.gamehub.plugin.PluginManager;
import com.u17173.gamehub.util.AssetsUtil;
import com.u17173.gamehub.util.InstanceUtil;
import com.u17173.gamehub.util.NetworkUtil;
import com.u17173.og173.util.ProcessUtil;
import com.u17173.gamehub.util.QuickClickChecker;
import com.u17173.gamehub.util.ResUtil;
import com.u17173.gamehub.util.RestAppUtil;
import com.u17173.gamehub.view.GProgressDialog;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.json.exception.ModelConvertException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements ActivityLifecycle so the host activity can forward its callbacks; the platform gets
 * each one only when mGop is non-null.
 */
public class GameHub implements ActivityLifecycle {
  public static String TAG = "GameHub";

  /**
   * The single instance, created lazily by getInstance.
   */
  private static GameHub sGP173;

  /**
   * Set by onGopInitComplete; half of the isInit condition.
   */
  private boolean mGopInit;
  /**
   * Set once server config sync ends, whether it succeeded or failed, so startup never waits on a
   * network error.
   */
  private boolean mGameHubInit;
  /**
   * Read in onCreate; while false, onCreate resets the app instead of forwarding the callback.
   */
  private boolean mShowSplash;
  /**
   * Device id from the fetcher in onAgreeInit; null until that callback runs, and sent with every
   * order.
   */
  private String mDid;

  /**
   * Cached by getGateway(); dropped after a successful gateway fetch so the next request builds a
   * new one.
   */
  private Gateway mGateway;
  private GameOperationPlatform mGop;
  /**
   * Holds the first startup failure (config, env or platform creation); init reports it to the
   * notifier instead of going on.
   */
  private InitException mInitException;
  private InitConfig mInitConfig;
  private Env mEnv;
  private SpConfig mSpConfig;
  private InitNotifier mInitNotifier;
  private LoginNotifier mLoginNotifier;
  private LogoutNotifier mLogoutNotifier;
  private ExitAppNotifier mExitAppNotifier;
  private PayResultNotifier mPayResultNotifier;
  private SwitchAccountNotifier mSwitchAccountNotifier;
  /** 是否通知过初始化完成 */
  private boolean mNotifyInit;
  /** 用户数据 */
  private User mUser;
  /** 服务端配置信息 */
  private ServerConfig mServerConfig;
  /** 服务端时间（秒）与本地时间（秒）的差 */
  private long mServerTimeOffset = 0;
  /** 用于防连按测试 */
  private Map<String, QuickClickChecker> mQuickCheckMap;

  /**
   * MainThreadController must exist before internalInit posts to it, so the first getInstance call
   * sets it up.
   */
  private GameHub() {
    MainThreadController.init();
  }

  /**
   * Builds the Gateway on first use from the application and the native lib instance, and reuses
   * it until getGateway(notifier) clears it.
   */
  private Gateway getGateway() {
    if (mGateway != null) {
      return mGateway;
    }
    mGateway = new Gateway(EasyApp.getInstance().getApp(), G173LibNative.getInstance());
    return mGateway;
  }

  public static GameHub getInstance() {
    if (sGP173 == null) {
      sGP173 = new GameHub();
    }
    return sGP173;
  }

  /**
   * Creates the platform by reflection from config.gopClassName with a null argument, and turns
   * InstanceException into InitException, keeping its message and cause so onApplicationInit can
   * record it.
   */
  private GameOperationPlatform instanceGop(InitConfig config) throws InitException {
    GameOperationPlatform gop = null;
    try {
      gop = (GameOperationPlatform) InstanceUtil.newInstance(config.gopClassName, null);
    } catch (InstanceException e) {
      e.printStackTrace();
      throw new InitException(e.getMessage(), e.getCause());
    }
    return gop;
  }

  /**
   * Everything runs on the main thread. The native lib is set up before DataManager because
   * DataManager takes the lib instance. DataManager must exist before the locale-ready hooks and
   * the final server sync, which reads its DataService.
   */
  private void internalInit(final Application application) {
    MainThreadController.getInstance().postToMainThread(new Runnable() {
      @Override
      public void run() {
        G173LibNative.init(application);
        G173LibNative libNative = G173LibNative.getInstance();
        // The native lib's debug flag copies the logger's, which onApplicationInit set from the
        // config's debug field.
        libNative.setDebug(GameHubLogger.getInstance().isDebug());

        DataManager.init(application, mEnv, libNative);

        // 初始化完成通知
        GameHubLogger.getInstance().d(TAG, "onLocaleInitComplete");
        mGop.onLocaleInitComplete(application);
        PluginManager.getInstance().onLocaleInitComplete(application, mInitConfig);
        GameHubEventTracker.getInstance().onLocaleInitComplete(application, mInitConfig);
        // 拉取服务端配置信息
        syncServerTimeAndConfig();
      }
    });
  }

  private boolean isInit() {
    return mGameHubInit && mGopInit;
  }

  /**
   * Parse errors and IO errors both become the same InitException message; only the wrapped cause
   * tells them apart.
   */
  private InitConfig loadInitConfig(Application application) throws InitException {
    try {
      return AssetsUtil.fileToModel(application, "gamehub_init_config.json", InitConfig.class);
    } catch (ModelConvertException e) {
      e.printStackTrace();
      throw new InitException("init config load fail", e);
    } catch (IOException e) {
      e.printStackTrace();
      throw new InitException("init config load fail", e);
    }
  }

  /**
   * Polls every 100 ms until isInit is true, then dismisses the dialog and logs in. Each retry
   * uses the activity alive at that moment, so a recreated activity takes over. If no activity is
   * alive, the dialog is closed and the loop stops for good.
   */
  private void login(final Activity activity, final Dialog progressDialog) {
    if (isInit()) {
      progressDialog.dismiss();
      mGop.login(activity);
    } else {
      EasyMainThread.getInstance()
          .postDelay(
              new Runnable() {
                @Override
                public void run() {
                  // Looking up the alive activity again, rather than holding the first one, keeps
                  // login from running on a destroyed activity.
                  Activity alive = EasyActivity.getInstance().getAliveActivity();
                  if (alive == null) {
                    if (progressDialog.isShowing()) {
                      progressDialog.dismiss();
                    }
                    return;
                  }
                  login(alive, progressDialog);
                }
              },
              100);
    }
  }

  /**
   * Called from init, onCreate, onGopInitComplete and both config-sync outcomes, because the
   * conditions can come true in any order. The first call that finds an alive activity, a notifier
   * and both flags fires onSuccess. mNotifyInit blocks any repeat. Example: if the config sync
   * ends before setInitNotifier, nothing fires then, and the later init() call sends it.
   */
  private void notifyInitSuccessIfNeed() {
    if (mNotifyInit) {
      return;
    }

    Activity alive = EasyActivity.getInstance().getAliveActivity();
    if (alive == null) {
      return;
    }

    if (mInitNotifier == null) {
      return;
    }

    if (!isInit()) {
      return;
    }

    GameHubLogger.getInstance().d(TAG, "notify init success");
    mInitNotifier.onSuccess();
    mNotifyInit = true;
  }

  /**
   * On success, the config goes to plugins and its dialogStyle is saved under "dialog_style" in
   * SpConfig. On failure, plugins get null, so they must cope with a missing config. Either way,
   * startup is marked done on this side.
   */
  private void syncServerConfig() {
    DataService dataService = DataManager.getInstance().getDataService();
    dataService.getServerConfig(
        new ResponseCallback<Result<ServerConfig>>() {
          @Override
          public void onSuccess(Response<Result<ServerConfig>> response) {
            mServerConfig = response.getModel().data;
            PluginManager.getInstance().onSyncServerConfig(mServerConfig);
            getSpConfig().saveInt("dialog_style", mServerConfig.dialogStyle);

            // The flag is set only after mServerConfig is stored, so anything gated on
            // mGameHubInit sees the config when the sync worked.
            mGameHubInit = true;
            notifyInitSuccessIfNeed();
          }

          @Override
          public void onFail(Throwable e) {
            PluginManager.getInstance().onSyncServerConfig(null);
            mGameHubInit = true;
            notifyInitSuccessIfNeed();
          }
        });
  }

  /**
   * Server time is asked for first and config second; the config sync runs whether or not the time
   * call worked.
   */
  private void syncServerTimeAndConfig() {
    DataService dataService = DataManager.getInstance().getDataService();
    dataService.getServerTime(
        new ResponseCallback<Result<ServerTime>>() {
          @Override
          public void onSuccess(Response<Result<ServerTime>> response) {
            // The offset is in seconds. Example: a server timestamp of 1,000,100 with a local
            // clock of 1,000,000,000 ms (1,000,000 s) gives +100. On failure it keeps its old
            // value, 0 at first.
            mServerTimeOffset =
                response.getModel().data.timestamp - (System.currentTimeMillis() / 1000);

            syncServerConfig();
          }

          @Override
          public void onFail(Throwable e) {
            syncServerConfig();
          }
        });
  }

  public void authAgreement(Activity activity, AgreementAuthNotifier notifier) {
    mGop.authAgreement(activity, notifier);
  }

  public void enterZone(Activity activity, String zoneId, String zoneName) {
    mGop.enterZone(activity, zoneId, zoneName);
    GameHubEventTracker.getInstance().onEnterZone(activity, zoneId, zoneName);
  }

  /**
   * 退出游戏
   *
   * @param activity
   */
  public void exitApp(Activity activity) {
    // Tells the platform and the tracker, then the game's notifier; setExitAppNotifier is expected
    // to have been called first.
    mGop.exitApp(activity);
    GameHubEventTracker.getInstance().onExitApp(activity);
    mExitAppNotifier.onExit();
  }

  public String getAppId() {
    return mInitConfig.appId;
  }

  /**
   * Gives the current EasyLocale locale as a short language tag, as set by switchLanguage or
   * EasyLocale.init.
   */
  public String getCurrentLanguage() {
    Locale locale = EasyLocale.getInstance().getLocale();
    return EasyLanguage.toSimpleLanguageTag(locale);
  }

  /**
   * Null until the device-id fetch in onAgreeInit has finished.
   */
  public String getDeviceId() {
    return mDid;
  }

  public Env getEnv() {
    return mEnv;
  }

  /**
   * Waits for server config sync by re-posting itself every 100 ms while mGameHubInit is false,
   * then sends the request from the main thread. The events get_gateway_start, success and error
   * mark each stage.
   */
  public void getGateway(final GatewayNotifier notifier) {
    if (!mGameHubInit) {
      EasyMainThread.getInstance()
          .postDelay(
              new Runnable() {
                @Override
                public void run() {
                  getGateway(notifier);
                }
              },
              100);
      return;
    }

    EasyMainThread.getInstance()
        .post(
            new Runnable() {
              @Override
              public void run() {
                EasyEvent.onEvent("get_gateway_start");
                getGateway()
                    .get(
                        new ResponseCallback<GatewayResult>() {
                          @Override
                          public void onSuccess(Response<GatewayResult> response) {
                            EasyEvent.onEvent("get_gateway_success");
                            String result = response.getModel().data;
                            notifier.onSuccess(result);
                            // Clearing the cache after a success makes the next call build a new
                            // Gateway; after a failure the same Gateway is reused.
                            mGateway = null;
                          }

                          @Override
                          public void onFail(Throwable e) {
                            EasyEvent.onResponseErrorEvent("get_gateway_error", e);
                            notifier.onError(e);
                          }
                        });
              }
            });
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

  public PayResultNotifier getPayResultNotifier() {
    return mPayResultNotifier;
  }

  /**
   * One checker per key, made on first request. This way "login", "logout" and "pay" are throttled
   * apart, while repeat calls with a key share one checker.
   */
  public QuickClickChecker getQuickClickChecker(String key) {
    if (mQuickCheckMap == null) {
      mQuickCheckMap = new HashMap<>(3);
    }
    if (!mQuickCheckMap.containsKey(key)) {
      mQuickCheckMap.put(key, QuickClickChecker.newInstance());
    }
    return mQuickCheckMap.get(key);
  }

  public ServerConfig getServerConfig() {
    return mServerConfig;
  }

  public long getServerTimeOffset() {
    return mServerTimeOffset;
  }

  public SpConfig getSpConfig() {
    return mSpConfig;
  }

  public List<String> getSupportLanguages() {
    // Returns the config's own list when it is set, so changes to it reach the config; a missing
    // list becomes a new empty one.
    List<String> languages = mInitConfig.supportLanguages;
    if (languages == null) {
      languages = new ArrayList<>(0);
    }
    return languages;
  }

  /**
   * Sends the channel id and version from GameHubExtend. The callback gets null both when no
   * upgrade is offered and when the request fails, so null just means nothing to install. A null
   * callback is allowed.
   */
  public void getUpgradeInfo(final UpgradeInfoNotifier callback) {
    EasyEvent.onEvent("upgrade_invoke");
    EasyEvent.onEvent("upgrade_request_start");
    DataManager.getInstance()
        .getDataService()
        .getUpdateInfo(
            GameHubExtend.getInstance().getChannelId(), GameHubExtend.getInstance().getChannelVersion(), new ResponseCallback<Result<UpgradeInfo>>() {
              @Override
              public void onSuccess(Response<Result<UpgradeInfo>> response) {
                EasyEvent.onEvent("upgrade_request_success");
                UpgradeInfo upgradeInfo = response.getModel().data;
                if (!upgradeInfo.isUpgrade()) {
                  upgradeInfo = null;
                }

                if (callback != null) {
                  callback.onComplete(upgradeInfo);
                }
              }

              @Override
              public void onFail(Throwable e) {
                EasyEvent.onResponseErrorEvent("upgrade_request_error", e);
                if (callback != null) {
                  callback.onComplete(null);
                }
              }
            });
  }

  public User getUser() {
    return mUser;
  }

  /**
   * 调用初始化
   *
   * @param activity
   */
  public void init(final Activity activity) {
    // setInitNotifier must have been called. A failure recorded in onApplicationInit is reported
    // here, and nothing else happens.
    if (mInitException != null) {
      mInitNotifier.onError(mInitException);
      return;
    }

    // Tells the game privacy consent is wanted; the real startup work is in onAgreeInit. A success
    // notice is then sent if everything is already ready.
    mInitNotifier.onAgreePrivacy();
    notifyInitSuccessIfNeed();
  }

  /**
   * 用户登录
   *
   * @param activity
   */
  public void login(Activity activity) {
    // A throttled tap is dropped silently; the game gets no callback.
    if (!getQuickClickChecker("login").safe()) {
      GameHubLogger.getInstance().d(TAG, "check quick click, drop login");
      return;
    }

    // If startup is still running, a progress dialog is shown and the private login polls until it
    // is ready.
    if (isInit()) {
      mGop.login(activity);
    } else {
      Dialog progressDialog = new GProgressDialog(activity);
      progressDialog.show();
      login(activity, progressDialog);
    }
  }

  /**
   * 登出
   *
   * @param activity
   */
  public void logout(Activity activity) {
    if (!getQuickClickChecker("logout").safe()) {
      GameHubLogger.getInstance().d(TAG, "check quick click, drop logout");
      return;
    }

    mGop.logout(activity);
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    // mGop stays null outside the main process or when creating it failed, hence this check in
    // every lifecycle method.
    if (mGop != null) {
      mGop.onActivityResult(activity, requestCode, resultCode, data);
    }
    PluginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    GameHubEventTracker.getInstance().onActivityResult(activity, requestCode, resultCode, data);
  }

  /**
   * 同意初始化
   */
  public void onAgreeInit() {
    GameHubLogger.getInstance().d(TAG, "onAgreeInit");

    // mEnv must be set, so onApplicationInit must have succeeded. The env picks the device-id
    // library. Both branches do the same thing next: build a log string, store the id, set up
    // UserAgent with gopId and that string, then call internalInit.
    final Application application = EasyApp.getInstance().getApp();
    if (mEnv.isOverseas()) {
      DeviceIdFetcher.getInstance()
          .getDeviceIdInfo(
              application,
              new FetchDeviceInfoCallback() {
                @Override
                public long getFetchTimeout() {
                  // The overseas fetch may wait up to 5000 ms before it reports with isTimeout
                  // set.
                  return 5000;
                }

                @Override
                public void onFetchDeviceInfo(DeviceIdInfo deviceIdInfo) {
                  // The callback runs even after a timeout, so startup goes on with any fields
                  // that were filled.
                  GameHubLogger.getInstance()
                      .d(
                          TAG,
                          "onFetchDeviceInfo complete, timeout=" + deviceIdInfo.isTimeout);

                  // A comma-joined key=value string of the device ids, the decoded emulator
                  // features and the config's cmbi, passed to UserAgent.
                  String logInfo =
                      "did="
                          + deviceIdInfo.did
                          + ",anid="
                          + deviceIdInfo.anid
                          + ",adid="
                          + deviceIdInfo.adid
                          + ",gaid="
                          + deviceIdInfo.gaid
                          + ",emu="
                          + new EmulatorFeaturesDecoder()
                          .decode(deviceIdInfo.emulatorFeatures)
                          + ",cmbi="
                          + GameHub.getInstance().getInitConfig().cmbi;

                  mDid = deviceIdInfo.did;

                  UserAgent.init(application, mInitConfig.gopId, logInfo);

                  internalInit(application);
                }
              });
    } else {
      com.u17173.android.did.DeviceIdFetcher.getInstance()
          .getDeviceIdInfo(
              application,
              new com.u17173.android.did.FetchDeviceInfoCallback() {
                @Override
                public void onComplete(com.u17173.android.did.DeviceIdInfo deviceIdInfo) {

                  String logInfo =
                      "did="
                          + deviceIdInfo.did
                          + ",imei1="
                          + deviceIdInfo.imei1
                          + ",imei2="
                          + deviceIdInfo.imei2
                          + ",meid1="
                          + deviceIdInfo.meid1
                          + ",meid2="
                          + deviceIdInfo.meid2
                          + ",oaid="
                          + deviceIdInfo.oaid
                          + ",anid="
                          + deviceIdInfo.androidId
                          + ",emu="
                          + new com.u17173.android.did.emulator.EmulatorFeaturesDecoder()
                          .decode(deviceIdInfo.emulatorFeatures)
                          + ",cmbi="
                          + GameHub.getInstance().getInitConfig().cmbi;

                  mDid = deviceIdInfo.did;

                  UserAgent.init(application, mInitConfig.gopId, logInfo);

                  internalInit(application);
                }
              });
    }
  }

  public void onApplicationInit(final Application application) {
    EasyApp.init(application);
    // 设置生命周期控制器
    EasyAppLifecycle.init(application);
    EasyMainThread.init();

    // SpConfig is built before the config is read, so getSpConfig works even when startup fails
    // later.
    mSpConfig = new SpConfigImpl(application, "gamehub");

    // 读 initconfig
    try {
      // On a config or env failure, the exception is stored and the method returns early. Tracker,
      // locale, platform and plugin setup are then all skipped.
      mInitConfig = loadInitConfig(application);
      // 打印日志
      GameHubLogger.getInstance().setDebug(mInitConfig.debug);
      GameHubLogger.getInstance().d(TAG, "onApplicationInit");

      // 创建环境参数
      try {
        // UnknownEnvException is wrapped so the one outer catch handles both config and env
        // failures.
        mEnv = EnvFactory.create(mInitConfig.env);
      } catch (UnknownEnvException e) {
        e.printStackTrace();
        throw new InitException(e.getMessage(), e);
      }
    } catch (InitException e) {
      mInitException = e;
      return;
    }

    GameHubEventTracker.init(mInitConfig);
    // 设定语言
    EasyLocale.init(
        application, mInitConfig.supportLanguages, mInitConfig.defaultLanguage);

    // 只允许在主进程下初始化 Gop
    if (ProcessUtil.isMainProcess(application)) {
      try {
        // 创建 gop 接口
        mGop = instanceGop(mInitConfig);

        mGop.onApplicationInit(application);
        GameHubExtend.init(mGop);
      } catch (InitException e) {
        // A failure to create the platform is recorded, but the tracker and plugins are still set
        // up.
        mInitException = e;
      }
      GameHubEventTracker.getInstance().onApplicationInit(application, mInitConfig);
    }

    // Plugins are set up in every process, unlike the platform.
    PluginManager.init(mInitConfig);
    PluginManager.getInstance().onApplicationInit(application, mInitConfig);
  }

  @Override
  public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    if (mGop != null) {
      mGop.onConfigurationChanged(activity, newConfig);
    }
    PluginManager.getInstance().onConfigurationChanged(activity, newConfig);
    GameHubEventTracker.getInstance().onConfigurationChanged(activity, newConfig);
  }

  @Override
  public void onCreate(Activity activity) {
    // setShowSplash(true) must come before the first onCreate. Otherwise the activity is reset
    // through RestAppUtil and is never registered or forwarded.
    if(!mShowSplash){
      GameHubLogger.getInstance().d("GameHub", "not show splash reset app...");
      RestAppUtil.reset(activity);
      return;
    }
    // Registers the alive activity that the login and init-notification checks look up.
    EasyActivity.getInstance().set(activity);
    if (mGop != null) {
      mGop.onCreate(activity);
    }
    PluginManager.getInstance().onCreate(activity);
    GameHubEventTracker.getInstance().onCreate(activity);
    // An alive activity now exists, so a success notice held back for lack of one can be sent.
    notifyInitSuccessIfNeed();
  }

  @Override
  public void onDestroy(Activity activity) {
    if (mGop != null) {
      mGop.onDestroy(activity);
    }
    PluginManager.getInstance().onDestroy(activity);
    GameHubEventTracker.getInstance().onDestroy(activity);
    // The alive-activity record is cleared last, after the platform, plugins and tracker have
    // handled the destroy.
    EasyActivity.getInstance().clean();
  }

  public void onGopInitComplete() {
    GameHubLogger.getInstance().d(TAG, "onGopInitComplete");

    // Only the platform side is marked ready here; success is sent only if config sync has also
    // ended.
    mGopInit = true;
    notifyInitSuccessIfNeed();
  }

  @Override
  public void onNewIntent(Activity activity, Intent intent) {
    if (mGop != null) {
      mGop.onNewIntent(activity, intent);
    }

    PluginManager.getInstance().onNewIntent(activity, intent);
    GameHubEventTracker.getInstance().onNewIntent(activity, intent);
  }

  @Override
  public void onPause(Activity activity) {
    if (mGop != null) {
      mGop.onPause(activity);
    }
    PluginManager.getInstance().onPause(activity);
    GameHubEventTracker.getInstance().onPause(activity);
  }

  @Override
  public void onRequestPermissionsResult(
      Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    if (mGop != null) {
      mGop.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
    PluginManager.getInstance()
        .onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    GameHubEventTracker.getInstance()
        .onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
  }

  @Override
  public void onResume(Activity activity) {
    if (mGop != null) {
      mGop.onResume(activity);
    }
    PluginManager.getInstance().onResume(activity);
    GameHubEventTracker.getInstance().onResume(activity);

    // Logs any intent extras for debugging; there are none when getExtras returns null.
    Bundle b = activity.getIntent().getExtras();
    if(b != null){
      GameHubLogger.getInstance().d("GameHub", "intent extras:" + b.toString());
    }
  }

  @Override
  public void onStart(Activity activity) {
    if (mGop != null) {
      mGop.onStart(activity);
    }
    PluginManager.getInstance().onStart(activity);
    GameHubEventTracker.getInstance().onStart(activity);
  }

  @Override
  public void onStop(Activity activity) {
    if (mGop != null) {
      mGop.onStop(activity);
    }
    PluginManager.getInstance().onStop(activity);
    GameHubEventTracker.getInstance().onStop(activity);
  }

  public void onTokenVerifySuccess(Activity activity, User user) {
    // The user is stored first because pay and updateRole read mUser.id; user must be non-null.
    mUser = user;
    mGop.onTokenVerifySuccess(activity, user);
    PluginManager.getInstance().onTokenVerifySuccess(user.id);
    GameHubEventTracker.getInstance().onTokenVerifySuccess(user);
  }

  /**
   * 发起支付
   *
   * @param activity
   * @param order
   */
  public void pay(final Activity activity, final Order order) {
    // Needs a logged-in user and a PayResultNotifier. The order goes: throttle check, then network
    // check, then order creation on the server, then platform payment with the returned sign.
    if (!getQuickClickChecker("pay").safe()) {
      GameHubLogger.getInstance().d(TAG, "check quick click, drop pay");
      return;
    }

    // Without a network the game gets PayException -2000 at once, and no dialog or request is
    // made.
    if (!NetworkUtil.isNetworkConnected(activity)) {
      String errorMessage = ResUtil.getString(activity, "gamehub_network_unavailable");
      PayException error = new PayException(-2000, errorMessage);
      mPayResultNotifier.onError(error);
      return;
    }

    final GProgressDialog progressDialog = new GProgressDialog(activity);
    progressDialog.show();

    DataService dataService = DataManager.getInstance().getDataService();
    String channelId = GameHubExtend.getInstance().getChannelId();
    // The order request carries the channel id, user id, order, device id and the config's
    // serverId and cmbi.
    dataService.order(
        channelId,
        mUser.id,
        order,
        mDid,
        mInitConfig.serverId,
        mInitConfig.cmbi,
        new ResponseCallback<Result<OrderResult>>() {
          @Override
          public void onSuccess(Response<Result<OrderResult>> response) {
            progressDialog.dismiss();
            OrderResult orderResult = response.getModel().data;
            // The server's orderId overwrites cpOrderId on the caller's Order, so the platform and
            // tracker both see the server id.
            order.cpOrderId = orderResult.orderId;
            mGop.pay(activity, order, orderResult.orderSign);
            GameHubEventTracker.getInstance().onPayOrder(order);
          }

          @Override
          public void onFail(Throwable e) {
            progressDialog.dismiss();
            String errorMessage = ResUtil.getString(activity, "gamehub_billing_create_order_error");
            PayException error = new PayException(-2001, errorMessage, e);
            // An order-creation failure is reported as -2001, with the cause attached.
            mPayResultNotifier.onError(error);
          }
        });
  }

  /**
   * 设置退出游戏通知
   *
   * @param notifier
   */
  public void setExitAppNotifier(ExitAppNotifier notifier) {
    mExitAppNotifier = notifier;
  }

  /**
   * 初始化事件通知
   *
   * @param initNotifier
   */
  public void setInitNotifier(InitNotifier initNotifier) {
    mInitNotifier = initNotifier;
  }

  /**
   * 设置登录通知
   *
   * @param loginNotifier
   */
  public void setLoginNotifier(LoginNotifier loginNotifier) {
    this.mLoginNotifier = loginNotifier;
  }

  /**
   * 设置登出通知
   *
   * @param logoutNotifier
   */
  public void setLogoutNotifier(LogoutNotifier logoutNotifier) {
    this.mLogoutNotifier = logoutNotifier;
  }

  /**
   * 设置支付结果通知
   *
   * @param payResultNotifier
   */
  public void setPayResultNotifier(PayResultNotifier payResultNotifier) {
    this.mPayResultNotifier = payResultNotifier;
  }

  /**
   * Replaces the offset worked out during the server time sync.
   */
  public void setServerTimeOffset(long serverTimeOffset) {
    this.mServerTimeOffset = serverTimeOffset;
  }

  /**
   * Must be set true before the first activity onCreate; see onCreate.
   */
  public void setShowSplash(boolean showSplash) {
    this.mShowSplash = showSplash;
  }

  /**
   * 设置切换账号回调
   *
   * @param notifier
   */
  public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
    this.mSwitchAccountNotifier = notifier;
  }

  /**
   * 切换语言
   *
   * @param language
   */
  public void switchLanguage(
      Activity activity, String language, final SwitchLanguageNotifier notifier) {
    final GProgressDialog progressDialog = new GProgressDialog(activity);
    progressDialog.show();
    Map<String, String> map = new HashMap<>(1);
    map.put("language", language);
    EasyEvent.onEvent("switch_language", map);
    // The tag becomes a Locale and is applied through EasyLocale, which later changes what
    // getCurrentLanguage returns.
    Locale locale = EasyLanguage.toLocale(language);
    EasyLocale.getInstance().setLocale(activity, locale);

    // Locale.toLanguageTag exists only from API 21, so the log line is left out on older devices.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      GameHubLogger.getInstance()
          .d("LocaleManager", "set " + activity + " locale=" + locale.toLanguageTag());
    }

    // 本地化回调，延时通知
    if (notifier != null) {
      // With a notifier, the dialog stays for 1000 ms before onComplete is sent. Without one, it
      // closes at once.
      EasyMainThread.getInstance()
          .postDelay(
              new Runnable() {
                @Override
                public void run() {
                  progressDialog.dismiss();
                  notifier.onComplete();
                }
              },
              1000);
    } else {
      progressDialog.dismiss();
    }
  }

  /** 更新玩家角色 */
  public void updateRole(Activity activity, Role role, RoleUpdateTimingEnum timing) {
    // Forwards to the platform and tracker, then uploads the role with the logged-in user's id; a
    // user must be set. Both results of the upload are ignored.
    mGop.updateRole(activity, role, timing);
    GameHubEventTracker.getInstance().onUpdateRole(activity, role, timing);

    // 上传角色数据
    String uid = getInstance().getUser().id;

    // The upload is tagged with the channel id from GameHubExtend, like orders and upgrade checks.
    String channelId = GameHubExtend.getInstance().getChannelId();
    DataManager.getInstance()
        .getDataService()
        .uploadRole(
            channelId,
            uid,
            role,
            new ResponseCallback() {
              @Override
              public void onSuccess(Response response) {}

              @Override
              public void onFail(Throwable e) {}
            });
  }

  public Context wrapLocaleContext(Context base) {
    // Returns base wrapped with the locale EasyLocale currently holds.
    return EasyLocale.getInstance().wrapLocale(base);
  }
}
