/*
 * Singleton entry point that builds the base device info attached to logs and schedules when logs
 * are packed and uploaded. init creates the instance once. The constructor loads the config from a
 * bundled JSON file and registers the background-upload and online-timer listeners.
 * initOnCondition must follow, with an Activity, to fill the base info for the overseas env (value
 * 2) or mainland. It then starts a fast timer that, after fastUploadCount ticks, is swapped for a
 * slow timer; online-timer ticks are ignored until that switch. Every upload packs and then
 * uploads on a shared thread pool.
 */
package com.u17173.easy.cybi;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.util.DisplayMetrics;

import com.u17173.easy.common.EaseTimerObserver;
import com.u17173.easy.common.EasyAppLifecycle;
import com.u17173.easy.common.EasyInitConfig;
import com.u17173.easy.common.EasyLanguage;
import com.u17173.easy.common.EasyPackageInfo;
import com.u17173.easy.common.EasyString;
import com.u17173.easy.common.EasyTimer;
import com.u17173.easy.common.EasyTimerSubject;
import com.u17173.easy.cybi.data.DataManagerImpl;
import com.u17173.easy.cybi.data.cache.EasyCybiCache;
import com.u17173.easy.cybi.data.cache.EasyCybiSpCache;
import com.u17173.easy.cybi.deviceid.DeviceIdManager;
import com.u17173.easy.cybi.deviceid.MainlandDeviceIdInfo;
import com.u17173.easy.cybi.deviceid.OverseasDeviceIdGenerator;
import com.u17173.easy.cybi.deviceid.OverseasDeviceIdInfo;
import com.u17173.easy.cybi.event.EventTracker;
import com.u17173.easy.cybi.event.MainlandEventTracker;
import com.u17173.easy.cybi.event.MainlandEventTrackerImpl;
import com.u17173.easy.cybi.event.OverseasEventTracker;
import com.u17173.easy.cybi.event.OverseasEventTrackerImpl;
import com.u17173.easy.cybi.logger.EasyCybiLogger;
import com.u17173.easy.cybi.model.DeviceIdInfo;
import com.u17173.easy.cybi.model.InitConfig;
import com.u17173.easy.cybi.model.InitParams;
import com.u17173.easy.cybi.model.LogBaseInfo;
import com.u17173.easy.cybi.util.DeviceUtil;
import com.u17173.easy.cybi.util.NetworkUtil;
import com.u17173.easy.cybi.util.TimeUtil;
import com.u17173.easy.cybi.util.UserAgentUtil;
import com.u17173.http.SharedThreadPool;

public class EasyCybi {

    /**
     * getApiVersion chooses between these two by env.
     */
    private static final String MAINLAND_API_VERSION = "2.4.2";
    private static final String OVERSEAS_API_VERSION = "1.85";

    /**
     * Set only by init; getInstance returns null until then.
     */
    private static EasyCybi mInstance;

    private final InitParams mInitParams;
    private final InitConfig mInitConfig;
    private final DataManagerImpl mDataManager;
    private final EasyCybiCache mCache;

    private LogBaseInfo mBaseInfo;
    private EventTracker mEventTracker;
    // 是否调用了start接口
    private boolean mStart;

    /**
     * Number of fast-timer ticks so far. It is compared with fastUploadCount both to end the fast
     * phase and to unblock online uploads.
     */
    private int mTempUploadCount;
    /**
     * Holds the fast timer first and the slow timer later, so cancelTempTimer stops whichever one
     * is running.
     */
    private EasyTimer mTempTimer;
    /**
     * Becomes true only at the end of initOnCondition; it stays false if base-info setup throws.
     */
    private boolean mInitComplete;

    /**
     * A second call is ignored, even if it passes different params.
     */
    public static void init(Application app, InitParams initParams) {
        if (mInstance != null) {
            return;
        }
        mInstance = new EasyCybi(app, initParams);
    }

    public static EasyCybi getInstance() {
        return mInstance;
    }

    private EasyCybi(Application app, InitParams initParams) {
        mInitParams = initParams;
        // fastUploadCount, fastUploadInterval and slowUploadInterval, used by the timers below,
        // come from this loaded config.
        mInitConfig = EasyInitConfig.loadInitConfig(app, "easycybi_init_config.json", InitConfig.class);
        mDataManager = new DataManagerImpl(app, initParams, mInitConfig);
        mCache = new EasyCybiSpCache(app);
        // 开启log调试模式
        EasyCybiLogger.getInstance().setDebug(initParams.debug);
        // 进入后台时的上报
        setOnBackgroundUpload(app);
        // 在线时进行日志的上报
        setOnlineUpload();
    }

    /**
     * deviceIdInfo must be the subtype that matches the env, or the cast in the chosen init method
     * fails. The fast timer starts only after the base info is built.
     */
    public void initOnCondition(Activity activity, DeviceIdInfo deviceIdInfo, String extValue) {
        if (isOverseasEnv()) {
            initOverseasBaseInfo(activity, deviceIdInfo, extValue);
        } else {
            initMainlandBaseInfo(activity, deviceIdInfo, extValue);
        }
        // 启动临时上报
        startFastUpload();
        // 设置初始化完成状态
        mInitComplete = true;
    }

