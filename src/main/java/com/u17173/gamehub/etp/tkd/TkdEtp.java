/*
 * Forwards GameHub lifecycle, role and custom events to ThinkingAnalytics. The constructor only
 * stores the app id and server URL. The SDK instance is created in onLocaleInitComplete, which
 * must run before any handler that tracks, because those handlers use mInstance directly. Each
 * tracked event builds a JSONObject starting from setCommonProperties, adds user and role fields,
 * calls track and then printLog. Entering the game also sends a user_set profile that includes an
 * emulator flag computed by EmulatorFeaturesDetector and EmulatorEvaluation, while many interface
 * callbacks are left empty.
 */
package com.u17173.gamehub.etp.tkd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.u17173.easy.common.EasyLanguage;
import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.etp.tkd.emulator.EmulatorEvaluation;
import com.u17173.gamehub.etp.tkd.emulator.EmulatorFeatures;
import com.u17173.gamehub.etp.tkd.emulator.EmulatorFeaturesDetector;
import com.u17173.easy.cybi.util.NetworkUtil;
import com.u17173.gamehub.event.EventTrackPlatform;
import com.u17173.gamehub.logger.GameHubLogger;
import com.u17173.gamehub.model.InAppGoods;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.User;
import com.u17173.gamehub.util.TimeUtil;
import com.u17173.http.PayloadParamConverter;
import com.u17173.gamehub.util.MapUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TkdEtp implements EventTrackPlatform {

    /**
     * Null until onLocaleInitComplete assigns it, and every tracking method below relies on it
     * being set by then.
     */
    private ThinkingAnalyticsSDK mInstance;
    private String mAppId;
    private String mServerUrl;

    /**
     * appId 和 serverUrl，使用字符串传入
     *
     * @param params "appId||serverUrl"
     */
    public TkdEtp(String params) {
        // The pipes are escaped because split takes a regex, so "app||url" yields two parts.
        // String.split drops trailing empty strings, so "app||" yields one part and is rejected.
        String[] split = params.split("\\|\\|");
        if (split.length != 2) {
            throw new IllegalArgumentException("TkdEtp params error!");
        }
        this.mAppId = split[0];
        this.mServerUrl = split[1];
    }

    @Override
    public void onApplicationInit(Application app, InitConfig config) {

    }

    @Override
    public void onLocaleInitComplete(Application app, InitConfig config) {
        // identify sets the device id as the distinct id, so events sent before any role login are
        // still tied to this device.
        mInstance = ThinkingAnalyticsSDK.sharedInstance(app, mAppId, mServerUrl);
        mInstance.identify(GameHub.getInstance().getDeviceId());
        uploadInstallIfNeed();
    }

    private void uploadInstallIfNeed() {
        // The flag lives in GameHub's SP config, so game_install is sent once per stored config.
        // It is saved only after track returns, so a failure earlier in the try leaves it false
        // and the event is retried on the next init.
        if (GameHub.getInstance().getSpConfig().readBoolean("gamehub_tdk_install", false)) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            setCommonProperties(properties);
            mInstance.track("game_install", properties);
            GameHub.getInstance().getSpConfig().saveBoolean("gamehub_tdk_install", true);
            printLog("game_install", properties);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传事件的公共属性：did、事件时间、语言、渠道
     */
    private void setCommonProperties(JSONObject properties) throws JSONException {
        // Shared by the install, role and game_event payloads; the user_set profile builds its own
        // did and language fields instead.
        properties.put("did", GameHub.getInstance().getDeviceId());
        properties.put("event_ts_ms", TimeUtil.getCurrentLocalTimeMillis());
        properties.put("language", EasyLanguage.getAcceptLanguage());
        properties.put("default_language", EasyLanguage.getDefaultLanguage());
        properties.put("channel_id", GameHub.getInstance().getInitConfig().gopId);
        properties.put("gamechannel", GameHub.getInstance().getInitConfig().cmbi);
    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onLogoutSuccess() {
        mInstance.logout();
    }

    @Override
    public void onExitApp(Context context) {

    }

    @Override
    public void onEnterZone(Context context, String zoneId, String zoneName) {
        // Only the zone fields are filled; the other role fields stay at Role's defaults in the
        // enter_zone payload.
        Role role = new Role();
        role.zoneId = zoneId;
        role.zoneName = zoneName;
        uploadRole("enter_zone", role);
    }

    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum timing) {
        // Only these three timings are handled; any other value sends nothing.
        switch (timing) {
            case ROLE_CREATE:
                // login binds the role id as the account before track, so the role_create event
                // and later events carry it.
                mInstance.login(role.id);
                uploadRole("role_create", role);
                break;
            case ROLE_ENTER_GAME:
                mInstance.login(role.id);
                uploadRole("role_enter_game", role);
                // The user profile is refreshed only when a role enters the game, not on creation
                // or level-up.
                setUserProperties(context, role);
                break;
            case ROLE_LEVEL_UP:
                uploadRole("role_levelup", role);
                break;
        }
    }

    /**
     * Uses the same role field names as the role branch of onEvent, so role events and game_event
     * share one schema.
     */
    private void uploadRole(String event, Role role) {
        try {
            JSONObject properties = new JSONObject();
            setCommonProperties(properties);
            // getUid returns null when no user is logged in, and org.json's put with a null value
            // removes the key, so userid is then simply absent.
            properties.put("userid", getUid());
            properties.put("roleid", role.id);
            properties.put("rolename", role.name);
            properties.put("rolelevel", role.level);
            properties.put("roleprofessionid", role.professionId);
            properties.put("rolepower", role.power);
            properties.put("zone_name", role.zoneName);
            properties.put("serverid", role.zoneId);
            mInstance.track(event, properties);
            printLog(event, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送用户属性 user_set
     */
    private void setUserProperties(Context context, Role role) {
        try {
            JSONObject properties = new JSONObject();
            // user_set writes properties to the user profile rather than sending an event, which
            // is why setCommonProperties is not used here.
            properties.put("did", GameHub.getInstance().getDeviceId());
            properties.put("userid", getUid());
            properties.put("roleid", role.id);
            properties.put("device_type", "Android");
            // 设备环境
            properties.put("producer", Build.MANUFACTURER);
            properties.put("mobile", Build.MODEL);
            properties.put("sdk_version", "0.9.3");
            // "unknown" is used only when the package is not found; a null versionName makes put
            // drop the game_version key.
            properties.put("game_version", getVersionName(context, "unknown"));
            // Detection runs again on every enter-game call, which starts a child process to read
            // /proc/cpuinfo and queries the sensor service.
            properties.put("emulator", getEmulator(context));
            properties.put("os_version", Build.VERSION.RELEASE);
            properties.put("network", NetworkUtil.getNetworkType(context));
            properties.put("language", EasyLanguage.getAcceptLanguage());
            properties.put("default_language", EasyLanguage.getDefaultLanguage());
            // Stored as local time in milliseconds, overwritten each time a role enters the game.
            properties.put("last_login_ts", TimeUtil.getCurrentLocalTimeMillis());
            properties.put("last_login_did", GameHub.getInstance().getDeviceId());
            mInstance.user_set(properties);
            printLog("user_set", properties);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    private String getVersionName(Context context, String defaultValue) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Converts the evaluator's verdict to 1 or 0 for the profile field.
     */
    private int getEmulator(Context context) {
        EmulatorFeatures detect = EmulatorFeaturesDetector.detect(context);
        final boolean emulator = EmulatorEvaluation.isEmulator(detect);
        // 上传模拟器为 1，不是模拟器为 0
        return emulator ? 1 : 0;
    }

    @Override
    public void onEvent(Context context, String eventName, Role role, Map<String, String> params) {
        // Stays null for null or empty params, so no event_params key is written.
        String eventParamsString = null;
        if (params != null && params.size() > 0) {
            PayloadParamConverter converter = new PayloadParamConverter();
            // The converter output is parsed back into a JSONObject below so event_params is
            // nested as an object. A string that does not parse raises JSONException, and the
            // whole event is dropped.
            eventParamsString = converter.convert(MapUtil.stringMapToObjectMap(params));
        }
        try {
            JSONObject properties = new JSONObject();
            setCommonProperties(properties);
            properties.put("userid", getUid());
            if (role != null) {
                properties.put("roleid", role.id);
                properties.put("rolename", role.name);
                properties.put("rolelevel", role.level);
                properties.put("roleprofessionid", role.professionId);
                properties.put("rolepower", role.power);
                properties.put("zone_name", role.zoneName);
                properties.put("serverid", role.zoneId);
            }
            properties.put("event_name", eventName);
            if (eventParamsString != null) {
                properties.put("event_params", new JSONObject(eventParamsString));
            }
            // All custom events go out under one event name, with the caller's name carried in
            // event_name.
            mInstance.track("game_event", properties);
            printLog("game_event", properties);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(Context context, String eventName, Map<String, String> params) {
        // Passes a null role, so the role fields are omitted from the payload.
        onEvent(context, eventName, null, params);
    }

    @Override
    public void onRoleEvent(Context context, String eventName, Role role, Map<String, String> params) {
        onEvent(context, eventName, role, params);
    }

    @Override
    public void onException(Context context, Throwable throwable) {

    }

    @Override
    public void onFinishGuide(Context context, Role role) {
        uploadRole("role_finish_guide", role);
    }

    @Override
    public void onPayOrder(Order order) {

    }

    @Override
    public void onSkuQueryResult(List<InAppGoods> goods, String orderId) {
    }

    @Override
    public void onPaySuccess() {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onTokenVerifySuccess(User user) {

    }

    @Override
    public void onCreate(Activity activity) {
    }

    // 获取当前登录用户的 id
    private String getUid() {
        // Returns null when no user is logged in, which leaves userid out of the payloads.
        User user = GameHub.getInstance().getUser();
        if (user == null) {
            return null;
        }
        return user.id;
    }

    private void printLog(String event, JSONObject properties) {
        // Payloads are logged only in debug mode.
        if (GameHubLogger.getInstance().isDebug()) {
            GameHubLogger.getInstance().d("TkdEtp", event + ":" + properties.toString());
        }
    }
}
