package com.u17173.og173.event;

import android.content.Context;

import com.u17173.og173.model.Order;
import com.u17173.og173.model.Role;
import com.u17173.og173.model.RoleUpdateTimingEnum;

import java.util.Map;

/**
 * Callbacks the SDK raises at tracked moments: exceptions, role updates, zone entry, registration,
 * login success and failure, logout, payment, and free-form events with string parameters. Each
 * callback takes a Context, and each tracking platform implements them and decides what to send.
 */
public interface Event {
    void onException(Context activity, Throwable e);
    void onUpdateRole(Context activity, Role role, RoleUpdateTimingEnum roleUpdateTimingEnum);
    void onEnterZone(Context activity, String zoneId, String zoneName);
    void onRegisterSuccess(Context activity, String name, String uid, String type);
    void onLoginSuccess(Context activity, String uid, String name, boolean quickLogin);
    void onLoginFail(Context activity, String loginType, String failNode, String failReason);
    void onLogoutSuccess(Context activity);
    void onEvent(Context activity, String event, Map<String, String> map);
    void onPaySuccess(Context activity);
    void onPayOrder(Context activity, Order order, String payType);
}