    private void initOverseasBaseInfo(Activity activity, DeviceIdInfo deviceIdInfo, String extValue) {
        OverseasDeviceIdInfo overseasDeviceIdInfo = (OverseasDeviceIdInfo) deviceIdInfo;

        mBaseInfo = new LogBaseInfo();
        mBaseInfo.gameId = mInitParams.gameId;
        mBaseInfo.gameChannel = mInitParams.gameChannel;

        // 优先使用app层传入的deviceId，否则内部生成
        if (EasyString.isNotEmpty(overseasDeviceIdInfo.deviceId)) {
            mBaseInfo.deviceId = overseasDeviceIdInfo.deviceId;
        } else {
            DeviceIdManager deviceIdManager = new DeviceIdManager();
            mBaseInfo.deviceId = deviceIdManager.getDeviceId(activity, new OverseasDeviceIdGenerator(overseasDeviceIdInfo));
        }

        mBaseInfo.gameVersion = EasyPackageInfo.getVersionName("-1");
        mBaseInfo.systemVersion = DeviceUtil.getSystemVersion();
        mBaseInfo.deviceName = DeviceUtil.getDevice();
        // 屏幕分辨率
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics gives the full display size, producing for example "1080x2340".
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        mBaseInfo.resolution = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
        mBaseInfo.networkType = NetworkUtil.getNetworkType(activity);
        // The overseas base info stores this value without the "v" prefix that the mainland path
        // uses.
        mBaseInfo.sdkVersion = "0.3.2";
        mBaseInfo.ip = extValue;
        mBaseInfo.timezone = TimeUtil.getTimeZone();

        mBaseInfo.totalMemory = "" + DeviceUtil.getTotalMemoryMB();
        mBaseInfo.language = EasyLanguage.getDefaultLanguage();

        mBaseInfo.gaid = overseasDeviceIdInfo.gaid;

        // Empty ids are replaced by "-1", so these fields are never empty in the log base info.
        if (EasyString.isEmpty(mBaseInfo.gaid)) {
            mBaseInfo.gaid = "-1";
        }

        mBaseInfo.anid = overseasDeviceIdInfo.androidId;
        if (EasyString.isEmpty(mBaseInfo.anid)) {
            mBaseInfo.anid = "-1";
        }
    }

    private void initMainlandBaseInfo(Activity activity, DeviceIdInfo deviceIdInfo, String extValue) {
        MainlandDeviceIdInfo mainlandDeviceIdInfo = (MainlandDeviceIdInfo) deviceIdInfo;

        mBaseInfo = new LogBaseInfo();
        mBaseInfo.gameId = mInitParams.gameId;
        mBaseInfo.gameChannel = mInitParams.gameChannel;

        // The mainland path has no generator, so an empty deviceId throws here. The fast timer
        // then never starts and mInitComplete stays false.
        if (EasyString.isNotEmpty(mainlandDeviceIdInfo.deviceId)) {
            mBaseInfo.deviceId = deviceIdInfo.deviceId;
        } else {
            // TODO 内部生成deviceId
            throw new UnsupportedOperationException("not implement internal mainland device id generate");
        }

        mBaseInfo.gameVersion = EasyPackageInfo.getVersionName("-1");
        mBaseInfo.systemVersion = DeviceUtil.getSystemVersion();
        mBaseInfo.deviceName = DeviceUtil.getDevice();
        // 屏幕分辨率
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        mBaseInfo.resolution = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
        mBaseInfo.networkType = NetworkUtil.getNetworkType(activity);

        mBaseInfo.sdkVersion = "v0.3.2";
        mBaseInfo.ip = extValue;
        mBaseInfo.oaid = mainlandDeviceIdInfo.oaid;
        if (EasyString.isEmpty(mBaseInfo.oaid)) {
            mBaseInfo.oaid = "-1";
        }
        mBaseInfo.anid = mainlandDeviceIdInfo.androidId;
        if (EasyString.isEmpty(mBaseInfo.anid)) {
            mBaseInfo.anid = "-1";
        }
        mBaseInfo.imei = mainlandDeviceIdInfo.imei;
        if (EasyString.isEmpty(mBaseInfo.imei)) {
            mBaseInfo.imei = "-1";
        }
        // useragent
        mBaseInfo.userAgent = UserAgentUtil.getUserAgent(activity);
        // 运营商
        mBaseInfo.operators = null;
        // SUPPORTED_ABIS exists from API 21, and its first entry is the device's preferred ABI.
        // Older devices fall back to CPU_ABI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBaseInfo.cpuAbi = Build.SUPPORTED_ABIS[0];
        } else {
            mBaseInfo.cpuAbi = Build.CPU_ABI;
        }

