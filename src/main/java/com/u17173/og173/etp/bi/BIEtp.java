/*
 * Turns the SDK's lifecycle, account, role and custom-event callbacks into EasyBI events. Nearly
 * every event starts from createBaseEvent, which stamps the shared app id, session id, channel,
 * pack and current uid. onApplicationInit must run first, because it stores the Application and
 * app id that every later event copies. afterPermissionResultInit then creates the session id,
 * passes the user agent to EasyBI's privacy-agreement hook and sends startup. The install event
 * waits for three flags: permission init, attribution data and pubDid. These are set by three
 * separate callbacks that can arrive in any order, and whichever comes last triggers the install
 * upload.
 */
package com.u17173.og173.etp.bi;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.u17173.easy.bi.EasyBI;
import com.u17173.easy.bi.data.model.Event;
import com.u17173.easy.bi.data.model.InstallEvent;
import com.u17173.easy.bi.data.model.Role;
import com.u17173.easy.common.EasyRandom;
import com.u17173.easy.common.EasyString;
import com.u17173.gamehub.util.MapUtil;
import com.u17173.og173.OG173;
import com.u17173.og173.channel.Channel;
import com.u17173.og173.data.Env;
import com.u17173.og173.data.UserAgent;
import com.u17173.og173.event.EventTrackPlatform;
import com.u17173.og173.model.Order;
import com.u17173.og173.model.RoleUpdateTimingEnum;
import com.u17173.og173.user.UserManager;
import com.u17173.passport.model.User;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes a channel-facing event platform callback and forwards it to EasyBI. Event names from the
 * host SDK go through a lookup table, while role, login, registration and zone callbacks build
 * typed events directly.
 */
public class BIEtp implements EventTrackPlatform {

    /**
     * 是否已完成权限结果后的初始化
     */
    private boolean mInit;

    /**
     * 是否已收集媒体归因结果
     */
    private boolean mAFConversion;

    /**
     * 是否已获取 PubDid
     */
    private boolean mGetPubDid;

    /**
     * 渠道事件与 BI 事件名映射
     */
    private Map<String, String> mEventMapping;

    /**
     * 会话 ID, 权限结果初始化后随机生成
     */
    private String mSessionId;

    /**
     * BI AppId
     */
    private String mAppId;

    /**
     * 媒体归因结果
     */
    private Map<String, Object> mAFConversionData;

    /**
     * Application 实例
     */
    private Application mApplication;

    public BIEtp(String name) {
    }

    @Override
    public void onApplicationInit(Application application) {
        // The Application is kept so createBaseEvent and uploadInstallIfNeed can create random ids
        // later; events built before this call would use a null context.
        mApplication = application;
        // The app id is resolved once here, so the OG173 init config and its environment must
        // already be available when the Application initialises.
        mAppId = getAppId();
        EasyBI.init(application);
    }

    @Override
    public void afterPermissionResultInit(Application application) {
        // The flag is set before uploadInstallIfNeed below, so this call itself can pass the first
        // gate when attribution and pubDid have already arrived.
        mInit = true;
        // Until this runs, mSessionId is null, so any event created earlier carries no session id;
        // each call replaces the session id with a fresh 32-character random value.
        mSessionId = EasyRandom.create32Random(application);
        String userAgent = UserAgent.getInstance().getValue();
        EasyBI.getInstance().onAgreePrivacyAgreement(userAgent);

        // Install is attempted before startup, so when all three conditions are already met the
        // install event is queued ahead of the startup event.
        uploadInstallIfNeed();
        uploadStartup();
    }

    @Override
    public void onException(Context context, Throwable e) {

    }

    @Override
    public void onEvent(Context context, String eventId, Map<String, String> params) {
        // Purchase and online-minute ids skip the lookup table and are sent under their own id.
        // For example, "sdk_purchase_success" becomes an sdk_event named "sdk_purchase_success".
        // eventId must be non-null, since startsWith is called on it.
        if (eventId.startsWith("sdk_purchase_") || eventId.startsWith("sdk_online_minute_")) {
            uploadEvent(eventId, params);
            // 购买及在线时长事件立即触发缓存上传
            EasyBI.getInstance().uploadCache();
        } else {
            // The table is built on the first lookup; an id with no entry gives null.
            String eventCode = getEventMapping().get(eventId);
            // Unmapped ids are dropped silently, so a new host event produces no BI data until its
            // name is added to getEventMapping.
            if (TextUtils.isEmpty(eventCode)) {
                return;
            }
            uploadEvent(eventCode, params);
        }
    }

