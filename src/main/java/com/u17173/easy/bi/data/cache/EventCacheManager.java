/*
 * Keeps events and install records in a local store and uploads them in batches. tryUpload() is
 * the shared entry point: it does nothing until privacy is agreed, then tries the pub and channel
 * install records and starts one event batch unless a batch is already running. A batch takes at
 * most uploadMaxSize events, and a successful upload removes those events and may start one more
 * round. Two volatile flags guard concurrent calls: eventUploading for event batches and
 * installInFlight for install records; each is set under the object lock and cleared in the
 * callbacks.
 */
package com.u17173.easy.bi.data.cache;

import android.app.Application;

import com.u17173.easy.bi.EasyBI;
import com.u17173.easy.bi.EasyBILogger;
import com.u17173.easy.bi.UploadErrorListener;
import com.u17173.easy.bi.data.DataManager;
import com.u17173.easy.bi.data.RemoteApi;
import com.u17173.easy.bi.data.cache.converter.EventCacheConverter;
import com.u17173.easy.bi.data.cache.local.CachedEvent;
import com.u17173.easy.bi.data.cache.local.EventCacheStore;
import com.u17173.easy.bi.data.cache.local.SharedPrefsEventCache;
import com.u17173.easy.bi.data.model.Event;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.json.util.StringUtil;

import java.util.List;

public class EventCacheManager {

    public static EventCacheManager instance;

    public final EventCacheStore localCache;

    /**
     * True from the moment tryUpload() claims a batch until the batch callback clears it, or until
     * an empty or unsendable batch does.
     */
    public volatile boolean eventUploading;

    /**
     * Reset to 0 by each priority event and raised after a follow-up upload, so successful uploads
     * chain at most one extra tryUpload() until the next priority event.
     */
    public int priorityCounter;
    public volatile boolean installInFlight;

    public EventCacheManager(Application application) {
        localCache = new SharedPrefsEventCache(application, "17173-bi-cache");
    }

    public static EventCacheManager getInstance() {
        return instance;
    }

    public static void initialize(Application application) {
        instance = new EventCacheManager(application);
    }

    // 安装状态: 1 待上报, 2 已安装
    public boolean isInstalled(String sdkType) {
        return localCache.getInstallStatus(sdkType) == 2;
    }

    public void saveInstallData(String sdkType, String data) {
        localCache.setInstallEvent(sdkType, data);
    }

    /**
     * 尝试上报安装事件和缓存的事件
     */
    public void tryUpload() {
        EasyBILogger easyLogger = EasyBI.getInstance().getEasyBILogger();

        if (!EasyBI.getInstance().isAgreePrivacyAgreement()) {
            easyLogger.log("not agree privacy agreement, drop upload");
            return;
        }

        // 尝试上报各平台的安装事件
        uploadInstallInfo("pub");
        uploadInstallInfo("channel");

        // Checked once without the lock to skip locking when a batch is already running, then
        // again inside the lock so two threads cannot both claim the batch.
        if (!eventUploading) {
            synchronized (this) {
                if (eventUploading) {
                    easyLogger.log("trigger synchronized, mEventUploading is true, drop upload");
                    return;
                }
                eventUploading = true;
            }

            uploadNextBatch();
        } else {
            easyLogger.log("on uploading, mEventUploading is true, drop upload");
        }
    }

    public final void uploadNextBatch() {
        // uploadMaxSize (100 by default) is the batch limit.
        List<CachedEvent> list = localCache.takeEvents(EasyBI.getInstance().getInitConfig().uploadMaxSize);
        if (list == null || list.isEmpty()) {
            eventUploading = false;
            EasyBI.getInstance().getEasyBILogger().log("cache is empty, mEventUploading set false");
            return;
        }
        uploadCachedEvents(list);
    }

    public final void uploadCachedEvents(List<CachedEvent> events) {
        EasyBI.getInstance().getEasyBILogger().log("uploadCache size=" + events.size());
        String json = EventCacheConverter.toEventsJson(events);
        // A batch that gives an empty body is removed from the store, and the flag is released
        // without sending a request.
        if (StringUtil.isEmpty(json)) {
            localCache.removeEvents(events);
            eventUploading = false;
            EasyBI.getInstance().getEasyBILogger().log("cache body is empty, drop upload, mEventUploading set false");
            return;
        }
        CacheUploadCallback callback = new CacheUploadCallback(events);
        DataManager.getInstance().getRemoteApi().uploadEvents(json, callback);
    }

