/*
 * Reports online time to a server and passes the durations it returns to listeners. init builds
 * the singleton once: it loads the config, creates an HTTP client that adds a User-Agent header,
 * and subscribes to the timer subject that the app lifecycle drives. onLogin uploads and starts
 * the timer, timer ticks and foreground or background switches upload while logged in, onEnterGame
 * records the zone and role, and onLogout cancels the timer, uploads, then clears the state. Each
 * upload posts JSON with the current ids; on success every listener gets the game and total
 * durations, and on failure the error.
 */
package com.u17173.easy.online;

import android.app.Application;
import android.util.Log;

import com.u17173.android.overseas.did.util.DidUtil;
import com.u17173.easy.common.EaseTimerObserver;
import com.u17173.easy.common.EasyAppLifecycle;
import com.u17173.easy.common.EasyInitConfig;
import com.u17173.easy.common.EasyTimerSubject;
import com.u17173.easy.online.data.model.DurationResult;
import com.u17173.easy.online.data.model.UploadInfo;
import com.u17173.easy.online.data.model.UploadTypeEnum;
import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.json.EasyJson;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 在线时长：登录、定时、进入游戏、前后台和登出时上报，把服务器算出的时长交给监听者。
 * 登录时开启 EasyTimerSubject 的定时，登出时停止，BI 与 Cybi 的定时上传也随它进行。
 */
public class EasyOnline implements EaseTimerObserver {
    private static final String TAG = "easy-online";

    private static EasyOnline sInstance;

    private final Application mApplication;
    private final InitConfig mInitConfig;
    private final String mAppId;
    private final EasyHttp mHttp;
    /**
     * Copy-on-write, so listeners can be added while an HTTP callback is iterating over them.
     */
    private final List<GameTimeListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * volatile, so a change made by login or logout is seen by whichever thread reads it in
     * notifyOnTime or onEnterGame.
     */
    private volatile boolean mLogin;
    private String mUserId;
    private String mServerId;
    private String mRoleId;

    /**
     * Only the first call builds the instance; later calls with other arguments are ignored.
     */
    public static synchronized void init(Application application, String ua, String appId) {
        if (sInstance == null) {
            sInstance = new EasyOnline(application, ua, appId);
        }
    }

    /**
     * @return null before init
     */
    public static EasyOnline getInstance() {
        return sInstance;
    }

    private EasyOnline(Application application, final String ua, String appId) {
        mApplication = application;
        mAppId = appId;
        // baseUrl, debug and uploadInterval all come from this named JSON config.
        mInitConfig = EasyInitConfig.loadInitConfig(application, "easyonline_init_config.json", InitConfig.class);
        mHttp = new EasyHttp(application, mInitConfig.baseUrl);
        mHttp.setDebug(mInitConfig.debug);
        mHttp.addInterceptor(request -> new Request.Builder(request).addHeader("User-Agent", ua).Build());

        EasyAppLifecycle.init(application);
        // The lifecycle feeds the timer subject, which in turn notifies this observer.
        EasyAppLifecycle.getInstance().add(EasyTimerSubject.getInstance());
        EasyTimerSubject.getInstance().addObserver(this);
    }

    public boolean isLogin() {
        return mLogin;
    }

    public void onLogin(String uid, String ai, boolean authentication, int minor) {
        mLogin = true;
        mUserId = uid;
        // The login report is sent before the timer starts.
        upload(UploadTypeEnum.ON_LOGIN);
        EasyTimerSubject.getInstance().startTimer(mInitConfig.uploadInterval);
    }

    /**
     * 登录前进入游戏时只记下区服和角色，随之后的上报一起发送。
     */
    public void onEnterGame(String zone, String role) {
        mServerId = zone;
        mRoleId = role;
        if (mLogin) {
            upload(UploadTypeEnum.ON_ENTER_GAME);
        }
    }

    public void onLogout() {
        // Unlike the timer path, this uploads even when not logged in; the report is built before
        // the zone and role are cleared, so it still carries them.
        EasyTimerSubject.getInstance().cancelTimer();
        upload(UploadTypeEnum.ON_LOGOUT);
        mLogin = false;
        mServerId = null;
        mRoleId = null;
    }

    /**
     * 上报信息中没有实名字段，保留给旧的调用方。
     */
    @Deprecated
    public void updateRealNameInfo(boolean authentication, int minor, String identifier) {
        log("updateRealNameInfo authentication=" + authentication + ", minor=" + minor);
    }

    public void addTimeListener(GameTimeListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void notifyOnTime(int type, long startMs, long stopMs) {
        // Timer events that arrive before login or after logout are dropped.
        if (!mLogin) {
            return;
        }
        switch (type) {
            case EasyTimerSubject.OnTimeTiming.ON_TIME:
                upload(UploadTypeEnum.ON_TIME);
                break;
            case EasyTimerSubject.OnTimeTiming.INTO_BACKGROUND:
                upload(UploadTypeEnum.ON_BACKGROUND);
                break;
            case EasyTimerSubject.OnTimeTiming.INTO_FOREGROUND:
                upload(UploadTypeEnum.ON_FOREGROUND);
                break;
            default:
                // 停止计时由 onLogout 上报
                break;
        }
    }

    private void upload(String uploadType) {
        UploadInfo info = new UploadInfo();
        info.appId = mAppId;
        info.userId = mUserId;
        info.serverId = mServerId;
        info.roleId = mRoleId;
        info.deviceId = DidUtil.getDid(mApplication);
        // uploadType must parse as an int; a non-numeric value throws NumberFormatException here,
        // before any request is made.
        info.uploadType = Integer.parseInt(uploadType);
        // Captured now, so the callbacks report the user of this upload even if mUserId changes
        // later.
        final String userId = mUserId;
        Request request;
        try {
            request = new Request.Builder()
                    .path("/v1/online/upload")
                    .method("POST")
                    .addHeader("Content-Type", "application/json")
                    .body(EasyJson.toJson(info))
                    .Build();
        } catch (com.u17173.json.exception.ModelConvertException e) {
            notifyError(userId, e);
            return;
        }
        log("upload type=" + uploadType);
        // The converter maps the JSON into a DurationResult and rethrows a parse failure as the
        // HTTP library's own exception type.
        mHttp.request(request, body -> {
            try {
                return EasyJson.toModel(body, DurationResult.class);
            } catch (com.u17173.json.exception.ModelConvertException e) {
                throw new ModelConvertException();
            }
        }, new ResponseCallback<DurationResult>() {
            @Override
            public void onSuccess(Response<DurationResult> response) {
                DurationResult result = response.getModel();
                // A response without data notifies no one.
                if (result.data == null) {
                    return;
                }
                long gameDuration = result.data.gameDuration;
                // Game time plus the time not in game, e.g. gameDuration 300 and
                // notEnrollGameDuration 120 give allDuration 420.
                long allDuration = gameDuration + result.data.notEnrollGameDuration;
                for (GameTimeListener listener : mListeners) {
                    listener.onTime(userId, gameDuration, allDuration);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                notifyError(userId, throwable);
            }
        });
    }

    /**
     * Used both when the request cannot be built and when the HTTP call fails; listeners get the
     * user id captured when the upload started.
     */
    private void notifyError(String userId, Throwable throwable) {
        log("upload error: " + throwable);
        for (GameTimeListener listener : mListeners) {
            listener.onError(userId, throwable);
        }
    }

    private void log(String message) {
        // Logs only when the config's debug flag is set.
        if (mInitConfig.debug) {
            Log.d(TAG, message);
        }
    }
}
