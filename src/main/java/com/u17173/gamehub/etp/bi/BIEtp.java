/*
 * Forwards game-hub events to the EasyBI analytics client as Event objects. onApplicationInit
 * resolves the app id and the stored random id, then initialises EasyBI. onLocaleInitComplete then
 * hands EasyBI the user agent and sends a one-time install event carrying that random id, so it
 * relies on init having run first. Every other upload starts from createBaseEvent, which stamps a
 * fresh id, app id, pack, channel, session and current uid, and then adds a type, an optional role
 * and params. Lifecycle, payment, permission and login callbacks do nothing here.
 */
package com.u17173.gamehub.etp.bi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.u17173.easy.bi.EasyBI;
import com.u17173.easy.bi.data.model.Event;
import com.u17173.easy.bi.data.model.InstallEvent;
import com.u17173.easy.bi.data.model.Role;
import com.u17173.easy.common.EasyApp;
import com.u17173.easy.common.EasyRandom;
import com.u17173.easy.common.EasySession;
import com.u17173.easy.common.EasyString;
import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.data.UserAgent;
import com.u17173.gamehub.data.env.Env;
import com.u17173.gamehub.data.env.OverseasProductEnv;
import com.u17173.gamehub.data.env.ProductEnv;
import com.u17173.gamehub.event.EventTrackPlatform;
import com.u17173.gamehub.extend.GameHubExtend;
import com.u17173.gamehub.model.InAppGoods;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.User;
import com.u17173.gamehub.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BIEtp implements EventTrackPlatform {

    private static final String TAG = "BI173Etp";

    /**
     * Device-level random id loaded in onApplicationInit; it stays null until then and is sent as
     * the "random" param of the install event.
     */
    private String mRandomId;
    /**
     * Set by the constructor only when non-empty, otherwise filled by getDefaultAppId during
     * onApplicationInit; events built before that carry null.
     */
    private String mAppId;

    /**
     * A null or empty appId leaves mAppId null so that onApplicationInit later substitutes the
     * default.
     */
    public BIEtp(String appId) {
        if (EasyString.isNotEmpty(appId)) {
            mAppId = appId;
        }
    }

    /**
     * Builds the fields shared by every tracked event; each call draws a new id from EasyRandom,
     * and the uid is read at call time, so it follows login and logout. The sdkType "pub" is the
     * same type that uploadInstallIfNeed checks.
     */
    private Event createBaseEvent() {
        Event event = new Event();
        event.id = EasyRandom.create32Random(EasyApp.getInstance().getApp());
        event.appId = mAppId;
        event.packId = GameHubExtend.getInstance().getPackId();
        event.channelId = GameHub.getInstance().getInitConfig().gopId;
        event.sdkType = "pub";
        event.sessionId = EasySession.getInstance().get();
        event.uid = getUid();
        return event;
    }

    /**
     * Copies the game role into the BI model; power is copied only when non-null, so otherwise the
     * BI Role keeps whatever default it has.
     */
    private Role createRole(com.u17173.gamehub.model.Role r) {
        Role role = new Role();
        role.id = r.id;
        role.zoneId = r.zoneId;
        role.zoneName = r.zoneName;
        role.professionId = r.professionId;
        role.name = r.name;
        if (r.power != null) {
            role.power = r.power;
        }
        role.level = r.level;
        return role;
    }

    /**
     * 获取默认的 AppId
     */
    private String getDefaultAppId() {
        // Product environments, domestic or overseas, use the appId from InitConfig; any other
        // environment yields "test".
        Env productEnv = GameHub.getInstance().getEnv();
        if (productEnv instanceof ProductEnv || productEnv instanceof OverseasProductEnv) {
            // 如果 AppId 无效则使用配置文件中的 AppId
            return GameHub.getInstance().getInitConfig().appId;
        }
        return "test";
    }

    /**
     * The UUID is generated once and stored under "bi-random" in the SP config, so later launches
     * reuse it until that stored value is cleared.
     */
    private String getRandomId() {
        // 读取缓存的随机 Id
        String random = GameHub.getInstance().getSpConfig().readString("bi-random", "");
        // 如果第一次使用 SDK 那么还没有生成
        if (EasyString.isEmpty(random)) {
            random = UUID.randomUUID().toString();
            GameHub.getInstance().getSpConfig().saveString("bi-random", random);
        }
        return random;
    }

    /**
     * Returns "" rather than null both when no user is logged in and when the user's id is empty.
     */
    private String getUid() {
        User user = GameHub.getInstance().getUser();
        if (user == null) {
            return "";
        }

        if (StringUtil.isEmpty(user.id)) {
            return "";
        }

        return user.id;
    }

    /**
     * Called only from onLocaleInitComplete, after onApplicationInit has set mAppId and mRandomId;
     * the event also carries the GameHub device id as pubDid.
     */
    private void uploadInstallIfNeed() {
        if (EasyBI.getInstance().isInstalled("pub")) {
            return;
        }
        // 只在第一次安装的时候上传
        InstallEvent install = new InstallEvent();
        install.id = EasyRandom.create32Random(EasyApp.getInstance().getApp());
        install.sdkType = "pub";
        install.appId = mAppId;
        install.sessionId = EasySession.getInstance().get();
        install.type = "install";
        install.channelId = GameHub.getInstance().getInitConfig().gopId;
        install.packId = GameHubExtend.getInstance().getPackId();
        install.pubDid = GameHub.getInstance().getDeviceId();
        install.name = "install";
        Map<String, String> params = new HashMap<>(1);
        params.put("random", mRandomId);
        install.params = params;
        EasyBI.getInstance().onInstall(install);
    }

    private void uploadRoleEvent(String type, com.u17173.gamehub.model.Role r) {
        Event event = createBaseEvent();
        event.role = createRole(r);
        event.type = type;
        EasyBI.getInstance().onEvent(event);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onApplicationInit(Application application, InitConfig initConfig) {
        // Keeps an appId given to the constructor; only a missing one falls back to the default.
        if (StringUtil.isEmpty(mAppId)) {
            mAppId = getDefaultAppId();
        }

        mRandomId = getRandomId();

        // EasyBI is initialised only after both ids are resolved.
        EasyBI.init(application);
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
        // No full role is supplied here, so the event carries a Role holding only the zone id and
        // zone name.
        Event event = createBaseEvent();
        event.type = "enter_zone";
        Role role = new Role();
        event.role = role;
        role.zoneId = zoneId;
        role.zoneName = zoneName;
        EasyBI.getInstance().onEvent(event);
    }

    @Override
    public void onEvent(Context context, String eventId, com.u17173.gamehub.model.Role role, Map<String, String> params) {
        // Generic path: type "game_event", name is the caller's eventId, and a role is attached
        // only when one is given; params are passed through as is, including null.
        Event event = createBaseEvent();
        event.sdkType = "pub";
        event.type = "game_event";
        event.name = eventId;
        if (role != null) {
            event.role = createRole(role);
        }
        event.params = params;
        EasyBI.getInstance().onEvent(event);
    }

    @Override
    public void onEvent(Context context, String eventId, Map<String, String> params) {
        // Same upload with no role attached.
        onEvent(context, eventId, null, params);
    }

    @Override
    public void onException(Context context, Throwable t) {

    }

    @Override
    public void onExitApp(Context context) {

    }

    @Override
    public void onFinishGuide(Context context, com.u17173.gamehub.model.Role role) {
        // Reported as a role event of type "role_finish_guide" with the full role copied.
        uploadRoleEvent("role_finish_guide", role);
    }

    @Override
    public void onLocaleInitComplete(Application application, InitConfig initConfig) {
        // The user agent goes to onAgreePrivacyAgreement before the install check, so the install
        // event is uploaded after that call.
        String ua = UserAgent.getInstance().getValue();
        EasyBI.getInstance().onAgreePrivacyAgreement(ua);
        uploadInstallIfNeed();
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
    public void onRoleEvent(Context context, String eventId, com.u17173.gamehub.model.Role role, Map<String, String> params) {
        // Role events reuse the generic "game_event" path with the role attached.
        onEvent(context, eventId, role, params);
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
        // Sent as a game_event named "sdk_token_verify_success" with no role or params; the
        // verified user argument is not used.
        onEvent(EasyApp.getInstance().getApp(), "sdk_token_verify_success", null);
    }

    @Override
    public void onUpdateRole(Context context, com.u17173.gamehub.model.Role r, RoleUpdateTimingEnum roleUpdateTimingEnum) {
        String type;
        // Maps the timing to an event type, for example ROLE_LEVEL_UP becomes "role_levelup"; any
        // other timing returns without uploading anything.
        switch (roleUpdateTimingEnum) {
            case ROLE_ENTER_GAME:
                type = "role_enter_game";
                break;
            case ROLE_CREATE:
                type = "role_create";
                break;
            case ROLE_LEVEL_UP:
                type = "role_levelup";
                break;
            default:
                return;
        }

        uploadRoleEvent(type, r);
    }
}