        // 内存
        mBaseInfo.totalMemory = "" + DeviceUtil.getTotalMemoryMB();
    }

    private void setOnBackgroundUpload(Application context) {
        EasyAppLifecycle.init(context);
        // Each switch of the app to the background triggers one pack-and-upload; returning to the
        // foreground does nothing.
        EasyAppLifecycle.getInstance().add(new EasyAppLifecycle.AppLifecycleListener() {

            @Override
            public void intoBackground() {
                EasyCybiLogger.getInstance().d("on into background upload");
                packAndUpload();
            }

            @Override
            public void intoForeground() {

            }
        });
    }

    private void setOnlineUpload() {
        EasyTimerSubject.getInstance().addObserver(new EaseTimerObserver() {
            @Override
            public void notifyOnTime(int type, long timeMs, long notifyCount) {
                EasyCybiLogger.getInstance().d("on online upload");

                // 临时上报未完成前不处理在线上报
                if (mTempUploadCount < mInitConfig.fastUploadCount) {
                    EasyCybiLogger.getInstance().d("on online upload drop, fast count:" + mTempUploadCount);
                    return;
                }

                // Only types 1 and 4 upload. After the fast phase, every notification of any type
                // still reaches cancelTempTimer, which stops whatever timer mTempTimer holds at
                // that moment.
                if (type == 1 || type == 4) {
                    packAndUpload();
                }

                cancelTempTimer();
            }
        });
    }

    private void startFastUpload() {
        EasyCybiLogger.getInstance().d("start fast upload timer");
        mTempTimer = new EasyTimer();
        // The first tick comes one fastUploadInterval after start, and later ticks follow at the
        // same interval.
        mTempTimer.start(mInitConfig.fastUploadInterval, mInitConfig.fastUploadInterval, new EasyTimer.Callback() {
            @Override
            public void onTime() {
                packAndUpload();

                mTempUploadCount++;
                EasyCybiLogger.getInstance().d("on fast upload, count:" + mTempUploadCount);
                // 达到临时上报次数后切换为低频上报
                if (mTempUploadCount >= mInitConfig.fastUploadCount) {
                    cancelTempTimer();
                    startLowUpload();
                }
            }
        });
    }

    private void cancelTempTimer() {
        EasyCybiLogger.getInstance().d("cancel temp timer");

        // The null check makes repeated calls harmless after the timer is already cleared.
        if (mTempTimer != null) {
            mTempTimer.cancel();
            mTempTimer = null;
        }
    }

    private void startLowUpload() {
        EasyCybiLogger.getInstance().d("start low upload timer");

        // Reuses mTempTimer, so a later cancelTempTimer stops this slow timer.
        mTempTimer = new EasyTimer();
        mTempTimer.start(mInitConfig.slowUploadInterval, mInitConfig.slowUploadInterval, new EasyTimer.Callback() {
            @Override
            public void onTime() {
                EasyCybiLogger.getInstance().d("on low upload");
                packAndUpload();
            }
        });
    }

    private void packAndUpload() {
        // Work runs off the calling thread. Packing and upload happen in order inside one task, so
        // the upload sees the logs just packed.
        SharedThreadPool.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                mDataManager.packLog();
                mDataManager.uploadLog();
            }
        });
    }

    /**
     * 取本地安装时间，存在即返回，不存在则当前时间存储并返回
     */
    public String getInstallTime() {
        // Creates the value on the first call and reuses the stored one from then on: a
        // millisecond timestamp kept as a string.
        String installTim = mCache.read("install_time", null);
        if (installTim == null) {
            installTim = System.currentTimeMillis() + "";
            mCache.save("install_time", installTim);
        }
        return installTim;
    }

    public boolean isOverseasEnv() {
        // Only env 2 counts as overseas; any other value is treated as mainland.
        return mInitParams.env == 2;
    }

    public LogBaseInfo getBaseInfo() {
        // Null until initOnCondition has built the base info.
        return mBaseInfo;
    }

    public String getApiVersion() {
        if (isOverseasEnv()) {
            return OVERSEAS_API_VERSION;
        } else {
            return MAINLAND_API_VERSION;
        }
    }

    public boolean isStart() {
        return mStart;
    }

    public void setStart(boolean start) {
        mStart = start;
    }

    public boolean isInitComplete() {
        return mInitComplete;
    }

    public void writeLog(int level, String msg) {
        mDataManager.writeLog(level, msg);
    }

    public OverseasEventTracker getOverseasEventTracker() {
        // The tracker is created lazily by whichever of the two getters runs first. The other
        // getter then casts that same object to its own interface.
        if (mEventTracker == null) {
            mEventTracker = new OverseasEventTrackerImpl();
        }
        return (OverseasEventTracker) mEventTracker;
    }

    public MainlandEventTracker getMainlandEventTracker() {
        if (mEventTracker == null) {
            mEventTracker = new MainlandEventTrackerImpl();
        }
        return (MainlandEventTracker) mEventTracker;
    }

    public String getDeviceId() {
        // Needs initOnCondition to have run, because mBaseInfo is null before that.
        return mBaseInfo.deviceId;
    }

    public DataManagerImpl getDataManager() {
        return mDataManager;
    }

    public EasyCybiCache getCache() {
        return mCache;
    }

}