    @Override
    public void onRegisterSuccess(Context context, String name, String uid, String type) {
        // createBaseEvent fills uid from UserManager; it is replaced below with the callback's uid
        // so the registration event carries the newly registered account.
        Event event = createBaseEvent();
        event.type = "all_reg_success";
        event.uid = uid;
        EasyBI.getInstance().onEvent(event);
    }

    @Override
    public void onLoginSuccess(Context context, String uid, String name, boolean quickLogin) {
        // Unlike registration, the uid here comes from UserManager at call time through
        // createBaseEvent, not from the uid argument.
        Event event = createBaseEvent();
        event.type = "all_login_success";
        EasyBI.getInstance().onEvent(event);
    }

    @Override
    public void onLoginFail(Context context, String loginType, String failNode, String failReason) {
        // Login failures go out as a generic sdk_event named login_error rather than a dedicated
        // type, with the three failure details as params; null arguments are stored as null values
        // in the map.
        Event event = createBaseEvent();
        event.type = "sdk_event";
        event.name = "login_error";
        Map<String, String> params = new HashMap<>(3);
        params.put("loginType", loginType);
        params.put("failNode", failNode);
        params.put("failReason", failReason);
        event.params = params;
        EasyBI.getInstance().onEvent(event);
    }

    @Override
    public void onLogoutSuccess(Context context) {

    }

    @Override
    public void onEnterZone(Context context, String zoneId, String zoneName) {
        // Only the zone id and name are set on the role; the other role fields keep their defaults
        // because no role data is passed to this callback.
        Event event = createBaseEvent();
        event.type = "enter_zone";
        Role role = new Role();
        event.role = role;
        role.zoneId = zoneId;
        role.zoneName = zoneName;
        EasyBI.getInstance().onEvent(event);
    }

    @Override
    public void onUpdateRole(Context context, com.u17173.og173.model.Role role, RoleUpdateTimingEnum timing) {
        String eventId;
        // Each handled timing maps to one BI event type. Any other enum value returns without
        // uploading, and a null timing throws when the switch reads it.
        switch (timing) {
            case CREATE_ROLE:
                eventId = "role_create";
                break;
            case ROLE_ENTER_GAME:
                eventId = "role_enter_game";
                break;
            case ROLE_UP_LEVEL:
                eventId = "role_levelup";
                break;
            case FINISH_GUIDE:
                eventId = "role_finish_guide";
                break;
            case ROLE_LEVEL_ACHIEVED:
                eventId = "role_finish_level";
                break;
            default:
                return;
        }
        uploadRoleEvent(eventId, role);
    }

    @Override
    public void onPaySuccess(Context context) {

    }

    @Override
    public void onPayOrder(Context context, Order order, String businessType) {
    }

    @Override
    public void onSetPubDid(String pubDid) {
        // The pubDid argument itself is not kept; uploadInstallIfNeed reads the current value from
        // OG173 when it builds the install event.
        mGetPubDid = true;
        uploadInstallIfNeed();
    }

    /**
     * 媒体归因结果收集完成后尝试上报安装事件
     */
    public void uploadInstallOnAFConversionDataFinish(Map<String, Object> map) {
        // Marks attribution as collected even if the map is empty, so install is not blocked
        // waiting for data that never comes; the map later becomes thirdAttribution.
        mAFConversion = true;
        mAFConversionData = map;
        uploadInstallIfNeed();
    }

    /**
     * Shared by mapped and pass-through custom events: the type is always sdk_event and the BI
     * name travels in event.name.
     */
    private void uploadEvent(String eventId, Map<String, String> params) {
        Event event = createBaseEvent();
        event.type = "sdk_event";
        event.name = eventId;
        event.params = params;
        EasyBI.getInstance().onEvent(event);
    }

