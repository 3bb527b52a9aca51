/*
 * Fans each SDK tracking callback out to a list of EventTrackPlatform implementations created by
 * reflection, and adds its own bookkeeping on top. instancePlatforms fills the list.
 * afterPermissionResultInit then marks the tracker ready, replays the events cached until then and
 * starts an online-time listener. Flags and counters kept in the shared SP config let milestone
 * events (online minutes, purchase counts, role level) fire only once. Entering a zone and
 * updating a role also report to the server through DataManager; the zone report uses a retrying
 * uploader, and only one such upload is kept at a time.
 */
package com.u17173.og173.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.u17173.easy.common.EasyActivity;
import com.u17173.easy.common.EasyApp;
import com.u17173.easy.common.EasyUploader;
import com.u17173.easy.online.EasyOnline;
import com.u17173.easy.online.GameTimeListener;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.ResponseException;
import com.u17173.og173.OG173;
import com.u17173.og173.config.InitConfig;
import com.u17173.og173.data.DataManager;
import com.u17173.og173.data.exception.DataServiceExceptionHandler;
import com.u17173.og173.data.model.Result;
import com.u17173.og173.exception.InstanceException;
import com.u17173.og173.log.OG173Logger;
import com.u17173.og173.model.Order;
import com.u17173.og173.model.Role;
import com.u17173.og173.model.RoleUpdateTimingEnum;
import com.u17173.og173.user.UserManager;
import com.u17173.og173.util.EasyOnlineUtil;
import com.u17173.og173.util.InstanceUtil;
import com.u17173.og173.util.TimeUtil;
import com.u17173.passport.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventTracker implements EventTrackPlatform {
    /**
     * Filled only by instancePlatforms; dispatch follows the order of the configured class list.
     */
    private final List<EventTrackPlatform> mPlatforms = new ArrayList<>();
    /**
     * Holds events raised before init, keyed by event id, so a repeated id keeps only its last
     * params; the cache is replayed and emptied in afterPermissionResultInit.
     */
    private final Map<String, Map<String, String>> cacheReportEvents = new HashMap<>();
    /**
     * Decides whether onEvent caches or dispatches; it is set in afterPermissionResultInit and
     * never reset.
     */
    private boolean isInit;
    /**
     * The zone upload in progress, or null; each new zone entry replaces it, and it is cleared
     * once it completes.
     */
    private EasyUploader mEnterZoneUploader;
    private static final String TEMP_ORDER = "temp_order";
    /**
     * The last order passed to onPayOrder, restored from the cache config at init.
     */
    private Order mTempOrder;

    private static EventTracker sEventTracker;

    private EventTracker() {
    }

    /**
     * Emits ROLE_LEVEL_ACHIEVED at most once per zone-and-role pair; e.g. with an upload level of
     * 30, a level 29 update does nothing, while the first update at 30 or above notifies the
     * platforms and stores the persisted flag.
     */
    private void checkUploadLevel(Context context, Role role) {
        if (role.level < OG173.getInstance().getInitConfig().getUploadLevel()) {
            return;
        }

        String key = getUniqueRoleId(role) + "_finish_level";
        if (!OG173.getInstance().getSpConfig().readBoolean(key, false)) {
            for (EventTrackPlatform platform : mPlatforms) {
                platform.onUpdateRole(context, role, RoleUpdateTimingEnum.ROLE_LEVEL_ACHIEVED);
            }

            OG173.getInstance().getSpConfig().saveBoolean(key, true);
        }
    }

    /**
     * Lazily creates the single tracker with double-checked locking.
     */
    public static EventTracker getInstance() {
        if (sEventTracker == null) {
            synchronized (EventTracker.class) {
                if (sEventTracker == null) {
                    sEventTracker = new EventTracker();
                }
            }
        }
        return sEventTracker;
    }

    /**
     * Joins zone and role id, so the same role id in two zones gets separate flags.
     */
    private String getUniqueRoleId(Role role) {
        return role.zoneId + "_" + role.id;
    }

    private void listenOnline() {
        EasyOnline.getInstance().addTimeListener(new GameTimeListener() {
            @Override
            public void onTime(String onlineName, long onlineTime, long nonObfuscatedTime) {
                // Each configured minute node fires the event sdk_online_minute_N once, when the
                // reported time reaches N*60; e.g. node 5 fires at a value of 300 or more.
                int[] minuteNodes = OG173.getInstance().getInitConfig().onlineUploadTimes;
                if (minuteNodes == null || minuteNodes.length == 0) {
                    return;
                }


                for (int minuteNode : minuteNodes) {
                    String key = "sdk_online_minute_" + minuteNode;
                    if (!OG173.getInstance().getSpConfig().readBoolean(key, false) && nonObfuscatedTime >= minuteNode * 60L) {
                        Activity activity = EasyActivity.getInstance().getAliveActivity();
                        // With no live activity the whole callback returns, so this node and any
                        // later ones wait for a later tick.
                        if (activity == null) {
                            return;
                        }

                        // 不论是否上传成功，都保存成功，防止重复发送。
                        OG173.getInstance().getSpConfig().saveBoolean(key, true);
                        EventTracker.this.onEvent(activity, key);
                    }
                }
            }

            @Override
            public void onError(String onlineName, Throwable e) {

            }
        });
    }

    /**
     * 上传区服信息，失败后自动指数级退避的重试，时间为 (2^n)s。
     */
    private void uploadEnterZone(final String uid, final String type, final String zoneId, final String zoneName, final long eventTime) {
        // 新的上传覆盖之前未完成的上传
        if (mEnterZoneUploader != null) {
            mEnterZoneUploader.cancel();
        }

        // The controller sets the retry count and spacing, and the upload callback reports each
        // outcome back to the uploader.
        mEnterZoneUploader = new EasyUploader(new EasyUploader.UploadController() {
            @Override
            public int getMaxRetryCount() {
                return 10;
            }

            @Override
            public long getRetryDelay(int retryCount) {
                // The delay in milliseconds doubles per retry: retry 0 waits 1000 and retry 3
                // waits 8000.
                return (long) Math.pow(2, retryCount) * 1000;
            }

            @Override
            public void upload(final EasyUploader uploader) {
                DataManager.getInstance().getConfigService().uploadEnterZone(uid, type, zoneId, zoneName, eventTime, new ResponseCallback<Result>() {
                    @Override
                    public void onSuccess(Response<Result> response) {
                        if (uploader != null) {
                            uploader.success();

                            OG173Logger.getInstance().d("EasyUploader", "upload success zone=" + zoneName + ", complete=" + uploader.isComplete());
                        }

                        // Drops the reference once the upload is complete, so the next zone entry
                        // has nothing to cancel.
                        if (mEnterZoneUploader!= null && mEnterZoneUploader.isComplete()) {
                            mEnterZoneUploader = null;
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // 返回码 -21101 时直接失败，不再重试
                        if (e instanceof ResponseException) {
                            Result errorResult = DataServiceExceptionHandler.getResult((ResponseException) e);
                            if (errorResult != null && errorResult.code == -21101) {
                                // Clears the field only if it still holds this uploader, so a
                                // newer upload that replaced it keeps running; error() is not
                                // called on this path.
                                if (mEnterZoneUploader == uploader) {
                                    mEnterZoneUploader = null;
                                }
                                return;
                            }
                        }

                        if (uploader != null) {
                            // Hands the failure to the uploader before checking whether it has
                            // completed.
                            uploader.error();

                            OG173Logger.getInstance().d("EasyUploader", "upload fail zone=" + zoneName + ", complete=" + uploader.isComplete());
                        }

                        if (mEnterZoneUploader!= null && mEnterZoneUploader.isComplete()) {
                            mEnterZoneUploader = null;
                        }
                    }
                });

            }
        });

        mEnterZoneUploader.start();

        OG173Logger.getInstance().d("EasyUploader", "upload start zone=" + zoneName);
    }

    @Override
    public void afterPermissionResultInit(Application application) {
        // Restores the pending order that onPayOrder last saved.
        mTempOrder = OG173.getInstance().getCacheConfig().readObject(TEMP_ORDER, Order.class);

        // Set before the replay below, so replayed events go to the platforms instead of back into
        // the cache.
        isInit = true;

        //回调由app层向sdk请求的权限授权状态
        for (EventTrackPlatform platform : mPlatforms) {
            platform.afterPermissionResultInit(application);
        }

        for (String event : cacheReportEvents.keySet()) {
            onEvent(application, event, cacheReportEvents.get(event));
        }
        cacheReportEvents.clear();
        // Registered here, so online-minute milestones are tracked only after init.
        listenOnline();
    }

    /**
     * Matches the exact runtime class, so a subclass of cls is not returned; returns null when no
     * platform matches.
     */
    public <T extends EventTrackPlatform> T getPlatformEventTracker(Class<T> cls) {
        for (EventTrackPlatform obj : mPlatforms) {
            if (obj.getClass() == cls) {
                return (T) obj;
            }
        }
        return null;
    }

    /**
     * A null or empty list leaves the platforms unchanged; an entry whose creation throws
     * InstanceException is skipped, and the remaining entries still load.
     */
    public void instancePlatforms(List<InitConfig.ClassLoader> platformClassLoader) {
        if (platformClassLoader == null || platformClassLoader.isEmpty()) {
            return;
        }

        for (InitConfig.ClassLoader classLoader : platformClassLoader) {
            try {
                Object object = InstanceUtil.newInstance(classLoader.className, classLoader.param);
                mPlatforms.add((EventTrackPlatform) object);
            } catch (InstanceException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onApplicationInit(Application application) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onApplicationInit(application);
        }
    }

    @Override
    public void onEnterZone(Context context, String zoneId, String zoneName) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onEnterZone(context, zoneId, zoneName);
        }

        // 登录 online
        EasyOnlineUtil.loginOnlineIfNeed();

        // Reports to the server only when the remote switch is positive and a user is present,
        // stamping the event with TimeUtil's current second value.
        if (OG173.getInstance().getServerConfig().enterZoneSwitch > 0) {
            User user = UserManager.getInstance().getUser();
            // user 失效
            if (user == null) {
                return;
            }

            uploadEnterZone(user.id, user.type, zoneId, zoneName, TimeUtil.getCurrentTimeSecondValue());
        }
    }

    public void onEvent(Context context, String id) {
        onEvent(context, id, new HashMap<String, String>());
    }

    @Override
    public void onEvent(Context context, String id, Map<String, String> customParams) {
        //在sdk初始化和授权处理结束前，先缓存event，后续一次性上报
        if (isInit) {
            for (EventTrackPlatform platform : mPlatforms) {
                platform.onEvent(context, id, customParams);
            }
        } else {
            cacheReportEvents.put(id, customParams);
        }
    }

    @Override
    public void onException(Context context, Throwable throwable) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onException(context, throwable);
        }
    }

    @Override
    public void onLoginFail(Context context, String loginType, String failNode, String failReason) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onLoginFail(context, loginType, failNode, failReason);
        }
    }

    @Override
    public void onLoginSuccess(Context context, String uid, String name, boolean quickLogin) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onLoginSuccess(context, uid, name, quickLogin);
        }
    }

    @Override
    public void onLogoutSuccess(Context context) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onLogoutSuccess(context);
        }
    }

    @Override
    public void onPayOrder(Context context, Order order, String type) {
        // Saves to the cache config only when non-null, so a null order clears the field but keeps
        // the earlier cached copy.
        mTempOrder = order;

        for (EventTrackPlatform platform : mPlatforms) {
            platform.onPayOrder(context, order, type);
        }

        if (mTempOrder != null) {
            OG173.getInstance().getCacheConfig().saveObject(TEMP_ORDER, mTempOrder);
        }
    }

    @Override
    public void onPaySuccess(Context context) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onPaySuccess(context);
        }

        // A persisted counter caps purchase milestones: with purchaseUploadTimes 3, the first
        // three successes emit sdk_purchase_1 to sdk_purchase_3, and later successes emit nothing.
        int count = OG173.getInstance().getSpConfig().readInt("sdk_purchase_", 0);
        if (count < OG173.getInstance().getInitConfig().purchaseUploadTimes) {
            count++;
            OG173.getInstance().getSpConfig().saveInt("sdk_purchase_", count);

            String key = "sdk_purchase_" + count;
            onEvent(context, key);
        }
    }

    @Override
    public void onRegisterSuccess(Context context, String name, String uid, String type) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onRegisterSuccess(context, name, uid, type);
        }
    }

    @Override
    public void onSetPubDid(String pubDid) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onSetPubDid(pubDid);
        }
    }

    @Override
    public void onUpdateRole(final Context context, final Role role, RoleUpdateTimingEnum updateTiming) {
        for (EventTrackPlatform platform : mPlatforms) {
            platform.onUpdateRole(context, role, updateTiming);
        }

        // Without a user, the server upload, the online entry and the level check are all skipped;
        // the platforms have already been notified.
        User user = UserManager.getInstance().getUser();
        // user 失效
        if (user == null) {
            return;
        }

        // Fire-and-forget: both callbacks ignore the result.
        DataManager.getInstance().getConfigService().uploadRoleInfo(user.id, role.zoneId, role.zoneName,
                role.id, role.name, role.level, role.professionId, role.professionName, new ResponseCallback<Result>() {
            @Override
            public void onSuccess(Response<Result> response) {

            }

            @Override
            public void onFail(Throwable e) {

            }
        });

        if (updateTiming == RoleUpdateTimingEnum.ROLE_ENTER_GAME) {
            // Only the enter-game timing passes the zone and role on to online tracking.
            EasyOnlineUtil.onEnterGame(role.zoneId, role.id);
        }

        checkUploadLevel(context, role);
    }

    /**
     * @param eventId 自定义事件 ID
     */
    public void track(String eventId) {
        // Passes null params, which onEvent forwards or caches as null.
        track(eventId, null);
    }

    /**
     * 跟踪自定义事件
     *
     * @param eventId 自定义事件 ID
     * @param params  自定义事件参数
     */
    public void track(String eventId, Map<String, String> params) {
        // Uses the application context, so callers need no Activity.
        Context context = EasyApp.getInstance().getApp();
        onEvent(context, eventId, params);
    }

    public void trackError(String eventId, com.u17173.og173.data.model.Error error) {
        // A null error sends null params; otherwise the code is turned into a string, e.g. code 5
        // becomes "5".
        Map<String, String> params = null;
        if (error != null) {
            params = new HashMap<>(2);
            params.put("errorCode", error.errorCode + "");
            params.put("errorMessage", error.errorMessage);
        }
        track(eventId, params);
    }

}
