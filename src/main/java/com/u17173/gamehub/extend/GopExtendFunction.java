package com.u17173.gamehub.extend;

import android.app.Activity;
import android.content.Context;

import com.u17173.gamehub.data.model.InAppGoodsInfo;
import com.u17173.gamehub.model.InAppGoods;
import com.u17173.gamehub.model.RealNameInfo;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.notifier.UpgradeInfoNotifier;

import java.util.HashMap;
import java.util.List;

/**
 * Optional channel features. Each action pairs with an isSupport check, and callers are expected
 * to consult that check before invoking it. The agreement methods state this explicitly.
 */
public interface GopExtendFunction {
    /**
     * 获取 GOP ID
     *
     * @return GOP ID
     * @deprecated 使用GameHubInitConfig
     */
    @Deprecated
    String getChannelId();

    /**
     * 获取微端包的ID
     *
     * @return 微端包的ID
     */
    String getPackId();

    /**
     * 获得当前渠道版本
     *
     * @return String 当前版本
     */
    String getChannelVersion();

    /**
     * 判断渠道是否支持启动客服页面
     *
     * @return 是否支持
     */
    boolean isSupportCustomerService();

    /**
     * 启动客服页面
     *
     * @param activity 上下文对象
     * @param role     角色信息
     * @param rank     会员等级
     * @param ext      附加参数
     */
    void startCustomerService(Activity activity, Role role, int rank, HashMap<String, String> ext);

    /**
     * 判断渠道是否支持账号管理功能
     *
     * @return 是否支持
     */
    boolean isSupportShowAccountManage();

    /**
     * 显示账号管理页面
     *
     * @param activity 上下文对象
     */
    void showAccountManage(Activity activity);

    /**
     * 判断渠道是否支持实名认证功能
     *
     * @return 是否支持
     */
    boolean isSupportAuthRealName();

    /**
     * 启动实名认证功能
     *
     * @param activity 上下文对象
     * @param popup    是否强制弹出实名认证弹窗
     * @param callback 实名认证结果回调
     */
    void authRealName(Activity activity, boolean popup, RealNameInfoCallback callback);

    /**
     * 获取实名信息
     *
     * @return 实名信息
     */
    RealNameInfo getRealNameInfo();

    /**
     * 判断渠道是否支持展示协议
     *
     * @return 是否支持
     */
    boolean isSupportShowAgreement();

    /**
     * 显示隐私协议
     * 业务方需要自行判断是否支持显示协议
     */
    void showPrivacyAgreement();


    /**
     * 显示用户协议
     * 业务方需要自行判断是否支持显示协议
     */
    void showUserAgreement();

    /**
     * 判断渠道是否支持图标面板
     *
     * @return 是否支持
     */
    boolean isSupportFloatMenu();

    /**
     * 显示图标面板
     *
     * @param activity 上下文对象
     */
    void showFloatMenu(Activity activity);

    /**
     * 关闭图标面板
     *
     * @param activity 上下文对象
     */
    void hideFloatMenu(Activity activity);

    /**
     * 判断渠道是否支持绑定手机号
     *
     * @return 是否支持
     */
    boolean isSupportBindMobile();

    /**
     * 判断渠道的账号是否绑定手机号
     *
     * @return 是否绑定
     */
    boolean isBindMobile();

    /**
     * 绑定手机号
     *
     * @param activity 上下文对象
     * @param popup    是否弹出手机绑定页面
     * @param callback 绑定手机号回调
     */
    void bindMobile(Activity activity, boolean popup, MobileBindCallback callback);

    /**
     * 判断渠道是否提供获取渠道包更新信息的能力
     *
     * @return 是否支持
     */
    boolean isSupportGetChannelUpgradeInfo();

    /**
     * 获取渠道包更新信息
     *
     * @param notifier 更新信息回调
     */
    void getChannelUpgradeInfo(UpgradeInfoNotifier notifier);

    /**
     * 判断渠道是否能够扫码
     *
     * @return 是否支持
     */
    boolean isSupportScanCode();

    /**
     * 启动扫码界面
     *
     * @param activity 上下文对象
     */
    void scanCode(Activity activity);

    /**
     * 判断渠道是否能够本地查询商品
     *
     * @return 是否支持
     */
    boolean isSupportQueryInAppGoodsLocal();

    /**
     * 查询商品
     * 调用后的返回数据需要和服务端的订单信息对应上，通过商品ID来进行对应
     *
     * @param activity 上下文对象
     * @param skuIds   商品ID集合
     * @param callback 查询商品结果回调
     */
    void queryInAppGoodsLocal(Activity activity, List<InAppGoodsInfo> skuIds, QueryGoodsCallback<InAppGoods> callback);

    /**
     * 游戏玩家引导完成时调用
     *
     * @param context 上下文对象
     * @param role    角色
     */
    void onFinishGuide(Context context, Role role);
}