    /**
     * Each of afterPermissionResultInit, onSetPubDid and uploadInstallOnAFConversionDataFinish
     * calls this, and only the call that finds all three flags set goes further. With the order
     * pubDid, attribution, permission init, the first two calls return early and the third sends
     * the install event.
     */
    private void uploadInstallIfNeed() {
        // 等待流程完毕
        if (!mInit) {
            return;
        }

        if (!mAFConversion) {
            return;
        }

        if (!mGetPubDid) {
            return;
        }

        // 已上报过安装事件则不再发送
        if (EasyBI.getInstance().isInstalled("channel")) {
            return;
        }

        // 创建事件
        InstallEvent event = new InstallEvent();
        event.id = EasyRandom.create32Random(mApplication);
        event.sdkType = "channel";
        event.appId = mAppId;
        event.sessionId = mSessionId;
        event.type = "install";
        event.channelId = OG173.getInstance().getInitConfig().code;
        event.packId = Channel.getInstance().getName();
        // The pubDid is read now, after onSetPubDid has set mGetPubDid, rather than captured at
        // callback time.
        event.pubDid = OG173.getInstance().getPubDid();
        event.name = "install";
        // Attribution values are Objects and are converted to a String map before being attached
        // to the event.
        event.thirdAttribution = MapUtil.objectMapToStringMap(mAFConversionData);
        // 发送事件
        EasyBI.getInstance().onInstall(event);
    }

    /**
     * The base event is built first and type is set afterwards, so the role event keeps the shared
     * ids plus the converted role.
     */
    private void uploadRoleEvent(String eventId, com.u17173.og173.model.Role role) {
        Event event = createBaseEvent();
        event.role = createBIRole(role);
        event.type = eventId;

        EasyBI.getInstance().onEvent(event);
    }

