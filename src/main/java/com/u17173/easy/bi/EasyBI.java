/*
 * Collects analytics events and reports them. init() builds one static instance whose constructor
 * loads the JSON init config, creates DataManager for HTTP and EventCacheManager for the local
 * cache, and then ties uploads to three triggers: the app going to background, timer
 * notifications, and a one-off post 3000 ms after start that may also start a repeating
 * temp-upload timer. onEvent() and onInstall() write to the cache, and tryUpload sends nothing
 * until onAgreePrivacyAgreement() sets the flag it checks. init() must run before getInstance() or
 * any cache call, because those read the static instance.
 */
package com.u17173.easy.bi;

import android.app.Application;

import com.u17173.easy.bi.data.DataManager;
import com.u17173.easy.bi.data.cache.EventCacheManager;
import com.u17173.easy.bi.data.cache.converter.EventCacheConverter;
import com.u17173.easy.bi.data.model.Event;
import com.u17173.easy.bi.data.model.InstallEvent;
import com.u17173.easy.bi.util.ParamUrlEncoder;
import com.u17173.easy.common.EaseTimerObserver;
import com.u17173.easy.common.EasyAppLifecycle;
import com.u17173.easy.common.EasyInitConfig;
import com.u17173.easy.common.EasyMainThread;
import com.u17173.easy.common.EasyTimer;
import com.u17173.easy.common.EasyTimerSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * 对外入口
 */
public class EasyBI {

    public static EasyBI instance;

    public final InitConfig initConfig;
    public boolean agreePrivacy;
    public final EasyBILogger easyLogger;
    /**
     * The temp-upload timer; the first timer notification cancels it and sets this to null, which
     * also stops the delayed start from launching it.
     */
    public EasyTimer timer;
    public List<UploadErrorListener> uploadErrorListeners;

    public EasyBI(Application application) {
        // 初始化配置
        initConfig = EasyInitConfig.loadInitConfig(application, "easybi_init_config.json", InitConfig.class);

        easyLogger = new EasyBILogger(initConfig.debug);
        timer = new EasyTimer();

        // 数据管理器
        DataManager.initialize(application, initConfig);

        // 缓存管理器
        EventCacheManager.initialize(application);

        EasyAppLifecycle.init(application);
        EasyAppLifecycle.getInstance().add(new EasyAppLifecycle.AppLifecycleListener() {
            @Override
            public void intoForeground() {

            }

            @Override
            public void intoBackground() {
                easyLogger.log("on into background upload");
                EventCacheManager.getInstance().tryUpload();
            }
        });

        EasyTimerSubject.getInstance().addObserver(new EaseTimerObserver() {
            @Override
            public void notifyOnTime(int type, long timeMills, long triggerTime) {
                // Only notification types 1 and 4 trigger an upload, but every notification
                // cancels the temp timer.
                if (type == 1 || type == 4) {
                    easyLogger.log("on EasyTimerSubject upload");
                    EventCacheManager.getInstance().tryUpload();
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                easyLogger.log("notifyOnTime time=" + (triggerTime - timeMills));
            }
        });

        // 启动后临时上传数据
        EasyMainThread.getInstance().postDelay(new Runnable() {
            @Override
            public void run() {
                easyLogger.log("on start delay upload");
                EventCacheManager.getInstance().tryUpload();
                // If a timer notification already arrived and set the field to null, the temp
                // timer is not started.
                if (timer != null) {
                    startTempTimer();
                }
            }
        }, 3000);

    }

    /**
     * 启动临时上传定时器
     */
    public final void startTempTimer() {
        // The first tick comes after 3000 ms, then one every tempUploadInterval (20000 ms by
        // default).
        timer.start(3000, initConfig.tempUploadInterval, new EasyTimer.Callback() {
            @Override
            public void onTime() {
                easyLogger.log("on temp timer upload");
                EventCacheManager.getInstance().tryUpload();
            }
        });
    }

    public EasyBILogger getEasyBILogger() {
        return easyLogger;
    }

    public InitConfig getInitConfig() {
        return initConfig;
    }

    /**
     * The list is created lazily, so getUploadErrorListeners() returns null until the first
     * listener is added.
     */
    public void addUploadErrorListener(UploadErrorListener listener) {
        if (uploadErrorListeners == null) {
            uploadErrorListeners = new ArrayList<UploadErrorListener>(2);
        }
        uploadErrorListeners.add(listener);
    }

    public List<UploadErrorListener> getUploadErrorListeners() {
        return uploadErrorListeners;
    }

    public static EasyBI getInstance() {
        return instance;
    }

    public static void init(Application application) {
        instance = new EasyBI(application);
    }

    public boolean isAgreePrivacyAgreement() {
        return agreePrivacy;
    }

    /**
     * Sets the flag that uploads require and passes the user agent prefix to the interceptor,
     * which signs it into each request.
     */
    public void onAgreePrivacyAgreement(String ua) {
        agreePrivacy = true;
        DataManager.getInstance().setUserAgentPrefix(ua);
    }

    /**
     * Does nothing once this sdkType is marked installed (status 2); until then each call
     * overwrites the cached install JSON and tries again.
     */
    public void onInstall(InstallEvent installEvent) {
        if (isInstalled(installEvent.sdkType)) {
            return;
        }

        String json = EventCacheConverter.toInstallEventJson(installEvent);

        // 1. 缓存安装事件
        EventCacheManager.getInstance().saveInstallData(installEvent.sdkType, json);

        // 2. 标记安装日志信息状态为待上报
        EventCacheManager.getInstance().markInstallPending(installEvent.sdkType);

        // 3. 尝试上报
        uploadCache();

        // 4. 记录事件日志
        easyLogger.logInstallEvent(installEvent);
    }

    /**
     * A null type is rejected before caching because the cache manager switches on the type;
     * params are URL-encoded, so they are stored encoded.
     */
    public void onEvent(Event event) {
        easyLogger.logEvent(event);

        if (event.type == null)
            throw new IllegalArgumentException(event.name + " event type not be null");

        event.params = ParamUrlEncoder.encodeValues(event.params);

        // 缓存日志
        EventCacheManager.getInstance().cacheEvent(event);
    }

    public void uploadCache() {
        EventCacheManager.getInstance().tryUpload();
    }

    public boolean isInstalled(String sdkType) {
        return EventCacheManager.getInstance().isInstalled(sdkType);
    }
}
