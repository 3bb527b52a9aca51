package com.u17173.gamehub.event;

import android.content.Context;

import com.u17173.gamehub.ActivityLifecycle;
import com.u17173.gamehub.model.InAppGoods;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.User;

import java.util.List;
import java.util.Map;

/**
 * Callbacks every tracking backend receives. GameHubEventTracker implements this and forwards each
 * call to all configured platforms.
 */
public interface Event extends ActivityLifecycle {

    /**
     * 选服/选大区事件。
     *
     * @param zoneId 服务器／大区／平台ID
     * @param zoneName 服务器／大区／平台名称
     */
    void onEnterZone(Context context, String zoneId, String zoneName);

    /**
     * 自定义事件。
     *
     * @param eventName 事件名。
     * @param params 事件参数。
     */
    @Deprecated
    void onEvent(Context context, String eventName, Map<String, String> params);

    /**
     * 角色事件，需要传入角色信息。
     *
     * @param eventName 事件名。
     * @param role 角色信息。
     * @param params 事件参数。
     */
    void onEvent(Context context, String eventName, Role role, Map<String, String> params);

    /**
     * 捕获异常。
     *
     * @param context 上下文。
     * @param e 异常信息。
     */
    void onException(Context context, Throwable e);

    /**
     * 退出游戏。
     */
    void onExitApp(Context context);

    /**
     * 完成新手引导。
     *
     * @param role 角色信息。
     */
    void onFinishGuide(Context context, Role role);

    /**
     * 登录成功。
     */
    void onLoginSuccess();

    /**
     * 登出成功。
     */
    void onLogoutSuccess();

    /**
     * 生成订单。
     */
    void onPayOrder(Order order);

    /**
     * 支付成功回调。
     */
    void onPaySuccess();

    /**
     * 主动查询商品列表事件。
     * @param skuList 商品列表信息。
     */
    void onSkuQueryResult(List<InAppGoods> skuList, String message);

    /**
     * Token 验证成功。
     *
     * @param user 用户信息。
     */
    void onTokenVerifySuccess(User user);

    /**
     * 更新角色信息。
     * @param context 上下文。
     * @param role 角色数据。
     * @param updateTiming 更新时机。
     */
    void onUpdateRole(Context context, Role role, RoleUpdateTimingEnum updateTiming);

    /**
     * 角色事件。
     *
     * @param eventName 事件名。
     * @param role 角色信息。
     * @param params 事件参数。
     */
    @Deprecated
    void onRoleEvent(Context context, String eventName, Role role, Map<String, String> params);

}
