/*
 * Writes each SDK tracking callback to the Android debug log instead of sending it anywhere, so
 * the event flow can be watched during development. It holds no state, so callbacks can arrive in
 * any order. The generic onEvent overload and onRoleEvent both end in the four-argument onEvent,
 * and every callback that carries a role formats it through getRoleInfo. Lifecycle callbacks log
 * only their own name.
 */
package com.u17173.gamehub.logger;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.event.EventTrackPlatform;
import com.u17173.gamehub.model.InAppGoods;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.User;
import com.u17173.gamehub.util.MapUtil;
import com.u17173.og173.util.MathUtil;
import com.u17173.gamehub.util.UserUtil;

import java.util.List;
import java.util.Map;

/**
 * 将 SDK 内置事件输出到控制台。
 */
public class EventLogger implements EventTrackPlatform {
    /**
     * Every message goes through Log.d with this tag, so filtering logcat by it shows only these
     * events.
     */
    private static final String TAG = "GameHubEvent";

    /**
     * Joins the role's eight fields into one line of key=value pairs. Each field is read directly,
     * so a null role throws NullPointerException in onFinishGuide, onUpdateRole and the role
     * branch of onEvent.
     */
    private String getRoleInfo(Role role) {
        return "角色信息：id=" + role.id + ","
                + "name=" + role.name + ","
                + "level=" + role.level + ","
                + "power=" + role.power + ","
                + "zoneId=" + role.zoneId + ","
                + "zoneName=" + role.zoneName + ","
                + "professionId=" + role.professionId + ","
                + "professionName=" + role.professionName;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
    }

    @Override
    public void onApplicationInit(Application application, InitConfig config) {
        Log.d(TAG, "onApplicationInit");
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
    }

    @Override
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onEnterZone(Context context, String zoneId, String zoneName) {
        Log.d(TAG, "进入区服成功");
    }

    @Override
    public void onEvent(Context context, String name, Role role, Map<String, String> params) {
        // The event name always comes first, followed by the parameter map as rendered by
        // MapUtil.toString.
        String p = "事件参数：name=" + name + "," + MapUtil.toString(params, false);

        // With no role, only the name and parameters are logged; otherwise the role line is
        // printed on its own line above them.
        if (role == null) {
            Log.d(TAG, "上报事件，信息如下:\n" + p);
        } else {
            Log.d(TAG, "上报事件, 信息如下：\n" + getRoleInfo(role) + "\n" + p);
        }
    }

    @Override
    public void onEvent(Context context, String name, Map<String, String> params) {
        // Passes a null role, so events logged through this overload never include role
        // information.
        onEvent(context, name, null, params);
    }

    /**
     * Reported exceptions produce no log output here.
     */
    @Override
    public void onException(Context context, Throwable error) {
    }

    @Override
    public void onExitApp(Context context) {
        Log.d(TAG, "退出游戏");
    }

    @Override
    public void onFinishGuide(Context context, Role role) {
        Log.d(TAG, "完成新手引导，信息如下：\n" + getRoleInfo(role));
    }

    @Override
    public void onLocaleInitComplete(Application application, InitConfig config) {
        Log.d(TAG, "onPermissionResultInit");
    }

    @Override
    public void onLoginSuccess() {
        Log.d(TAG, "SDK侧登录成功");
    }

    @Override
    public void onLogoutSuccess() {
        Log.d(TAG, "注销登录成功");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    @Override
    public void onPayOrder(Order order) {
        // Order must be non-null, since each field is read directly; the amount is passed through
        // MathUtil.toTwoDecimals and the currency comes from getCurrency rather than a field.
        String result = "id=" + order.cpOrderId + ","
                + "zoneId=" + order.zoneId + ","
                + "zoneName=" + order.zoneName + ","
                + "roleId=" + order.roleId + ","
                + "roleName=" + order.roleName + ","
                + "goodsId=" + order.goodsId + ","
                + "gameGoodsId=" + order.gameGoodsId + ","
                + "goodsName=" + order.goodsName + ","
                + "goodsCount=" + order.goodsCount + ","
                + "amount=" + MathUtil.toTwoDecimals(order.amount) + ","
                + "currency=" + order.getCurrency() + ","
                + "passBackParams=" + order.passBackParams;
        Log.d(TAG, "支付订单：" + result);
    }

    @Override
    public void onPaySuccess() {
        Log.d(TAG, "支付成功");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    @Override
    public void onRoleEvent(Context context, String name, Role role, Map<String, String> params) {
        // Role events are logged exactly like generic events that carry a role.
        onEvent(context, name, role, params);
    }

    @Override
    public void onSkuQueryResult(List<InAppGoods> goodsList, String error) {
        String result;
        // Three outcomes: a null list logs the error text as a failure; an empty list is also
        // logged as a failure with a fixed message, ignoring error; otherwise each item gets one
        // line. For example, two items produce a header with count 2 followed by two lines, each
        // ending in a newline.
        if (goodsList == null) {
            result = "内购商品查询失败：" + error;
        } else if (goodsList.isEmpty()) {
            result = "内购商品查询失败：内购商品列表为空";
        } else {
            StringBuilder msg = new StringBuilder();
            for (InAppGoods goods : goodsList) {
                msg.append("goodsId=").append(goods.id).append("，")
                        .append("title=").append(goods.name).append("，")
                        .append("formattedPrice=").append(goods.formattedPrice).append("，")
                        .append("priceAmountMicros=").append(goods.priceAmountMicros).append(",")
                        .append("priceCurrencyCode=").append(goods.priceCurrencyCode).append("，")
                        .append("priceCurrencySymbol=").append(goods.priceCurrencySymbol).append("\n");
            }
            result = "内购商品查询成功：商品个数" + goodsList.size() + "\n" + msg.toString();
        }
        Log.d(TAG, result);
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    @Override
    public void onTokenVerifySuccess(User user) {
        // The uid comes from UserUtil.getUniqueUid(); the user argument is not read.
        Log.d(TAG, "Token验证成功：uid=" + UserUtil.getUniqueUid());
    }

    @Override
    public void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum timing) {
        // The role is formatted before the switch, so a null role throws even before timing is
        // checked; a null timing makes the switch throw NullPointerException. Each of the three
        // RoleUpdateTimingEnum values has its own message.
        String info = getRoleInfo(role);
        switch (timing) {
            case ROLE_CREATE:
                Log.d(TAG, "上报创建角色事件\n" + info);
                break;
            case ROLE_ENTER_GAME:
                Log.d(TAG, "上报角色进入游戏事件，角色信息如下：\n" + info);
                break;
            case ROLE_LEVEL_UP:
                Log.d(TAG, "上报创建角色升级事件，角色信息如下：\n" + info);
                break;
        }
    }
}
