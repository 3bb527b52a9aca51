/*
 * Forwards SDK tracking callbacks to Firebase Analytics. Each callback becomes a named event, and
 * its string parameters become a Bundle. The analytics instance is created in onApplicationInit.
 * Events tracked before that are held in cacheReportEvents and logged ahead of the first event
 * tracked afterwards. afterPermissionResultInit routes EasyBI upload failures into the same path,
 * while the pay, logout, exception and onSetPubDid callbacks do nothing.
 */
package com.u17173.og173.etp.firebase;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.u17173.easy.bi.EasyBI;
import com.u17173.easy.bi.UploadErrorListener;
import com.u17173.og173.OG173;
import com.u17173.og173.event.EventTrackPlatform;
import com.u17173.og173.model.Order;
import com.u17173.og173.model.Role;
import com.u17173.og173.model.RoleUpdateTimingEnum;
import com.u17173.og173.user.UserManager;
import com.u17173.passport.model.User;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FirebaseEtp implements EventTrackPlatform {

    /**
     * Null until onApplicationInit runs; trackEvent checks it to choose between logging now and
     * caching for later.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    // Events logged before Firebase is initialized, flushed on the next tracked event
    private Map<String, Bundle> cacheReportEvents = new HashMap<>();

    /**
     * The app id is ignored; nothing in this class keeps or reads it.
     */
    public FirebaseEtp(String appId) {
    }

    @Override
    public void afterPermissionResultInit(Application activity) {
        // Each BI upload failure is reported as its own event carrying the failing source, the
        // exception message and the device id.
        EasyBI.getInstance().addUploadErrorListener(new UploadErrorListener() {
            @Override
            public void onError(String source, Throwable throwable) {
                try {
                    Map<String, String> params = new HashMap<>(3);
                    params.put("source", source);
                    params.put("reason", throwable.getMessage());
                    params.put("did", OG173.getInstance().getDeviceIdInfo().did);
                    trackEvent("BI上报失败", params);

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onApplicationInit(Application activity) {
        // After this is set, the next trackEvent call flushes whatever was cached before this
        // point.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    @Override
    public void onSetPubDid(String pubDid) {

    }

    @Override
    public void onException(Context context, Throwable e) {

    }

    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum roleUpdateTimingEnum) {
        // Only the four listed timings produce an event; any other value leaves event null, and
        // the method returns without tracking.
        String event = null;
        switch (roleUpdateTimingEnum) {
            case CREATE_ROLE:
                event = "创建角色成功";

                break;
            case ROLE_ENTER_GAME:
                event = "角色进入游戏";

                break;
            case FINISH_GUIDE:
                event = "新手引导完成";

                break;
            case ROLE_LEVEL_ACHIEVED:
                event = "角色等级达标";

                break;
        }

        if (TextUtils.isEmpty(event)) {
            return;
        }

        // uid is added only with a logged-in user, and roleId and level only with a role, so the
        // map can end up empty and then no Bundle is sent.
        Map<String, String> params = new HashMap<>(3);

        User user = UserManager.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.id);
        }

        if (role != null) {
            params.put("roleId", role.id);
            params.put("level", role.level + "");
        }

        onEvent(context, event, params);
    }

    @Override
    public void onEnterZone(Context context, String zoneId, String zoneName) {
        onEvent(context, "进入区服", null);
    }

    @Override
    public void onRegisterSuccess(Context context, String name, String uid, String type) {
        Map<String, String> params = new HashMap<>(1);
        params.put("uid", uid);

        onEvent(context, "所有情况注册成功", params);
    }

    @Override
    public void onLoginSuccess(Context context, String uid, String name, boolean quickLogin) {
        User user = UserManager.getInstance().getUser();
        // Params stay null when no user is logged in, so the event is logged without a Bundle; the
        // uid argument is not used.
        Map<String, String> params = null;
        if (user != null) {
            params = new HashMap<>(1);
            params.put("uid", user.id);
        }

        onEvent(context, "所有情况登陆成功", params);
    }

    @Override
    public void onLoginFail(Context context, String loginType, String failNode, String failReason) {
        Map<String, String> params = new HashMap<>(3);
        params.put("loginType", loginType);
        params.put("failNode", failNode);
        params.put("failReason", failReason);

        onEvent(context, "所有情况登陆失败", params);
    }

    @Override
    public void onLogoutSuccess(Context context) {

    }

    @Override
    public void onEvent(Context context, String event, Map<String, String> map) {
        trackEvent(event, map);
    }

    /**
     * Every event passes through here: the map becomes a Bundle, which is then logged after
     * flushing the cache, or cached if Firebase is not ready.
     */
    private void trackEvent(String event, Map<String, String> map) {
        Bundle bundle = null;
        // A null or empty map yields a null Bundle rather than an empty one.
        if (map != null && !map.isEmpty()) {
            bundle = new Bundle();

            for (String key : map.keySet()) {
                bundle.putString(key, map.get(key));
            }
        }

        if (null != mFirebaseAnalytics) {
            // Cached events are logged before the current one, and the cache is then cleared so
            // each is sent only once.
            if (!cacheReportEvents.isEmpty()) {
                Set<String> strings = cacheReportEvents.keySet();

                for (String key : strings) {
                    // Strips the counter prefix: for key "2|evt", indexOf('|') is 1, so
                    // substring(2) gives "evt".
                    mFirebaseAnalytics.logEvent(key.substring(key.indexOf('|') + 1), cacheReportEvents.get(key));
                }

                cacheReportEvents.clear();
            }

            mFirebaseAnalytics.logEvent(event, bundle);
        } else {
            // Keys are prefixed with the cache size at insertion (0, 1, 2, ...) so repeated events
            // with the same name do not overwrite each other.
            cacheReportEvents.put(cacheReportEvents.size() + "|" + event, bundle);
        }
    }

    @Override
    public void onPaySuccess(Context context) {

    }

    @Override
    public void onPayOrder(Context context, Order order, String payType) {

    }
}
