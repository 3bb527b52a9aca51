/*
 * Forwards SDK lifecycle, login, role and payment callbacks to AppsFlyer, and passes AppsFlyer's
 * install-attribution result to the BI tracker. onApplicationInit must run first. It reads the
 * device id, creates the shared mCustomData map, registers the conversion listener and starts the
 * library. Later callbacks add keys to that map and re-send the whole map. They also log events
 * through trackEvent. Payment takes two calls: onPayOrder remembers the order, and onPaySuccess
 * reports it.
 */
package com.u17173.og173.etp.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.u17173.android.overseas.did.util.DidUtil;
import com.u17173.og173.OG173;
import com.u17173.og173.etp.bi.BIEtp;
import com.u17173.og173.event.EventTrackPlatform;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.model.Order;
import com.u17173.og173.model.Role;
import com.u17173.og173.model.RoleUpdateTimingEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * AppsFlyer 接入。
 */
public class AppsFlyerEtp implements EventTrackPlatform {

    /**
     * AppsFlyer dev key, used only when the library is initialised.
     */
    private String mKey;
    /**
     * Order remembered by onPayOrder so that onPaySuccess, which gets no order argument, can build
     * the purchase event.
     */
    private Order mTempOrder;
    private String mTempPayCurrency;
    /**
     * Extra data attached to AppsFlyer. It is re-sent in full after every change, so keys
     * accumulate: ta_distinct_id first, then uid and ta_account_id.
     */
    private HashMap<String, Object> mCustomData;
    private String mDid;

    public AppsFlyerEtp(String key) {
        mKey = key;
    }

