/*
 * Reports SDK login, registration and account-binding events to the easy-cybi tracker. Start-up
 * runs in stages after permissions are granted. initEasyCybi configures and creates the tracker
 * and requests the public IP, falling back to a local IPv4 address. initEasyCybiOnCondition then
 * polls until a device id and a live Activity exist, completes initialisation and calls onStart.
 * onEvent maps event names to page/action records or bind/unbind calls on the tracker it obtains
 * from EasyCybi.getInstance(), so it relies on that start-up having run. The other lifecycle
 * callbacks do nothing.
 */
package com.u17173.og173.etp.cybi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.u17173.android.overseas.did.DeviceIdInfo;
import com.u17173.easy.common.EasyActivity;
import com.u17173.easy.common.EasyApp;
import com.u17173.easy.common.EasyMainThread;
import com.u17173.easy.cybi.EasyCybi;
import com.u17173.easy.cybi.deviceid.OverseasDeviceIdInfo;
import com.u17173.easy.cybi.model.InitParams;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.OG173;
import com.u17173.og173.data.DataManager;
import com.u17173.og173.data.model.IP;
import com.u17173.og173.data.model.Result;
import com.u17173.og173.event.EventTrackPlatform;
import com.u17173.og173.model.Order;
import com.u17173.og173.model.Role;
import com.u17173.og173.model.RoleUpdateTimingEnum;
import com.u17173.og173.user.UserManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class CybiEtp implements EventTrackPlatform {

    public CybiEtp(String key) {

    }

    @Override
    public void onApplicationInit(Application app) {

    }

    @Override
    public void afterPermissionResultInit(Application app) {
        // easy-cybi 尚未初始化时才进行初始化
        if (EasyCybi.getInstance() == null) {
            // The null check makes the tracker initialise once even if this callback runs again.
            initEasyCybi();
        }
    }

    @Override
    public void onEvent(Context context, String event, Map<String, String> values) {

        // Switching on a String throws on a null event, and names not listed are ignored.
        switch (event) {
            // 游客登录页
            case "登录首页_完成游客登录":
                // Guest login success writes two records: the guest action on the start page, then
                // success on the guest_login page.
                trackPageEvent("start_account", "guest_login", null, null);
                trackPageEvent("guest_login", "success", null, null);
                break;
            case "登录首页_游客登录失败":
                // Guest login failure writes the same pair of records with the error text as
                // message.
                trackPageEvent("start_account", "guest_login", null, getErrorMessage(values));
                trackPageEvent("guest_login", "fail", null, getErrorMessage(values));
                break;

            // 账号登录页
            case "登录首页_完成Facebook登录":
                trackPageEvent("start_account", "facebook_login", null, null);
                break;
            // Both auth failure and login failure fall through to the same record, so the two
            // cannot be told apart in the data.
            case "登录首页_Facebook授权失败": // Facebook 授权失败
            case "登录首页_Facebook登录失败":// Facebook登录失败
                trackPageEvent("start_account", "facebook_login", null, getErrorMessage(values));
                break;

            // 账号登录页
            case "登录首页_完成Google登录":
                trackPageEvent("start_account", "google_login", null, null);
                break;
            case "登录首页_Google授权失败": // Google授权失败
            case "登录首页_Google登录失败": // Google登录失败
                trackPageEvent("start_account", "google_login", null, getErrorMessage(values));
                break;
            case "账号登录_完成邮箱登录":
                trackPageEvent("newmail_login", "success", null, null);
                break;
            case "账号登录_邮箱登录失败":
                trackPageEvent("newmail_login", "fail", null, getErrorMessage(values));
                break;
            case "账号登录_点击忘记密码":
                trackPageEvent("newmail_login", "forget_password", null, null);
                break;
            case "账号登录_点击返回":
                trackPageEvent("newmail_login", "back", null, null);
                break;
            case "注册_完成注册":
                // Registration success and failure share the "register" action; only the message
                // differs, "-1" on success and the error text on failure.
                trackPageEvent("newmail_login", "register", null, null);
                break;
            case "注册_注册失败":
                trackPageEvent("newmail_login", "register", null, getErrorMessage(values));
                break;

            // 账号管理
            case "账号管理_完成Facebook绑定":
                // Bind results carry the current user's id, a success flag and the platform name,
                // with "-1" in the remaining fields. A logged-in user is needed for the id.
                EasyCybi.getInstance().getOverseasEventTracker().onBindThirdAccount(UserManager.getInstance().getUser().id, true, "facebook", "-1", "-1", "-1", "-1", "-1");
                break;
            case "账号管理_绑定Facebook失败":
                EasyCybi.getInstance().getOverseasEventTracker().onBindThirdAccount(UserManager.getInstance().getUser().id, false, "facebook", "-1", "-1", "-1", "-1", "-1");
                break;
            case "账号管理_绑定Google失败":
                EasyCybi.getInstance().getOverseasEventTracker().onBindThirdAccount(UserManager.getInstance().getUser().id, false, "google", "-1", "-1", "-1", "-1", "-1");
                break;
            case "账号管理_完成Google绑定":
                EasyCybi.getInstance().getOverseasEventTracker().onBindThirdAccount(UserManager.getInstance().getUser().id, true, "google", "-1", "-1", "-1", "-1", "-1");
                break;
            case "账号管理_解绑Facebook成功":
                // Unbind results take the same user id, flag and platform, with one "-1" field.
                EasyCybi.getInstance().getOverseasEventTracker().onUnBindThirdAccount(UserManager.getInstance().getUser().id, true, "facebook", "-1");
                break;
            case "账号管理_解绑Facebook失败":
                EasyCybi.getInstance().getOverseasEventTracker().onUnBindThirdAccount(UserManager.getInstance().getUser().id, false, "facebook", "-1");
                break;
            case "账号管理_解绑Google成功":
                EasyCybi.getInstance().getOverseasEventTracker().onUnBindThirdAccount(UserManager.getInstance().getUser().id, true, "google", "-1");
                break;
            case "账号管理_解绑Google失败":
                EasyCybi.getInstance().getOverseasEventTracker().onUnBindThirdAccount(UserManager.getInstance().getUser().id, false, "google", "-1");
                break;
        }

    }

    @Override
    public void onEnterZone(Context context, String zoneId, String zoneName) {

    }

    @Override
    public void onRegisterSuccess(Context context, String name, String uid, String type) {

    }

    @Override
    public void onLoginSuccess(Context context, String uid, String name, boolean quickLogin) {

    }

    @Override
    public void onLoginFail(Context context, String loginType, String failNode, String failReason) {

    }

    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum roleUpdateTimingEnum) {

    }

    @Override
    public void onLogoutSuccess(Context context) {

    }

    @Override
    public void onPayOrder(Context context, Order order, String s) {

    }

    @Override
    public void onPaySuccess(Context context) {

    }

    @Override
    public void onSetPubDid(String s) {

    }

    @Override
    public void onException(Context context, Throwable throwable) {

    }

    private void initEasyCybi() {
        // 初始化埋点
        InitParams initParams = new InitParams();
        initParams.env = 2;
        initParams.gameId = OG173.getInstance().getInitConfig().appId;
        initParams.gameChannel = OG173.getInstance().getCmbi();
        initParams.debug = OG173.getInstance().getInitConfig().debug;
        // This creates the tracker instance. Device ids, Activity and IP are supplied later in
        // initOnCondition.
        EasyCybi.init(EasyApp.getInstance().getApp(), initParams);

        // 请求 ip 等参数
        DataManager.getInstance().getConfigService().getIP(new ResponseCallback<Result<IP>>() {
            @Override
            public void onSuccess(Response<Result<IP>> response) {
                String ip = response.getModel().data.ip;
                initEasyCybiOnCondition(ip);
            }

            @Override
            public void onFail(Throwable throwable) {
                // 请求失败时使用本机地址
                String ip = getIPAddress();
                initEasyCybiOnCondition(ip);
            }
        });
    }

    private void initEasyCybiOnCondition(final String ip) {
        // Polls on the main thread every 32 ms with the same ip, and has no retry limit, until the
        // device id is available.
        DeviceIdInfo deviceIdInfo = OG173.getInstance().getDeviceIdInfo();
        if (deviceIdInfo == null) {
            // 设备 id 还没拿到，稍后重试
            EasyMainThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    initEasyCybiOnCondition(ip);
                }
            }, 32);
            return;
        }

        Activity activity = EasyActivity.getInstance().getAliveActivity();
        // The Activity check runs only once the device id is present; each failed check restarts
        // the whole check after 32 ms.
        if (activity == null) {
            // 页面还没创建
            EasyMainThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    initEasyCybiOnCondition(ip);
                }
            }, 32);
            return;
        }

        // Copies the SDK's device ids into easy-cybi's type: did becomes deviceId, gaid stays gaid
        // and anid becomes androidId.
        OverseasDeviceIdInfo deviceIdInfoForCommon = new OverseasDeviceIdInfo();
        deviceIdInfoForCommon.deviceId = deviceIdInfo.did;
        deviceIdInfoForCommon.gaid = deviceIdInfo.gaid;
        deviceIdInfoForCommon.androidId = deviceIdInfo.anid;

        EasyCybi.getInstance().initOnCondition(activity, deviceIdInfoForCommon, ip);

        // The start event is sent only after initOnCondition has received all three inputs.
        EasyCybi.getInstance().getOverseasEventTracker().onStart();
    }

    /**
     * @param page    page
     * @param action  action
     * @param extras  额外的参数，非必填参数
     * @param message 补充信息，非必填参数
     */
    public void trackPageEvent(String page, String action, String extras, String message) {
        // Null arguments are sent as "-1". For example, trackPageEvent("newmail_login", "back",
        // null, null) records ("newmail_login", "back", "-1", "-1").
        String extrasVal = extras == null ? "-1" : extras;
        String messageVal = message == null ? "-1" : message;
        EasyCybi.getInstance().getOverseasEventTracker().onPage(page, action, extrasVal, messageVal);
    }

    /**
     * A null map gives "", which is sent as an empty message. A map without errorMessage gives
     * null, which trackPageEvent turns into "-1".
     */
    private String getErrorMessage(Map<String, String> map) {
        if (map == null) {
            return "";
        }

        return map.get("errorMessage");
    }

    /**
     * 返回第一个非回环的 IPv4 地址，没有则返回空串
     */
    public static String getIPAddress() {
        // Any exception during the scan is printed and the method falls through to return "".
        try {
            Iterator<NetworkInterface> nis = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (nis.hasNext()) {
                NetworkInterface ni = nis.next();
                for (InetAddress ia : Collections.list(ni.getInetAddresses())) {
                    // The first match in enumeration order wins. Loopback and IPv6 addresses are
                    // skipped.
                    if (!ia.isLoopbackAddress() && ia instanceof Inet4Address) {
                        return ia.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