    public void cacheEvent(Event event) {
        EasyBI.getInstance().getEasyBILogger().log("before cache current cache size:" + localCache.count());

        // When the store is full the new event is dropped, not cached, and an upload is tried; for
        // example, with cacheMaxSize 5000 and 5000 events stored, the event is lost.
        if (localCache.count() >= EasyBI.getInstance().getInitConfig().cacheMaxSize) {
            // 超出缓存区大小，则不再缓存
            EasyBI.getInstance().getEasyBILogger().log("give up event:" + event.name);
            tryUpload();
            return;
        } else {
            // Priority types are stored with the priority flag and uploaded at once, whatever
            // uploadThreshold is; the return also skips the threshold check below.
            switch (event.type) {
                case "startup":
                case "role_enter_game":
                case "enter_zone":
                case "all_login_success":
                case "all_reg_success":
                case "role_create":
                case "role_levelup":
                case "role_finish_level":
                case "role_finish_guide":
                    priorityCounter = 0;
                    localCache.addEvent(event, true);
                    EasyBI.getInstance().getEasyBILogger().log("after cache current cache size:" + localCache.count());
                    // 重要事件直接尝试上传，即使没到上传门槛值
                    tryUpload();
                    return;
            }
            localCache.addEvent(event, false);
            EasyBI.getInstance().getEasyBILogger().log("after cache current cache size:" + localCache.count());
        }

        // Other events upload once the store reaches uploadThreshold, for example at the 10th
        // stored event with the defaults.
        if (localCache.count() >= EasyBI.getInstance().getInitConfig().uploadThreshold) {
            EasyBI.getInstance().getEasyBILogger().log("try upload event, event size=" + localCache.count() + ", over uploadThreshold=" + EasyBI.getInstance().getInitConfig().uploadThreshold);
            tryUpload();
        }
    }

    public void markInstallPending(String sdkType) {
        localCache.setInstallStatus(sdkType, 1);
    }

    /**
     * Skips installed types, and returns quietly if nothing is cached for the type; the flag is
     * set under the lock and the request is sent outside it.
     */
    public final void uploadInstallInfo(final String sdkType) {

        // 已安装，不作处理
        if (isInstalled(sdkType)) {
            return;
        }

        String eventJson;
        synchronized (this) {
            // Only one install upload runs at a time across both types; a type skipped here is
            // picked up in onSuccess if its status is still 1 (pending).
            if (installInFlight) {
                return;
            }

            eventJson = localCache.getInstallEvent(sdkType);

            // 未缓存安装数据则不上报
            if (StringUtil.isEmpty(eventJson)) {
                return;
            }

            installInFlight = true;
        }
        RemoteApi remoteApi = DataManager.getInstance().getRemoteApi();
        remoteApi.uploadInstall(eventJson, new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                localCache.clearInstallEvent(sdkType);   // 发送安装消息成功，清除安装信息，防止重复发送；
                localCache.setInstallStatus(sdkType, 2); // 标记已安装；
                installInFlight = false;
                // 上报安装完成，尝试上报另外被标记为待上报的安装事件
                if (localCache.getInstallStatus("pub") == 1) {
                    uploadInstallInfo("pub");
                }
                if (localCache.getInstallStatus("channel") == 1) {
                    uploadInstallInfo("channel");
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                // The install JSON and its pending status are kept, so the next tryUpload() sends
                // it again.
                installInFlight = false;
                notifyUploadError("install", throwable);
            }
        });
    }

    public final void notifyUploadError(String type, Throwable throwable) {
        // The list is null until a listener is added, and failures are then reported to no one.
        List<UploadErrorListener> list = EasyBI.getInstance().getUploadErrorListeners();
        if (list == null)
            return;
        for (UploadErrorListener listener : list) {
            listener.onError(type, throwable);
        }
    }

    /**
     * Keeps the batch it was made for, so exactly those events are removed on success.
     */
    public class CacheUploadCallback implements ResponseCallback {

        public List<CachedEvent> events;

        public CacheUploadCallback(List<CachedEvent> events) {
            this.events = events;
        }

        @Override
        public void onSuccess(Response response) {
            localCache.removeEvents(events);
            eventUploading = false;
            EasyBI.getInstance().getEasyBILogger().log("cache upload success, mEventUploading set false");
            // 仍有待上报事件时再上报一次
            if (priorityCounter == 0 && localCache.hasPending()) {
                priorityCounter++;
                tryUpload();
            }
        }

        @Override
        public void onFail(Throwable throwable) {
            // The batch is not removed here, and no follow-up upload is started.
            eventUploading = false;
            EasyBI.getInstance().getEasyBILogger().log("cache upload error, mEventUploading set false");
            notifyUploadError("event", throwable);
        }
    }
}