    /**
     * Copies the SDK role into EasyBI's Role type field by field; only power needs conversion
     * because it arrives as a String.
     */
    private Role createBIRole(com.u17173.og173.model.Role role) {
        Role biRole = new Role();
        biRole.id = role.id;
        biRole.name = role.name;
        biRole.level = role.level;
        biRole.zoneId = role.zoneId;
        biRole.zoneName = role.zoneName;
        biRole.professionId = role.professionId;

        String power = role.power;
        // A null power is skipped. "12345" parses to 12345L, while "12.5" or "abc" throws
        // NumberFormatException, which is printed and leaves biRole.power at its default, so the
        // role event is still sent.
        if (power != null) {
            try {
                biRole.power = Long.parseLong(power);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return biRole;
    }

    /**
     * Startup is sent only from afterPermissionResultInit, so it always carries the session id
     * created just before.
     */
    private void uploadStartup() {
        Event event = createBaseEvent();
        event.type = "startup";
        EasyBI.getInstance().onEvent(event);
    }

    private String getAppId() {
        // Only the PRODUCT environment uses the configured app id; every other environment reports
        // under the fixed id "test".
        if (OG173.getInstance().getInitConfig().getEnv() == Env.PRODUCT) {
            return OG173.getInstance().getInitConfig().appId;
        }

        return "test";
    }

    /**
     * Returns "" instead of null both when no user is logged in and when the user's id is empty,
     * so base events always have a non-null uid.
     */
    private String getUid() {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return "";
        }

        if (EasyString.isEmpty(user.id)) {
            return "";
        }

        return user.id;
    }

    /**
     * Every call creates a fresh 32-character random id, so two events are never given the same id
     * object. Channel name and config code are read again on each call rather than cached.
     */
    private Event createBaseEvent() {
        Event event = new Event();
        event.id = EasyRandom.create32Random(mApplication);
        event.appId = mAppId;
        event.packId = Channel.getInstance().getName();
        event.channelId = OG173.getInstance().getInitConfig().code;
        event.sdkType = "channel";
        event.sessionId = mSessionId;
        event.uid = getUid();
        return event;
    }

    /**
     * Lazily built on the first lookup from onEvent, then reused for the life of this object. Keys
     * are the host SDK's exact event names, section-prefixed strings; values are the BI event
     * names sent as event.name. A key must match character for character, and a duplicate key
     * would overwrite the earlier entry.
     */
    private Map<String, String> getEventMapping() {
        // 渠道事件与 BI 事件名映射
        if (mEventMapping == null) {
            mEventMapping = new HashMap<>(43);
            // 初始化
            mEventMapping.put("外部触发_开始初始化", "sdk_init_start");
            mEventMapping.put("初始化_完成初始化", "sdk_init_success");
            mEventMapping.put("初始化_初始化异常", "sdk_init_failed");
            mEventMapping.put("初始化_完成初始配置加载", "sdk_init_load_config_success");
            mEventMapping.put("初始化_完成设备ID读取", "sdk_init_fetch_device_info_success");
            mEventMapping.put("初始化_设备ID读取超时", "sdk_init_fetch_device_info_time_out");
            mEventMapping.put("初始化_开始服务器时间同步", "sdk_init_sync_server_time_start");
            mEventMapping.put("初始化_完成服务器时间同步", "sdk_init_sync_server_time_success");
            mEventMapping.put("初始化_服务器时间同步失败", "sdk_init_sync_server_time_error");
            mEventMapping.put("初始化_开始服务器配置同步", "sdk_init_sync_server_config_start");
            mEventMapping.put("初始化_完成服务器配置同步", "sdk_init_sync_server_config_success");
            mEventMapping.put("初始化_服务器配置同步失败", "sdk_init_sync_server_config_error");
            mEventMapping.put("初始化_开始Passport服务器配置同步", "sdk_init_sync_passport_server_config_start");
            mEventMapping.put("初始化_完成Passport服务器配置同步", "sdk_init_sync_passport_server_config_success");
            mEventMapping.put("初始化_Passport服务器配置同步失败", "sdk_init_sync_passport_server_config_error");
            // 协议
            mEventMapping.put("协议_显示", "protocol_show");
            mEventMapping.put("协议_点击同意", "protocol_agree_click");
            mEventMapping.put("协议_点击拒绝", "protocol_reject_click");
            mEventMapping.put("协议_点击查看用户协议", "protocol_user_agreement_open");
            mEventMapping.put("协议_点击查看隐私协议", "protocol_user_privacy_open");
            mEventMapping.put("协议_勾选全部同意", "protocol_agree_all_checked");
            mEventMapping.put("协议_勾选同意用户协议", "protocol_agree_user_agreement_checked");
            mEventMapping.put("协议_勾选同意隐私政策", "protocol_agree_privacy_checked");
            mEventMapping.put("协议_点击返回阅读", "protocol_return_to_read_click");
            // 登录与账号
            mEventMapping.put("外部触发_开始登录", "invoke_login");
            mEventMapping.put("登录首页_显示登录首页弹窗", "login_show_success");
            mEventMapping.put("登录首页_点击游客登录", "login_fast_click");
            mEventMapping.put("登录首页_完成游客登录", "login_fast_success");
            mEventMapping.put("登录首页_游客登录失败", "login_fast_error");
            mEventMapping.put("登录首页_点击Facebook登录", "login_fb_click");
            mEventMapping.put("登录首页_完成Facebook授权", "login_fb_auth_success");
            mEventMapping.put("登录首页_Facebook授权失败", "login_fb_auth_error");
            mEventMapping.put("登录首页_取消Facebook授权", "login_fb_auth_cancel");
            mEventMapping.put("登录首页_完成Facebook登录", "login_fb_success");
            mEventMapping.put("登录首页_Facebook登录失败", "login_fb_error");
            mEventMapping.put("登录首页_点击Google登录", "login_google_click");
            mEventMapping.put("登录首页_Google授权失败", "login_google_auth_error");
            mEventMapping.put("登录首页_取消Google授权", "login_google_auth_cancel");
            mEventMapping.put("登录首页_完成Google授权", "login_google_auth_success");
            mEventMapping.put("登录首页_完成Google登录", "login_google_success");
            mEventMapping.put("登录首页_Google登录失败", "login_google_error");
            mEventMapping.put("登录首页_点击Apple登录", "login_apple_click");
            mEventMapping.put("登录首页_取消Apple授权", "login_apple_auth_cancel");
            mEventMapping.put("登录首页_完成Apple登录", "login_apple_success");
            mEventMapping.put("登录首页_Apple登录失败", "login_apple_error");
            mEventMapping.put("登录首页_点击邮箱登录", "login_mail_click");
            mEventMapping.put("账号登录_显示账号登录弹窗", "account_login_show_success");
            mEventMapping.put("账号登录_点击邮箱登录", "account_login_click");
            mEventMapping.put("账号登录_完成邮箱登录", "account_login_success");
            mEventMapping.put("账号登录_邮箱登录失败", "account_login_error");
            mEventMapping.put("账号登录_点击注册", "account_login_reg_click");
            mEventMapping.put("账号登录_点击忘记密码", "account_login_forget_password_click");
            mEventMapping.put("账号登录_点击返回", "account_login_back_click");
            mEventMapping.put("自动登录_开始", "auto_login_start");
            mEventMapping.put("自动登录_完成", "auto_login_success");
            mEventMapping.put("自动登录_Token过期", "auto_login_token_expire");
            // Some keys, such as this one and the next two, have no section prefix before an
            // underscore, so lookups depend on the exact full string and not on any prefix rule.
            mEventMapping.put("自动登录失败", "auto_login_error");
            mEventMapping.put("自动登录失败后重试", "auto_login_retry_after_failure");
            mEventMapping.put("自动登录失败后登出", "auto_login_logout_after_failure");
            mEventMapping.put("绑定邮箱提示_显示提示", "bind_email_tip_show");
            mEventMapping.put("绑定邮箱提示_点击暂不绑定", "bind_email_tip_close_click");
            mEventMapping.put("绑定邮箱提示_点击绑定", "bind_email_tip_ok_click");
            mEventMapping.put("注销冷冻期_显示提示", "account_freeze_tip_show");
            mEventMapping.put("注销冷冻期_点击撤销", "account_freeze_revoke_click");
            mEventMapping.put("注销冷冻期_撤销成功", "account_freeze_revoke_success");
            mEventMapping.put("注销冷冻期_撤销失败", "account_freeze_revoke_error");
            mEventMapping.put("注销冷冻期_点击关闭", "account_freeze_close");
            mEventMapping.put("注销冷冻期_点击切换账号", "account_freeze_switch_account_click");
            mEventMapping.put("注册_点击注册", "reg_click");
            mEventMapping.put("注册_完成注册", "reg_success");
            mEventMapping.put("注册_注册失败", "reg_error");
            mEventMapping.put("注册_查看用户协议", "reg_useragreement_click");
            mEventMapping.put("注册_查看隐私条款", "reg_privacy_click");
            mEventMapping.put("忘记密码_点击发送验证码", "forget_password_send_captcha_click");
            mEventMapping.put("忘记密码_验证码发送成功", "forget_password_send_captcha_success");
            mEventMapping.put("忘记密码_验证码发送失败", "forget_password_send_captcha_error");
            mEventMapping.put("忘记密码_点击密码重置", "forget_password_reset_click");
            mEventMapping.put("忘记密码_重置密码成功", "forget_password_reset_success");
            mEventMapping.put("忘记密码_重置密码失败", "forget_password_reset_error");
            mEventMapping.put("账号管理_复制UID成功", "manager_copy_uid_success");
            mEventMapping.put("账号管理_点击邮箱绑定", "manager_email_bind_click");
            mEventMapping.put("账号管理_邮箱绑定成功", "manager_email_bind_success");
            mEventMapping.put("账号管理_邮箱绑定失败", "manager_email_bind_error");
            mEventMapping.put("账号管理_点击密码修改", "manager_modify_password_click");
            mEventMapping.put("账号管理_密码修改成功", "manager_modify_password_success");
            mEventMapping.put("账号管理_密码修改失败", "manager_modify_password_error");
            mEventMapping.put("账号管理_点击Facebook绑定", "manager_fb_bind_click");
            mEventMapping.put("账号管理_完成Facebook绑定", "manager_fb_bind_success");
            mEventMapping.put("账号管理_绑定Facebook失败", "manager_fb_bind_error");
            mEventMapping.put("账号管理_完成Facebook授权", "manager_fb_auth_success");
            mEventMapping.put("账号管理_取消Facebook授权", "manager_fb_auth_cancel");
            mEventMapping.put("账号管理_Facebook授权失败", "manager_fb_auth_error");
            mEventMapping.put("账号管理_点击Facebook解绑", "manager_fb_unbind_click");
            mEventMapping.put("账号管理_Facebook解绑提示_点击确定", "manager_fb_unbind_sure_click");
            mEventMapping.put("账号管理_Facebook解绑提示_点击取消", "manager_fb_unbind_cancel_click");
            mEventMapping.put("账号管理_解绑Facebook成功", "manager_fb_unbind_success");
            mEventMapping.put("账号管理_解绑Facebook失败", "manager_fb_unbind_error");
            mEventMapping.put("账号管理_点击Google绑定", "manager_google_bind_click");
            mEventMapping.put("账号管理_完成Google绑定", "manager_google_bind_success");
            mEventMapping.put("账号管理_绑定Google失败", "manager_google_bind_error");
            mEventMapping.put("账号管理_完成Google授权", "manager_google_auth_success");
            mEventMapping.put("账号管理_取消Google授权", "manager_google_auth_cancel");
            mEventMapping.put("账号管理_Google授权失败", "manager_google_auth_error");
            mEventMapping.put("账号管理_点击Google解绑", "manager_google_unbind_click");
            mEventMapping.put("账号管理_Google解绑提示_点击确定", "manager_google_unbind_sure_click");
            mEventMapping.put("账号管理_Google解绑提示_点击取消", "manager_google_unbind_cancel_click");
            mEventMapping.put("账号管理_解绑Google成功", "manager_google_unbind_success");
            mEventMapping.put("账号管理_解绑Google失败", "manager_google_unbind_error");
            mEventMapping.put("账号管理_点击退出登录", "manager_logout_click");
            mEventMapping.put("账号管理_退出登录成功", "manager_logout_success");
            mEventMapping.put("账号管理_点击注销账号", "manager_delete_account_click");
            mEventMapping.put("账号管理_完成注销账号", "manager_delete_account_success");
            mEventMapping.put("账号管理_注销账号失败", "manager_delete_account_error");
            // 支付
            mEventMapping.put("支付_开始服务连接", "an_pay_billing_service_connect_start");
            mEventMapping.put("支付_服务连接成功", "an_pay_billing_service_connect_success");
            mEventMapping.put("支付_服务连接失败", "an_pay_billing_service_connect_error");
            mEventMapping.put("支付_服务连接断开", "an_pay_billing_service_disconnect");
            mEventMapping.put("支付_调用支付接口", "an_pay_game_click");
            mEventMapping.put("支付_GPB服务可用", "an_pay_gpb_service_available");
            mEventMapping.put("支付_购买时GPB服务不可用", "an_pay_gpb_service_unavailable");
            mEventMapping.put("支付_完成GPB商品ID获取", "an_pay_get_sku_success");
            mEventMapping.put("支付_GPB商品ID获取失败", "an_pay_get_sku_error");
            mEventMapping.put("支付_完成GPB支付订单获取", "an_pay_gpb_trade_success");
            mEventMapping.put("支付_GPB支付订单获取失败", "an_pay_gpb_trade_error");
            mEventMapping.put("支付_完成GPB付款", "an_pay_success");
            mEventMapping.put("支付_取消GPB付款", "an_pay_cancel");
            mEventMapping.put("支付_GPB付款失败", "an_pay_error");
            mEventMapping.put("支付_完成GPB支付票据上传", "an_pay_purchase_verify_success");
            mEventMapping.put("支付_GPB票据上传失败", "an_pay_purchase_verify_error");
            mEventMapping.put("支付_完成GPB支付票据消费", "an_pay_purchase_consume_success");
            mEventMapping.put("支付_GPB票据消费失败", "an_pay_purchase_consume_error");
            mEventMapping.put("支付_GPB购买前启动补单", "an_pay_pre_purchase_start");
            mEventMapping.put("支付_GPB购买前补单票据验证成功", "an_pay_pre_purchase_verify_success");
            mEventMapping.put("支付_GPB购买前补单票据验证失败", "an_pay_pre_purchase_verify_error");
            mEventMapping.put("支付_GPB购买前补充票据消费成功", "an_pay_pre_purchase_consume_success");
            mEventMapping.put("支付_GPB购买前补单票据消费失败", "an_pay_pre_purchase_consume_error");
            mEventMapping.put("支付_GPB购买后启动补单", "an_pay_last_purchase_start");
            mEventMapping.put("支付_GPB购买后补单票据验证成功", "an_pay_last_purchase_verify_success");
            mEventMapping.put("支付_GPB购买后补单票据验证失败", "an_pay_last_purchase_verify_error");
            mEventMapping.put("支付_GPB购买后补充票据消费成功", "an_pay_last_purchase_consume_success");
            mEventMapping.put("支付_GPB购买后补单票据消费失败", "an_pay_last_purchase_consume_error");
            mEventMapping.put("支付_GPB启动时进行补单", "an_pay_launch_purchase_start");
            mEventMapping.put("支付_GPB启动时票据验证成功", "an_pay_launch_purchase_verify_success");
            mEventMapping.put("支付_GPB启动时票据验证失败", "an_pay_launch_purchase_verify_error");
            mEventMapping.put("支付_GPB启动时票据消费成功", "an_pay_launch_purchase_consume_success");
            mEventMapping.put("支付_GPB启动时票据消费失败", "an_pay_launch_purchase_consume_error");
            mEventMapping.put("支付_GPB票据关联订单号为空", "an_pay_empty_order_id_error");
            // 预约
            mEventMapping.put("预注册_票据查询开始", "pre_register_query_start");
            mEventMapping.put("预注册_票据查询成功", "pre_register_query_success");
            mEventMapping.put("预注册_票据查询失败", "pre_register_query_error");
            mEventMapping.put("预注册_票据查询为空", "pre_register_query_empty");
            mEventMapping.put("预注册_上传预约票据", "pre_register_purchase_verify_start");
            mEventMapping.put("预注册_票据验证成功", "pre_register_purchase_verify_success");
            mEventMapping.put("预注册_票据验证失败", "pre_register_purchase_verify_error");
            mEventMapping.put("预注册_票据消费成功", "pre_register_purchase_consume_success");
            mEventMapping.put("预注册_票据消费失败", "pre_register_purchase_consume_error");
            // 其他
            mEventMapping.put("外部触发_完成退出登录", "invoke_logout_success");
            mEventMapping.put("外部触发_显示账号管理", "invoke_manager_show");
            mEventMapping.put("本地化_查询币种成功", "local_query_price_success");
            mEventMapping.put("本地化_查询币种失败", "local_query_price_error");
            mEventMapping.put("极验验证码开始", "geetest_verify_start");
            mEventMapping.put("极验验证码成功", "geetest_verify_success");
            mEventMapping.put("极验验证码失败", "geetest_verify_error");
            mEventMapping.put("支付_发货受限弹窗", "pay_no_delivery_show");
            mEventMapping.put("支付_点击发货受限弹窗取消", "pay_no_delivery_cancel_click");
            mEventMapping.put("支付_点击发货受限弹窗联系客服", "pay_no_delivery_service_click");
            mEventMapping.put("支付_点击发货受限弹窗去补缴", "pay_no_delivery_supplementary_payment_click");
            mEventMapping.put("显示内测邀请弹窗", "invitation_show");
            mEventMapping.put("内测邀请_点击开始", "invitation_click");
            mEventMapping.put("内测邀请_完成邀请", "invitation_success");
            mEventMapping.put("内测邀请_邀请失败", "invitation_error");
            mEventMapping.put("内测邀请_点击切换账号", "invitation_switch_account");
        }
        // Returns the shared instance, so every lookup sees the same table built on the first
        // call.
        return mEventMapping;
    }
}
