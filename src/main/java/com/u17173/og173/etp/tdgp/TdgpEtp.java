/*
 * Forwards the same SDK callbacks to TCAgent, sending each as an event with an empty label and a
 * map of parameters. The app id given to the constructor is used when onApplicationInit starts
 * TCAgent, whose logging follows the SDK debug flag. Exceptions go to TCAgent.onError, and
 * uncaught ones are not auto-reported. Role, register, login and zone callbacks build parameter
 * maps and funnel into trackEvent. Logout, pay and onSetPubDid do nothing.
 */
package com.u17173.og173.etp.tdgp;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.tendcloud.tenddata.TCAgent;
import com.u17173.og173.event.EventTrackPlatform;
import com.u17173.og173.log.OG173Logger;
import com.u17173.og173.model.Order;
import com.u17173.og173.model.Role;
import com.u17173.og173.model.RoleUpdateTimingEnum;
import com.u17173.og173.user.UserManager;
import com.u17173.passport.model.User;

import java.util.HashMap;
import java.util.Map;

public class TdgpEtp implements EventTrackPlatform {
    /**
     * Held from construction until onApplicationInit passes it to TCAgent.init.
     */
    private String mAppId;

    public TdgpEtp(String appId) {
        mAppId = appId;
    }

    @Override
    public void afterPermissionResultInit(Application activity) {

    }

    @Override
    public void onApplicationInit(Application activity) {
        // Set before init so TCAgent logging follows the SDK debug setting from the start.
        TCAgent.LOG_ON = OG173Logger.getInstance().isDebug();

        TCAgent.init(activity, mAppId, "");

        // Crashes are not reported automatically; only exceptions handed to onException reach
        // TCAgent.
        TCAgent.setReportUncaughtExceptions(false);
    }

    @Override
    public void onSetPubDid(String pubDid) {

    }

    @Override
    public void onException(Context context, Throwable e) {
        TCAgent.onError(context, e);
    }

    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum roleUpdateTimingEnum) {
        // Only these four timings map to an event name; any other value leaves it null, and the
        // method returns early.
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

        // Entries are added only when a user or role is present; an empty map still goes through
        // to TCAgent.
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
        // Calls trackEvent directly with no parameters; zone id and name are not sent.
        trackEvent(context, "进入区服", null);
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
        // uid is taken from the current user, not from the uid argument.
        Map<String, String> params = new HashMap<>(1);
        params.put("uid", user.id);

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
        trackEvent(context, event, map);
    }

    private void trackEvent(Context context, String event, Map<String, String> map) {
        // Copied into a Map<String, Object> because Java generics do not allow a Map<String,
        // String> where that type is expected; a null or empty input leaves it empty, so TCAgent
        // always receives a map.
        Map<String, Object> map1 = new HashMap<>();
        if (map != null && !map.isEmpty()) {
            map1.putAll(map);
        }

        TCAgent.onEvent(context, event, "", map1);
    }

    @Override
    public void onPaySuccess(Context context) {

    }

    @Override
    public void onPayOrder(Context context, Order order, String payType) {

    }
}