    @Override
    public void onApplicationInit(Application app) {
        // The device id is read first because it serves below as both the distinct id and the
        // customer user id.
        mDid = DidUtil.getDid(app);

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("AppsFlyer", "ConversionSuccess_attribute: " + attrName + " = " + conversionData.get(attrName));
                // 将归因数据交给 BI 上报安装
                if (EventTracker.getInstance().getPlatformEventTracker(BIEtp.class) != null) {
                    // The BI tracker is looked up at callback time; if none is registered, the
                    // attribution data is only logged.
                    EventTracker.getInstance().getPlatformEventTracker(BIEtp.class).uploadInstallOnAFConversionDataFinish(conversionData);
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("AppsFlyer", "ConversionData Fail error getting conversion data: " + errorMessage);
                // 将错误信息交给 BI 上报安装
                if (EventTracker.getInstance().getPlatformEventTracker(BIEtp.class) != null) {
                    // The failure text is wrapped in a one-entry map under "error", so BI receives
                    // a map through the same method on success and on failure.
                    Map<String,Object> errorMap = new HashMap<>(1);
                    errorMap.put("error",errorMessage);
                    EventTracker.getInstance().getPlatformEventTracker(BIEtp.class).uploadInstallOnAFConversionDataFinish(errorMap);
                }

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet())
                    Log.d("AppsFlyer", "App Open attribute: " + attrName + " = " + attributionData.get(attrName));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("AppsFlyer", "error onAttributionFailure : " + errorMessage);
            }
        };

        mCustomData = new HashMap<String, Object>();
        // 设置用户自定义数据
        mCustomData.put("ta_distinct_id", mDid);
        // Both the extra data and the customer user id are set before init and start run.
        AppsFlyerLib.getInstance().setAdditionalData(mCustomData);

        AppsFlyerLib.getInstance().setCustomerUserId(mDid);

        // 初始化数据
        AppsFlyerLib.getInstance().init(mKey, conversionListener, app.getApplicationContext());

        // The debug logging flag follows the SDK's own init config.
        AppsFlyerLib.getInstance().setDebugLog(OG173.getInstance().getInitConfig().debug);
        AppsFlyerLib.getInstance().start(app);
    }

    @Override
    public void afterPermissionResultInit(Application app) {

    }

    @Override
    public void onEvent(Context context, String event, Map<String, String> map) {
        // The pay-call event is renamed to sdk_pay_click, and the method returns so the name is
        // not also tested against the prefixes below.
        if ("支付_调用支付接口".equals(event)) {
            trackEvent(context, "sdk_pay_click", null);
            return;
        }

        // Only events with these two prefixes are forwarded, under their own names and with no
        // parameters; every other event is dropped, for example "sdk_purchase_x" is sent and "foo"
        // is not. event must be non-null here.
        if (event.startsWith("sdk_purchase_") || event.startsWith("sdk_online_minute_")) {
            trackEvent(context, event, null);
        }
    }

    @Override
    public void onRegisterSuccess(Context context, String name, String uid, String type) {
        Map<String, Object> customParams = new HashMap<>();
        // The registration type is reported as the AppsFlyer registration method.
        customParams.put("af_registration_method", type);
        trackEvent(context, "af_complete_registration", customParams);
    }

    @Override
    public void onLoginSuccess(Context context, String uid, String name, boolean quickLogin) {
        // 新增用户自定义值
        mCustomData.put("uid", uid);
        // uid is added to the existing map, so ta_distinct_id stays in the data that is re-sent.
        AppsFlyerLib.getInstance().setAdditionalData(mCustomData);

        trackEvent(context, "af_login", null);
    }

    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum timing) {
        // Any timing not listed here sends nothing.
        switch (timing) {
            case CREATE_ROLE:
                // 修改 AppsFlyers 上的角色 id 标识
                mCustomData.put("ta_account_id", role.id);
                // Creating a role and entering the game with a role both overwrite ta_account_id,
                // so the extra data carries the most recent role id.
                AppsFlyerLib.getInstance().setAdditionalData(mCustomData);
                trackEvent(context, "sdk_create_role", null);
                break;
            case ROLE_ENTER_GAME:
                // 修改 AppsFlyers 上的角色 id 标识
                mCustomData.put("ta_account_id", role.id);
                AppsFlyerLib.getInstance().setAdditionalData(mCustomData);
                trackEvent(context, "sdk_role_enter", null);
                break;
            case FINISH_GUIDE:
                trackEvent(context, "sdk_new_step_complete", null);
                break;
            case ROLE_UP_LEVEL:
                Map<String, Object> customParams = new HashMap<>();
                // Only the role level goes with the level-achieved event.
                customParams.put("af_level", role.level);
                trackEvent(context, "af_level_achieved", customParams);
                break;
            case ROLE_LEVEL_ACHIEVED:
                trackEvent(context, "sdk_level_normal", null);
                break;
        }
    }

    @Override
    public void onPayOrder(Context context, Order order, String payCurrency) {
        // Stored until the pay-success callback. A later order replaces an earlier one.
        mTempOrder = order;
        mTempPayCurrency = payCurrency;
    }

    @Override
    public void onPaySuccess(Context context) {
        // A success that arrives with no recorded order is ignored.
        if (mTempOrder == null) {
            return;
        }

        Map<String, Object> customParams = new HashMap<>();
        customParams.put("af_price", mTempOrder.amount);
        customParams.put("af_currency", mTempOrder.currency);
        customParams.put("af_quantity", mTempOrder.goodsCount);
        customParams.put("af_order_id", mTempOrder.cpOrderId);
        trackEvent(context, "sdk_purchase_success", customParams);
    }

    @Override
    public void onLoginFail(Context context, String loginType, String failNode, String failReason) {
    }

    @Override
    public void onEnterZone(Context context, String zoneId, String zoneName) {
    }

    @Override
    public void onLogoutSuccess(Context context) {
    }

    @Override
    public void onSetPubDid(String pubDId) {
    }

    @Override
    public void onException(Context context, Throwable throwable) {
    }

    /**
     * The application context is passed so no Activity is handed to the library. A null map logs
     * the event with no parameters.
     */
    private void trackEvent(Context context, String eventName, Map<String, Object> customDataMap) {
        AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), eventName, customDataMap);
    }
}
