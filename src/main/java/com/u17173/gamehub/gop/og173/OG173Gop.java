/*
 * Adapter that binds the hub's platform contract to the OG173 SDK. Application init starts the
 * SDK, registers its login and logout notifiers, and queues a delayed init-complete task; all of
 * these route back through GopNotifyHandler. Hub models such as orders, roles, role timings and
 * store items are copied field by field into the SDK's own types and back. Every activity
 * lifecycle callback is forwarded unchanged, and optional features not overridden here fall back
 * to the GameOperationPlatformIsp defaults.
 */
package com.u17173.gamehub.gop.og173;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.data.model.InAppGoodsInfo;
import com.u17173.gamehub.exception.LoginException;
import com.u17173.gamehub.exception.PayException;
import com.u17173.gamehub.extend.MobileBindCallback;
import com.u17173.gamehub.extend.QueryGoodsCallback;
import com.u17173.gamehub.gop.GameOperationPlatformIsp;
import com.u17173.gamehub.gop.GopNotifyHandler;
import com.u17173.gamehub.logger.GameHubLogger;
import com.u17173.gamehub.model.InAppGoods;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.User;
import com.u17173.gamehub.notifier.AgreementAuthNotifier;
import com.u17173.gamehub.util.GoodsUtil;
import com.u17173.gamehub.util.UrlEncodeUtil;
import com.u17173.og173.AuthResultCallback;
import com.u17173.og173.InitDelayTaskController;
import com.u17173.og173.LogoutNotifier;
import com.u17173.og173.OG173;
import com.u17173.og173.PayResultCallback;
import com.u17173.og173.event.EventTracker;
import com.u17173.og173.model.LoginResult;
import com.u17173.og173.model.Role;
import com.u17173.og173.model.RoleUpdateTimingEnum;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OG173Gop extends GameOperationPlatformIsp {

    @Override
    public void onApplicationInit(Application application) {
        // Init comes first; setSdkNotifier then registers the notifiers through
        // OG173.getInstance().
        OG173.init(application);
        setSdkNotifier();
    }

    @Override
    public void onLocaleInitComplete(Application application) {
        // Hands the SDK the hub's device id together with the cmbi value from the init config.
        OG173.getInstance().setPubDid(GameHub.getInstance().getDeviceId(), GameHub.getInstance().getInitConfig().cmbi);
    }

    @Override
    public boolean isSupportShowAccountManage() {
        return true;
    }

    @Override
    public boolean isSupportCustomerService() {
        // Support is decided by the SDK at run time instead of being fixed like the other
        // isSupport answers here.
        return OG173.getInstance().supportCustomerService();
    }

    @Override
    public void startCustomerService(Activity activity, com.u17173.gamehub.model.Role role, int gameMoneyAmount, HashMap<String, String> attachInfo) {
        OG173.getInstance().startCustomerService(activity, wrapperRole(role), gameMoneyAmount, attachInfo);
    }

    @Override
    public boolean isSupportQueryInAppGoodsLocal() {
        return true;
    }

    @Override
    public void queryInAppGoodsLocal(Activity activity, List<InAppGoodsInfo> goodsInfoList, final QueryGoodsCallback<InAppGoods> callback) {
        // The SDK queries by id, so the goods info list is first reduced to an id list by
        // GoodsUtil.
        List<String> idList = GoodsUtil.toIds(goodsInfoList);
        OG173.getInstance().queryInAppGoodsLocal(activity, idList, new com.u17173.og173.billing.query.QueryGoodsCallback<com.u17173.og173.data.model.InAppGoods>() {
            @Override
            public void onSuccess(List<com.u17173.og173.data.model.InAppGoods> list) {
                // A null callback is tolerated on both branches, and the result is then discarded.
                if (callback == null) {
                    return;
                }

                // Each SDK item is copied into a new hub InAppGoods in the same order; an empty
                // SDK list yields an empty list.
                List<InAppGoods> goodsList = new ArrayList<>();
                for (com.u17173.og173.data.model.InAppGoods goods : list) {
                    InAppGoods inAppGoods = new InAppGoods();
                    inAppGoods.id = goods.id;
                    inAppGoods.name = goods.name;
                    inAppGoods.description = goods.description;
                    inAppGoods.formattedPrice = goods.formattedPrice;
                    inAppGoods.priceAmountMicros = goods.priceAmountMicros;
                    inAppGoods.priceCurrencyCode = goods.priceCurrencyCode;
                    inAppGoods.priceCurrencySymbol = goods.priceCurrencySymbol;
                    goodsList.add(inAppGoods);
                }

                callback.onSuccess(goodsList);
            }

            @Override
            public void onError(int i, String s) {
                if (callback != null) {
                    callback.onError(i, s);
                }
            }
        });
    }

    @Override
    public String getChannelId() {
        // Fixed channel identifier, overriding the base's null.
        return "o17173";
    }

    @Override
    public String getChannelVersion() {
        return "2.7.0";
    }

    @Override
    public String getPackId() {
        return "default";
    }

    /**
     * Same answers as the base defaults, so mobile binding stays unavailable for this channel.
     */
    @Override
    public boolean isBindMobile() {
        return false;
    }

    @Override
    public boolean isSupportBindMobile() {
        return false;
    }

    @Override
    public void bindMobile(Activity activity, boolean force, MobileBindCallback callback) {
        // do nothing.
    }

    @Override
    public void login(Activity activity) {
        OG173.getInstance().login(activity);
    }

    @Override
    public void onTokenVerifySuccess(Activity activity, User user) {
        // do nothing.
    }

    @Override
    public void logout(Activity activity) {
        OG173.getInstance().logout(activity);
    }

    @Override
    public void enterZone(Activity activity, String zoneId, String zoneName) {
        // Entering a zone is only reported to the SDK's event tracker.
        EventTracker.getInstance().onEnterZone(activity, zoneId, zoneName);
    }

    @Override
    public void pay(Activity activity, Order order, String extra) {
        // Every hub order field is copied across; currency goes through getCurrency() instead of a
        // direct field read.
        com.u17173.og173.model.Order ogOrder = new com.u17173.og173.model.Order();
        ogOrder.cpOrderId = order.cpOrderId;
        ogOrder.zoneId = order.zoneId;
        ogOrder.zoneName = order.zoneName;
        ogOrder.roleId = order.roleId;
        ogOrder.roleName = order.roleName;
        ogOrder.goodsId = order.goodsId;
        ogOrder.gameGoodsId = order.gameGoodsId;
        ogOrder.goodsName = order.goodsName;
        ogOrder.goodsCount = order.goodsCount;
        ogOrder.amount = order.amount;
        ogOrder.passBackParams = order.passBackParams;
        ogOrder.currency = order.getCurrency();

        OG173.getInstance().pay(activity, ogOrder, new PayResultCallback() {
            @Override
            public void onSuccess() {
                GopNotifyHandler.onPaySuccess();
            }

            @Override
            public void onCancel() {
                GopNotifyHandler.onPayCancel();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The SDK code is kept in the message and replaced by the fixed hub code -2002.
                // For example, message "failed" with code 3 becomes PayException(-2002,
                // "failed(3)").
                errorMessage += "(" + errorCode + ")";
                GopNotifyHandler.onPayError(new PayException(-2002, errorMessage));
            }
        });
    }

    @Override
    public void updateRole(Activity activity, com.u17173.gamehub.model.Role role, com.u17173.gamehub.model.RoleUpdateTimingEnum timing) {
        RoleUpdateTimingEnum ogTiming;
        // Switching on a null timing throws NullPointerException. ROLE_CREATE maps to CREATE_ROLE,
        // ROLE_ENTER_GAME keeps its name, and every other hub timing is reported as ROLE_UP_LEVEL.
        switch (timing) {
            case ROLE_CREATE:
                ogTiming = RoleUpdateTimingEnum.CREATE_ROLE;
                break;

            case ROLE_ENTER_GAME:
                ogTiming = RoleUpdateTimingEnum.ROLE_ENTER_GAME;
                break;

            default:
                ogTiming = RoleUpdateTimingEnum.ROLE_UP_LEVEL;
                break;
        }

        OG173.getInstance().updateRole(activity, wrapperRole(role), ogTiming);
    }

    /**
     * Builds the SDK role from a hub role; a null role throws NullPointerException. Power is
     * converted to text, so 1500 becomes "1500".
     */
    private Role wrapperRole(com.u17173.gamehub.model.Role role) {
        Role ogRole = new Role();
        ogRole.zoneId = role.zoneId;
        ogRole.zoneName = role.zoneName;
        ogRole.id = role.id;
        ogRole.name = role.name;
        ogRole.level = role.level;
        ogRole.professionId = role.professionId;
        ogRole.professionName = role.professionName;
        ogRole.power = String.valueOf(role.power);
        return ogRole;
    }

    @Override
    public void exitApp(Activity activity) {
        // do nothing.
    }

    @Override
    public void showAccountManage(Activity activity) {
        OG173.getInstance().manageAccount(activity);
    }

    private void setSdkNotifier() {
        // Channel login success is not reported directly; doGP173Login first turns the SDK result
        // into a token for the hub server login.
        OG173.getInstance().setLoginNotifier(new com.u17173.og173.LoginNotifier() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                doGP173Login(loginResult);
            }

            @Override
            public void onCancel() {
                GopNotifyHandler.onLoginCancel();
            }

            @Override
            public void onError(com.u17173.og173.exception.LoginException e) {
                GopNotifyHandler.onLoginError(e);
            }

        });

        // The SDK logout notifier has only a completion callback, so a logout from this channel
        // always ends in onLogoutSuccess.
        OG173.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onComplete() {
                GopNotifyHandler.onLogoutSuccess();
            }
        });

        // Init completion is reported through InitDelayTaskController instead of immediately.
        InitDelayTaskController.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                GopNotifyHandler.onInitComplete();
            }
        });
    }

    private void doGP173Login(LoginResult loginResult) {
        String token;
        try {
            // The SDK result must be a JSON object with fields user_agent, app_id and
            // authorization. Invalid JSON makes the constructor throw JSONException, and a missing
            // field makes getString throw it.
            JSONObject jsonObject = new JSONObject(loginResult.getResult());
            String clientUserAgent = jsonObject.getString("user_agent");
            String clientAppId = jsonObject.getString("app_id");
            String authorization = jsonObject.getString("authorization");
            // The three values form one query string, such as
            // access_token=A&client_app_id=B&client_ua=C, which UrlEncodeUtil encodes as a whole
            // to become the token.
            token = UrlEncodeUtil.encode("access_token=" + authorization + "&client_app_id=" + clientAppId + "&client_ua=" + clientUserAgent);
        } catch (JSONException e) {
            e.printStackTrace();
            // Both parse failures report straight to the hub login notifier on the current thread,
            // without posting to the main thread or setting sIsLogout.
            GameHub.getInstance().getLoginNotifier().onError(new LoginException(0, "17173 channel login result invalid", e));
            return;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            GameHub.getInstance().getLoginNotifier().onError(new LoginException(0, "17173 channel login result invalid", e));
            return;
        }

        // Open id and open token are sent empty, so only the encoded token carries the channel
        // credentials.
        GopNotifyHandler.onLoginSuccess("", "", token);
    }

    @Override
    public void authAgreement(Activity activity, final AgreementAuthNotifier notifier) {
        GameHubLogger.getInstance().d(GameHub.TAG, "OG173Gop authAgreement");
        OG173.getInstance().authAgreement(activity, new AuthResultCallback() {
            @Override
            public void onReject() {
                // A null notifier is accepted, and the SDK's answer is then ignored.
                if (notifier != null) {
                    notifier.onReject();
                }
            }

            @Override
            public void onAgree() {
                if (notifier != null) {
                    notifier.onAgree();
                }
            }
        });
    }

    @Override
    public void onCreate(Activity activity) {
        // The lifecycle, permission, activity result, configuration and intent callbacks from here
        // down are each forwarded to the SDK unchanged.
        OG173.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        OG173.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        OG173.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        OG173.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        OG173.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        OG173.getInstance().onDestroy(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, final int requestCode, String[] permissions, final int[] grantResults) {
        OG173.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        OG173.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        OG173.getInstance().onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        OG173.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onFinishGuide(Context context, com.u17173.gamehub.model.Role role) {
        // The SDK call needs an Activity, so a plain Context makes this method do nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        // Guide completion uses the SDK's FINISH_GUIDE timing, which the switch in updateRole
        // never produces.
        OG173.getInstance().updateRole((Activity) context, wrapperRole(role), RoleUpdateTimingEnum.FINISH_GUIDE);
    }

}
