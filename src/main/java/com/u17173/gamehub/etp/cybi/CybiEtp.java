/*
 * Bridges game-hub callbacks to the EasyCybi tracker, taking the overseas or mainland path from
 * the current environment. onApplicationInit initialises EasyCybi with env 2 when overseas and 1
 * otherwise, plus game id, channel and debug flag. onLocaleInitComplete then starts the matching
 * fetcher, which gathers device ids and an IP asynchronously and, through InitParamsCallback,
 * completes EasyCybi initialisation and starts the tracker. The event and role-event callbacks
 * forward only the event id through onGameEvent, so roles and params are dropped. Every other
 * callback does nothing.
 */
package com.u17173.gamehub.etp.cybi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.u17173.easy.cybi.EasyCybi;
import com.u17173.easy.cybi.model.DeviceIdInfo;
import com.u17173.easy.cybi.model.InitParams;
import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.event.EventTrackPlatform;
import com.u17173.gamehub.model.InAppGoods;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.User;

import java.util.List;
import java.util.Map;

public class CybiEtp implements EventTrackPlatform {

    private static final String TAG = "CybiEtp";

    /**
     * The appId argument is ignored; the game id comes from InitConfig in onApplicationInit.
     */
    public CybiEtp(String appId) {

    }

    /**
     * The overseas tracker receives only the event id; the mainland tracker also receives the
     * current user id, or "" when no user is logged in.
     */
    private void onGameEvent(String eventId) {

        if (EasyCybi.getInstance().isOverseasEnv()) {
            EasyCybi.getInstance().getOverseasEventTracker().onGameEvent(eventId);
        } else {
            String userId = GameHub.getInstance().getUser() != null ? GameHub.getInstance().getUser().id : "";
            EasyCybi.getInstance().getMainlandEventTracker().onGameEvent(eventId, userId);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onApplicationInit(Application application, InitConfig initConfig) {
        InitParams params = new InitParams();

        // Overseas environments get 2 and all others get 1; gameId and gameChannel come from the
        // app's InitConfig.
        params.env = GameHub.getInstance().getEnv().isOverseas() ? 2 : 1;
        params.gameId = initConfig.appId;
        params.gameChannel = initConfig.cmbi;
        params.debug = initConfig.debug;

        EasyCybi.init(application, params);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onEnterZone(Context context, String zoneId, String zoneName) {
        // Cybi 没有这个上报
    }

    @Override
    public void onEvent(Context context, String eventId, Role role, Map<String, String> params) {
        // Role and params are not passed on; only the event id is reported.
        onGameEvent(eventId);
    }

    @Override
    public void onEvent(Context context, String eventId, Map<String, String> params) {
        onGameEvent(eventId);
    }

    @Override
    public void onException(Context context, Throwable t) {

    }

    @Override
    public void onExitApp(Context context) {

    }

    @Override
    public void onFinishGuide(Context context, Role role) {
        // Cybi 没有这个上报
    }

    @Override
    public void onLocaleInitComplete(Application application, InitConfig initConfig) {
        if (GameHub.getInstance().getEnv().isOverseas()) {
            // The fetcher calls onComplete on the main thread with a live activity;
            // initOnCondition must get that activity, the device ids and the IP before the
            // overseas tracker's onStart is called.
            new OverseasInitParamsFetcher().fetchInitParams(new InitParamsCallback() {
                @Override
                public void onComplete(final Activity activity, DeviceIdInfo deviceIdInfo, String ip) {

                    EasyCybi.getInstance().initOnCondition(activity, deviceIdInfo, ip);
                    EasyCybi.getInstance().getOverseasEventTracker().onStart();
                }
            });
        } else {
            // Mainland counterpart: same order, initOnCondition first, then the mainland tracker's
            // onStart.
            new MainlandInitParamFetcher().fetchInitParams(new InitParamsCallback() {
                @Override
                public void onComplete(final Activity activity, DeviceIdInfo deviceIdInfo, String ip) {
                    EasyCybi.getInstance().initOnCondition(activity, deviceIdInfo, ip);
                    EasyCybi.getInstance().getMainlandEventTracker().onStart();
                }
            });
        }
    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onLogoutSuccess() {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onPayOrder(Order order) {

    }

    @Override
    public void onPaySuccess() {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRoleEvent(Context context, String eventId, Role role, Map<String, String> params) {
        // Role events go out like plain game events, keyed only by eventId.
        onGameEvent(eventId);
    }

    @Override
    public void onSkuQueryResult(List<InAppGoods> goodsList, String errMsg) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onTokenVerifySuccess(User user) {

    }

    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum roleUpdateTimingEnum) {

    }
}
