/*
 * Connects a Unity game to the GameHub SDK. Unity calls the public methods on the instance
 * returned by game(). Results go back as JSON strings through UnityPlayer.UnitySendMessage to the
 * onCommonResult method of the cysdk_cb_obj object. onCreate must run first, because it sets the
 * static instance, the main-looper handler and the SDK notifiers that turn init, login, logout and
 * pay outcomes into numbered state codes. A single lazily built Role carries zone and character
 * data from enterZone and the role methods into payments, event tracking and plugins.
 */
package com.zenlanor.pz;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.firebase.messaging.MessageForwardingService;
import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.event.GameHubEventTracker;
import com.u17173.gamehub.event.RoleEventName;
import com.u17173.gamehub.exception.InitException;
import com.u17173.gamehub.exception.LoginException;
import com.u17173.gamehub.exception.LogoutException;
import com.u17173.gamehub.exception.PayException;
import com.u17173.gamehub.extend.GameHubExtend;
import com.u17173.gamehub.extend.QueryGoodsCallback;
import com.u17173.gamehub.model.InAppGoods;
import com.u17173.gamehub.model.LoginResult;
import com.u17173.gamehub.model.Order;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.RoleUpdateTimingEnum;
import com.u17173.gamehub.model.UpgradeInfo;
import com.u17173.gamehub.model.User;
import com.u17173.gamehub.notifier.ExitAppNotifier;
import com.u17173.gamehub.notifier.GatewayNotifier;
import com.u17173.gamehub.notifier.InitNotifier;
import com.u17173.gamehub.notifier.LoginNotifier;
import com.u17173.gamehub.notifier.LogoutNotifier;
import com.u17173.gamehub.notifier.PayResultNotifier;
import com.u17173.gamehub.notifier.SwitchLanguageNotifier;
import com.u17173.gamehub.notifier.UpgradeInfoNotifier;
import com.u17173.gamehub.plugin.CustomerServicePlugin;
import com.u17173.gamehub.plugin.PluginManager;
import com.u17173.gamehub.plugin.ReviewPlugin;
import com.u17173.gamehub.plugin.SocialPlugin;
import com.u17173.gamehub.plugin.social.Platform;
import com.u17173.gamehub.plugin.social.ShareInfo;
import com.u17173.gamehub.plugin.social.SocialActionListener;
import com.u17173.gamehub.util.RestAppUtil;
import com.u17173.gamehub.util.StoreUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits mUnityPlayer and its view setup from UnityPlayerActivity. From onStart on, each
 * lifecycle override calls super before forwarding to GameHub, so the engine sees each event
 * before the SDK does.
 */
public class GameActivity extends UnityPlayerActivity {

    /**
     * Used for every log line in this class; being public static and not final, other code can
     * reassign it.
     */
    public static String TAG = "u17173";
    /**
     * Handle to the most recently created instance, set in onCreate. It is read by game() and by
     * the SDK calls that pass activity instead of this. It is null until the first onCreate.
     */
    private static GameActivity activity;
    /**
     * Created in onCreate. Login, logout, pay, account management and customer service post their
     * SDK calls through it, so those methods throw NullPointerException if Unity calls them before
     * onCreate.
     */
    private Handler handler;
    /**
     * Built lazily by getRole and replaced by enterZone. Payments, event tracking, review and
     * customer service all read this one object.
     */
    private Role mRole;

    /**
     * Scene object and method names that receive every JSON result sent by send2Unity.
     */
    private static final String CB_OBJ = "cysdk_cb_obj";
    private static final String CB_FUNC = "onCommonResult";

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is passed through GameHub's wrapLocaleContext before the activity
        // attaches it, so every resource lookup made through this activity uses the returned
        // context. This runs before onCreate, so GameHub.getInstance must already work at this
        // point.
        super.attachBaseContext(GameHub.getInstance().wrapLocaleContext(newBase));
    }

    /**
     * 适配刘海屏
     */
    private void setNotchScreen() {
        // 刘海屏全屏显示FLAG
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // The cutout mode only exists from API 28 (P); SHORT_EDGES lets the window extend into
            // the cutout along the short screen edges. The parameters are read, changed and then
            // written back, because setAttributes is what applies the change to the window.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Creates the role with createRole on first use, so callers never get null. The same object is
     * then returned and changed in place until enterZone replaces it.
     */
    protected Role getRole() {
        if (mRole == null) {
            mRole = createRole();
        }
        return mRole;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any engine player left from an earlier creation is quit and cleared before
        // super.onCreate, so the base class sets up its player on an empty field.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
        super.onCreate(savedInstanceState);
        // The handler and the static instance exist before the notifiers are registered and before
        // GameHub.onCreate runs. This way any callback the SDK fires from then on can reach
        // send2Unity and the posted methods.
        handler = new Handler(Looper.getMainLooper());
        activity = this;
        setSdkNotifier();
        setNotchScreen();
        GameHub.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes the engine and reports window focus as soon as the activity is visible, without
        // waiting for the system's focus callback.
        mUnityPlayer.resume();
        onWindowFocusChanged(true);
        GameHub.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume, pause, stop and destroy each reach GameHub only after the base class has handled
        // them.
        GameHub.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameHub.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameHub.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameHub.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        GameHub.getInstance().onNewIntent(this, intent);
        // 将新的intent数据转发给推送服务
        Intent i = new Intent(this, MessageForwardingService.class);
        // After GameHub has seen the intent, a copy of its extras and data is queued under the
        // message-receive action. The messaging service then handles a notification that reopened
        // the app as an incoming message.
        i.setAction("com.google.android.c2dm.intent.RECEIVE");
        i.putExtras(intent);
        i.setData(intent.getData());
        MessageForwardingService.enqueueWork(this, i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results and permission results are passed to GameHub unchanged, so SDK flows
        // waiting on them can see them.
        GameHub.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GameHub.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the static activity rather than this; the two are the same object as long as only
        // one instance has been created.
        GameHub.getInstance().onConfigurationChanged(activity, newConfig);
    }

    /**
     * 设置SDK结果回调
     */
    private void setSdkNotifier() {
        // Each notifier turns an SDK outcome into a state code for Unity: init 400/401, login
        // 300/301/302, logout 200 and pay 100/101/102. They are registered from onCreate, before
        // GameHub.onCreate runs.
        GameHub.getInstance().setInitNotifier(new InitNotifier() {
            // Sends nothing, so Unity learns that init succeeded only through onAgreePrivacy
            // below.
            @Override
            public void onSuccess() {
            }

            @Override
            public void onAgreePrivacy() {
                try {
                    // Unlike the sendJsonString envelope, this message has no data field. It
                    // carries languageCode at top level next to state_code 400 and the message, so
                    // Unity gets the SDK language together with init success.
                    JSONObject send_obj = new JSONObject();
                    send_obj.put("state_code", 400);
                    send_obj.put("message", "ResultCode.INIT_SUCCESS");
                    send_obj.put("languageCode", getCurrentLanguage());
                    send2Unity(send_obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(InitException e) {
                sendJsonString(401, "", "ResultCode.INIT_FAILED");
            }
        });
        GameHub.getInstance().setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                // Sends the access token as validateInfo, the channel id, and the fixed opcode
                // string under code 300. tokenVerify is the entry that reports a passed server
                // check back to GameHub. If a put throws, the partly filled object is still sent.
                JSONObject send_obj = new JSONObject();
                try {
                    send_obj.put("validateInfo", loginResult.accessToken);
                    send_obj.put("channel_id", loginResult.channelId);
                    send_obj.put("opcode", "10001");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendJsonString(300, send_obj, "ResultCode.LOGIN_SUCCESS");
            }

            @Override
            public void onError(LoginException e) {
                // The exception text is appended with no separator: a message "timeout" yields
                // "ResultCode.LOGIN_FAILEDtimeout". Pay, goods, gateway and share errors build
                // their messages the same way.
                sendJsonString(301, "", "ResultCode.LOGIN_FAILED" + e.getMessage());
            }

            @Override
            public void onCancel() {
                sendJsonString(302, "", "ResultCode.LOGIN_CANCEL");
            }
        });

        GameHub.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.w(TAG, "OnLogoutSuccess:");
                sendJsonString(200, "", "ResultCode.LOGOUT");
            }

            @Override
            public void onError(LogoutException e) {
                // Logout failures are only logged; Unity receives nothing for them.
                Log.e(TAG, "OnLogoutError" + e.getMessage());
            }
        });

        GameHub.getInstance().setPayResultNotifier(new PayResultNotifier() {
            @Override
            public void onSuccess() {
                Log.w(TAG, "支付成功");
                sendJsonString(100, "", "ResultCode.PAY_SUCCESS");
            }

            @Override
            public void onError(PayException e) {
                Log.w(TAG, "支付失败");
                sendJsonString(101, "", "ResultCode.PAY_FAILED" + e.getMessage());
            }

            @Override
            public void onCancel() {
                Log.w(TAG, "支付取消");
                sendJsonString(102, "", "ResultCode.PAY_CANCEL");
            }
        });

        GameHub.getInstance().setExitAppNotifier(new ExitAppNotifier() {

            //退出游戏
            @Override
            public void onExit() {
                // Reached through the exit flow that exit() hands to GameHub. System.exit(0) ends
                // the process at once, so onPause, onStop and onDestroy do not run afterwards.
                System.exit(0);
            }
        });
    }

    public void initSdk() {
        // onCreate does not call init, so Unity must call initSdk. The outcome arrives through the
        // init notifier as 400 or 401, not as a return value.
        GameHub.getInstance().init(this);
    }

    public void showToast(String msg) {
        Toast.makeText(GameActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Unity's way to reach the activity; it returns null before onCreate has run.
     */
    public static GameActivity game() {
        return activity;
    }

    /**
     * 登录
     */

    public void login() {
        // Runs on the main thread through the handler. The outcome comes back asynchronously
        // through the login notifier as 300, 301 or 302.
        handler.post(() -> GameHub.getInstance().login(activity));
    }

    /**
     * 注销
     */
    public void logout() {
        handler.post(() -> GameHub.getInstance().logout(activity));
    }

    public void tokenVerify(boolean result, String uid, String token) {
        // Only a passed check is reported. When result is false, neither GameHub nor Unity hears
        // anything.
        if (result) {
            User user = new User();
            user.id = uid;
            user.name = token;
            GameHub.getInstance().onTokenVerifySuccess(this, user);
            Log.w(TAG, "Token二次校验成功" + uid);
        }
    }

    /**
     * 支付
     */
    public void pay() {
        // The order is built on the calling thread from the current role, and only the SDK call is
        // posted. The outcome arrives through the pay notifier.
        Role role = getRole();

        Order order = new Order();
        order.cpOrderId = System.currentTimeMillis() + "";
        order.goodsId = "2";
        order.goodsName = "演示商品";
        order.roleId = role.id;
        order.roleName = role.name;
        order.zoneId = role.zoneId;
        order.zoneName = role.zoneName;
        order.passBackParams = "passBack";
        order.amount = 0.01;
        order.goodsCount = 1;
        handler.post(() -> GameHub.getInstance().pay(activity, order));
    }

    /**
     * 支付
     */
    public void pay(String cpOrderId, String goodsName, int cnt, int price) {
        Role role = getRole();

        Order order = new Order();
        order.cpOrderId = System.currentTimeMillis() + "";
        order.goodsId = cpOrderId;
        order.goodsName = goodsName;
        order.roleId = role.id;
        order.roleName = role.name;
        order.zoneId = role.zoneId;
        order.zoneName = role.zoneName;
        order.passBackParams = "passBack";
        order.amount = 0.01;
        order.goodsCount = 1;
        handler.post(() -> GameHub.getInstance().pay(activity, order));
    }

    /**
     * 支付
     */
    public void pay(String goodsName, int count, String goodsId, String cpOrderId, double price
            , String extend, String serverId, String passBackParams, String extendBackParams,
                    String gameGoodsId, int price2, int price3) {
        // Every order field comes from the arguments or the current role. The role's zone and
        // identity come from enterZone and from gameStarted or roleCreate, so paying before those
        // calls sends the empty values set by createRole.
        Role role = getRole();

        Order order = new Order();
        order.cpOrderId = cpOrderId;
        order.goodsId = goodsId;
        order.goodsName = goodsName;
        order.goodsCount = count;
        order.amount = price;
        order.zoneId = role.zoneId;
        order.zoneName = role.zoneName;
        order.roleId = role.id;
        order.roleName = role.name;
        order.passBackParams = passBackParams;
        order.gameGoodsId = gameGoodsId;

        // Dumps each order field on its own line, so a payment can be checked against what the SDK
        // receives.
        Log.w(TAG, "发起支付" + goodsName + "\norder.cpOrderId    " + order.cpOrderId +
                "\norder.goodsId  " + order.goodsId + "\norder.gameGoodsId  " + order.gameGoodsId +
                "\norder.goodsName    " + order.goodsName + "\norder.goodsCount   " + order.goodsCount +
                "\norder.amount   " + order.amount + "\norder.zoneId   " + order.zoneId +
                "\norder.zoneName " + order.zoneName + "\norder.roleId   " + order.roleId +
                "\norder.roleName " + order.roleName + "\norder.passBackParams   " + order.passBackParams);
        handler.post(() -> GameHub.getInstance().pay(activity, order));
    }

    /**
     * 进入游戏
     */

    public void gameStarted(String role_id, String role_name, int level, String profession_id, String profession_name, String power) {
        Role role = getRole();

        role.id = role_id;
        role.name = role_name;
        role.level = level;
        role.professionId = profession_id;
        role.professionName = profession_name;
        // Power arrives as text and is parsed with Long.parseLong, so "15000" becomes 15000L.
        // Non-numeric text throws NumberFormatException before updateRole runs, but the fields
        // above are already changed on the shared role.
        role.power = Long.parseLong(power);

        // The timing value tells GameHub which moment this report marks. roleCreate and
        // roleUpgrade report the same role object with ROLE_CREATE and ROLE_LEVEL_UP.
        GameHub.getInstance().updateRole(this, role, RoleUpdateTimingEnum.ROLE_ENTER_GAME);

        Log.w(TAG, "gameStart " + showRoleInfo());
    }

    /**
     * 角色创建
     */

    public void roleCreate(String role_id, String role_name, int level, String profession_id, long createTime) {
        // Only id, name, level and profession id are set here; power and profession name keep
        // whatever the role already held.
        Role role = getRole();

        role.id = role_id;
        role.name = role_name;
        role.level = level;
        role.professionId = profession_id;

        GameHub.getInstance().updateRole(this, role, RoleUpdateTimingEnum.ROLE_CREATE);

        Log.w(TAG, "roleCreate " + showRoleInfo());
    }

    /**
     * 等级提升
     */

    public void roleUpgrade(int level, String profession_id) {
        Role role = getRole();

        // Only level and profession id change; identity and zone come from earlier calls on the
        // same role object.
        role.level = level;
        role.professionId = profession_id;

        GameHub.getInstance().updateRole(this, role, RoleUpdateTimingEnum.ROLE_LEVEL_UP);

        Log.w(TAG, "roleUpgrade " + showRoleInfo());
    }

    /**
     * 进入区服
     */

    public void enterZone(String zone_id, String zone_name) {
        // The role is replaced first, so identity and level from a previous zone do not carry into
        // the new one. roleCreate or gameStarted must set them again afterwards.
        mRole = createRole();
        Role role = getRole();

        role.zoneId = zone_id;
        role.zoneName = zone_name;

        GameHub.getInstance().enterZone(activity, zone_id, zone_name);

        Log.w(TAG, "enterZone " + showRoleInfo());
    }

    /**
     * 账号管理
     */
    public void accountManage() {
        // When the SDK offers no account management screen, the call does nothing and Unity gets
        // no reply.
        if (GameHubExtend.getInstance().isSupportShowAccountManage()) {
            handler.post(() -> GameHubExtend.getInstance().showAccountManage(activity));
        }
    }

    /**
     * 第三方客服服务
     */

    public void startCustomerService() {
        // The role is read on the calling thread and captured by the posted call. Without the
        // plugin, only a log line is written.
        CustomerServicePlugin plugin = PluginManager.getInstance().getCustomerServicePlugin();
        if (plugin != null) {
            Role role = getRole();
            handler.post(() -> plugin.startCustomerService(activity, role, 1, null));
        } else {
            Log.w(TAG, "未集成客服插件");
        }
    }

    /**
     * 实例化Role
     */
    public Role createRole() {
        // Every string field starts empty and every number at zero, so a fresh role carries no
        // null strings into orders, logs or reports.
        Role role = new Role();

        role.id = "";
        role.zoneId = "";
        role.zoneName = "";
        role.name = "";
        role.level = 0;
        role.power = 0L;
        role.professionId = "";
        role.professionName = "";
        return role;
    }

    public String showRoleInfo() {
        Role role = getRole();

        // Builds one labelled line per field. The role update methods use this text for their log
        // output.
        String result = "UID：" + GameHub.getInstance().getUser().id + "\n区服ID：" + role.zoneId + "\n区服名称：" + role.zoneName +
                "\n角色ID：" + role.id + "\n角色名称：" + role.name + "\n角色等级：" + role.level + "\n角色战力：" + role.power +
                "\n角色职业ID：" + role.professionId + "\n角色职业名称：" + role.professionName;
        return result;
    }

    public void goodsData() {
        // When local price lookup is not supported, the method returns after logging, and Unity
        // receives neither 800 nor 801.
        if (!GameHubExtend.getInstance().isSupportQueryInAppGoodsLocal()) {
            Log.w(TAG, "不支持查询本地化价格接口");
            return;
        }
        GameHubExtend.getInstance().queryInAppGoodsLocal(activity, new QueryGoodsCallback<InAppGoods>() {
            @Override
            public void onSuccess(List<InAppGoods> inAppGoods) {
                try {
                    JSONArray data_json = new JSONArray();
                    // Builds one JSON object per product, in the order the SDK returned them; an
                    // empty list sends 800 with an empty array. If any put throws, the loop stops
                    // and nothing is sent.
                    for(InAppGoods goods : inAppGoods) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("goods_id", goods.id);
                        jsonObject.put("goods_priceAmountMicros", goods.priceAmountMicros);
                        jsonObject.put("goods_currencySymbol", goods.priceCurrencySymbol);
                        jsonObject.put("goods_name", goods.name);
                        jsonObject.put("goods_describe", goods.description);
                        jsonObject.put("goods_priceString", goods.formattedPrice);
                        jsonObject.put("goods_currencyCode", goods.priceCurrencyCode);
                        jsonObject.put("goods_price", PriceFormat.toDoublePrice(goods.priceCurrencyCode, goods.priceAmountMicros));
                        data_json.put(jsonObject);
                    }
                    Log.w(TAG, "查询成功" + data_json.toString());
                    sendJsonString(800, data_json, "ResultCode.GOODS_SUCCESS");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(int i, String s) {
                // For example, code 3 with text "unavailable" gives "code: 3 message:
                // unavailable". This is appended to ResultCode.GOODS_FAILED and sent as 801.
                String message = "code: " + i + " message: " + s;
                Log.w(TAG, "查询失败，需考虑重试策略" + message);
                sendJsonString(801, "", "ResultCode.GOODS_FAILED" + message);
            }
        });
    }

    public void getGateWay() {
        GameHub.getInstance().getGateway(new GatewayNotifier() {
            @Override
            public void onSuccess(String database) {
                try {
                    // The SDK returns the gateway as text, which is parsed so Unity receives it as
                    // nested JSON under data. Text that is not a JSON object is reported as 1102,
                    // the same code as a fetch error.
                    sendJsonString(1101, new JSONObject(database), "ResultCode.HOST_SUCCESS");
                } catch (JSONException e) {
                    sendJsonString(1102, "", "ResultCode.HOST_FAILED" + e.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                sendJsonString(1102, "", "ResultCode.HOST_FAILED" + throwable.getMessage());
            }
        });
    }

    public void send2Unity(String information) {
        // Every result ends here. UnitySendMessage delivers the string to the method named CB_FUNC
        // on the scene object named CB_OBJ.
        UnityPlayer.UnitySendMessage(CB_OBJ, CB_FUNC, information);
    }


    //发送JSON数据
    public void sendJsonString(int stateCode, String data, String msg) {
        try {
            // All three overloads build the same envelope of state_code, message and data; only
            // the type of data differs. A String stays quoted text, while a JSONObject or
            // JSONArray is nested as real JSON instead of an escaped string.
            JSONObject send_obj = new JSONObject();
            send_obj.put("state_code", stateCode);
            send_obj.put("message", msg);
            send_obj.put("data", data);
            send2Unity(send_obj.toString());
        } catch (JSONException e) {
            // On a JSONException the trace is printed and Unity receives nothing for this result.
            e.printStackTrace();
        }
    }

    public void sendJsonString(int stateCode, JSONObject data, String msg) {
        try {
            JSONObject send_obj = new JSONObject();
            send_obj.put("state_code", stateCode);
            send_obj.put("message", msg);
            send_obj.put("data", data);
            send2Unity(send_obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendJsonString(int stateCode, JSONArray data, String msg) {
        try {
            JSONObject send_obj = new JSONObject();
            send_obj.put("state_code", stateCode);
            send_obj.put("message", msg);
            send_obj.put("data", data);
            send2Unity(send_obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //用户主动上报
    public void log() {
        Role role = new Role();

        role.id = "填入角色ID";
        role.name = "填入角色名称";
        role.zoneId = "填入区服ID";
        role.zoneName = "填入区服名称";
        role.professionId = "填入职业ID";
        role.professionName = "填入职业名称";

        Map<String, String> extras = new HashMap<>();
        extras.put("guild_id", "填入公会ID");
        extras.put("status", "5000");

        GameHubEventTracker.getInstance().onEvent(activity, RoleEventName.GUILD, role, extras);
    }

    public void onFinishGuide() {
        Role role = getRole();
        // Reports tutorial completion to the event tracker with the current shared role.
        GameHubEventTracker.getInstance().onFinishGuide(activity, role);
    }

    public void appraise() {
        Role role = getRole();
        ReviewPlugin reviewPlugin = PluginManager.getInstance().getReviewPlugin();
        // Without the plugin, the method logs and returns. Otherwise the review flow is launched,
        // and its completion is only logged; Unity is not told.
        if (reviewPlugin == null) {
            Log.w(TAG, "应用内评价插件获取失败");
            return;
        }
        reviewPlugin.launch(this, role, new ReviewPlugin.OnReviewFlowListener() {
            @Override
            public void onComplete() {
                Log.w(TAG, "应用内评价流程结束");
            }
        });
    }

    //获取强更信息
    public void getUpgradeInfo() {
        GameHub.getInstance().getUpgradeInfo(new UpgradeInfoNotifier() {
            @Override
            public void onComplete(UpgradeInfo upgradeInfo) {
                boolean isUpgrade = false;//是否更新
                String updateMessage = "";//更新信息（版本更新文案）
                String storeUrl = "";//商店链接
                String updateUrl = "";//更新包链接
                String apkBackupUrl = "";//更新包备用链接
                String md5 = "";//更新包MD5
                boolean force = false;
                int dialogStyle;
                // A null result is treated as no update: the defaults stay, and dialogStyle is 0.
                // isSuccess is true in both branches, so Unity receives a 1301 checkUpdate message
                // either way.
                if (upgradeInfo == null) {
                    Log.w(TAG, "无强更信息");
                    dialogStyle = 0;
                } else {
                    isUpgrade = upgradeInfo.isUpgrade();
                    updateMessage = upgradeInfo.message;
                    storeUrl = upgradeInfo.storeUrl;
                    updateUrl = upgradeInfo.apkUrl;
                    apkBackupUrl = upgradeInfo.apkBackupUrl;
                    md5 = upgradeInfo.apkMd5;
                    force = upgradeInfo.force;
                    dialogStyle = upgradeInfo.dialogStyle;
                }
                JSONObject send_obj = new JSONObject();
                try {
                    send_obj.put("type", "checkUpdate");
                    send_obj.put("isSuccess", true);
                    send_obj.put("isUpdate", isUpgrade);
                    send_obj.put("updateMsg", updateMessage);//版本更新文案
                    send_obj.put("storeUrl", storeUrl);//商店链接，没有时为""
                    send_obj.put("updateUrl", updateUrl);//更新包链接，没有时为""
                    send_obj.put("apkBackupUrl", apkBackupUrl);//更新包备用链接，没有时为""
                    send_obj.put("md5", md5);//更新包md5
                    send_obj.put("force", force);
                    send_obj.put("dialogStyle", dialogStyle);//更新弹窗样式
                    sendJsonString(1301, send_obj, "ResultCode.CHANNEL_EXTEND_CALLBACK");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //打开商店链接
    public void OpenAppStroe(String url) {
        StoreUtil.openStore(url);
    }

    /**
     * 获取当前语言
     */
    public String getCurrentLanguage() {
        String languageCode = GameHub.getInstance().getCurrentLanguage();
        return languageCode;
    }

    /**
     * 获取支持语言列表
     */
    public String getSupportLanguage() {
        List<String> languages = GameHub.getInstance().getSupportLanguages();
        if (languages == null || languages.isEmpty()) {
            Log.w(TAG, "未配置语言列表，无法进行语言切换");
        } else {
            Log.w(TAG, "根据supportLanguages中的语言代码进行语言展示以供用户选择");
        }
        // Returns the list's toString form, e.g. "[en, ja]". An empty or missing list gives "[]".
        return languages == null ? "[]" : languages.toString();
    }

    /**
     * 语言切换
     **/
    public void switchLanguage(String code) {
        // RestAppUtil.reset receives the activity only from onComplete, so it runs after GameHub
        // has finished switching the language.
        GameHub.getInstance().switchLanguage(activity, code, new SwitchLanguageNotifier() {
            @Override
            public void onComplete() {
                RestAppUtil.reset(activity);
            }
        });
    }

    public void exit() {
        // Exit is handed to GameHub. The process is ended later, in the exit notifier registered
        // by setSdkNotifier.
        GameHub.getInstance().exitApp(activity);
    }

    /**
     * 获取当前网络类型
     */
    public String networkType() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Returns the active network's type name, such as "WIFI" or "MOBILE". It returns null when
        // no network is active, so callers must handle null.
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.getTypeName();
        } else {
            return null;
        }
    }

    public void gameEvent(String eventName) {
        // Sends a named custom event with the current role and no extra fields.
        GameHubEventTracker.getInstance().onEvent(activity, eventName, getRole(), null);
    }

    public boolean apiAvailable(int code) {
        return true;
    }

    //测试分享
    public void TestShare() {
        // Builds a fixed image share (shareType 1001) with a hard-coded image address and text. It
        // sends it through share under the first platform key, the same path Unity uses.
        JSONObject post_image_json = new JSONObject();
        try {
            post_image_json.put("imageUrl", "https://iknow-pic.cdn.bcebos.com/d1160924ab18972b50536cb7e5cd7b899e510a65");
            post_image_json.put("text", "lufei");
            post_image_json.put("shareType", 1001);
            share("facebook", post_image_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //分享
    public void share(String socialPlatform, String information) {
        try {
            // optString turns missing keys into empty strings, so callers only need to supply the
            // keys their share type uses.
            JSONObject json_image = new JSONObject(information);
            ShareInfo shareInfo = new ShareInfo
                    .Builder()
                    .text(json_image.optString("text"))
                    .title(json_image.optString("title"))
                    .titleUrl(json_image.optString("titleUrl"))
                    .summary(json_image.optString("summary"))
                    .imageUrl(json_image.optString("imageUrl"))
                    .imagePath(json_image.optString("imagePath"))
                    .musicUrl(json_image.optString("musicUrl"))
                    .webPageUrl(json_image.optString("webPageUrl"))
                    .tag(json_image.optString("tag"))
                    .videoPath(json_image.optString("videoPath"))
                    .build();

            // ShareInfo is built before the plugin check. Without a plugin, the method returns
            // after logging and no 1107 result is sent.
            SocialPlugin plugin = PluginManager.getInstance().getSocialPlugin();
            if (plugin == null) {
                Log.w(TAG, "socialPlugin is null");
                return;
            } else {
                Log.w(TAG, "socialPlugin info: " + information);
            }

            // Every outcome reports code 1107 with shareResultCode 0 for complete, 1 for error and
            // 2 for cancel. Platform and error details are not passed on.
            SocialActionListener listener = new SocialActionListener() {
                @Override
                public void onComplete(Platform platform) {
                    JSONObject send_object = new JSONObject();
                    try {
                        send_object.put("shareResultCode", 0);
                        sendJsonString(1107, send_object, "ResultCode.PLUGIN_RESULT");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    JSONObject send_object = new JSONObject();
                    try {
                        send_object.put("shareResultCode", 2);
                        sendJsonString(1107, send_object, "ResultCode.PLUGIN_RESULT");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    JSONObject send_object = new JSONObject();
                    try {
                        send_object.put("shareResultCode", 1);
                        sendJsonString(1107, send_object, "ResultCode.PLUGIN_RESULT");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            // Platform keys must match exactly, including case. An unknown key throws
            // IllegalStateException, which the JSONException catch below does not handle, so it
            // reaches the caller.
            Platform platform;
            switch (socialPlatform) {
                //Facebook
                case "facebook":
                    platform = Platform.FACEBOOK;
                    break;
                //Twitter
                case "twitter":
                    platform = Platform.TWITTER;
                    break;
                //Instagram
                case "instagram":
                    platform = Platform.INSTAGRAM;
                    break;
                //LinkedIn
                case "linkin":
                    platform = Platform.LINKEDIN;
                    break;
                //Sina Weibo
                case "shareSinaWeibo":
                    platform = Platform.SINA;
                    break;
                //WeChat
                case "shareWX":
                    platform = Platform.WECHAT;
                    break;
                //WeChat Favorites
                case "shareWXFavorite":
                    platform = Platform.WECHAT_FAVORITE;
                    break;
                //WeChat Moments
                case "shareWXMoments":
                    platform = Platform.WECHAT_MOMENTS;
                    break;
                //QQ
                case "shareQQ":
                    platform = Platform.QQ;
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + socialPlatform);
            }
            // shareType is read with getInt, so a missing or non-numeric value throws
            // JSONException, which is caught below with no reply to Unity. 1006 and 1007 both
            // share video, and 1001 and 1004 both share an image. Any other number matches no
            // case, so nothing is shared and the listener never fires.
            switch (json_image.getInt("shareType")) {
                case 1007:
                    //shareType视频1
                    plugin.shareVideo(platform, shareInfo, listener);
                    break;
                case 1006:
                    //shareType视频2
                    plugin.shareVideo(platform, shareInfo, listener);
                    break;
                case 1004:
                    //shareType图集
                    plugin.shareImage(platform, shareInfo, listener);
                    break;
                case 1003:
                    //shareType文本
                    plugin.shareText(platform, shareInfo, listener);
                    break;
                case 1002:
                    //shareType音乐
                    plugin.shareMusic(platform, shareInfo, listener);
                    break;
                case 1001:
                    //shareType图片
                    plugin.shareImage(platform, shareInfo, listener);
                    break;
                case 1000:
                    //shareType网页
                    plugin.shareWebPage(platform, shareInfo, listener);
                    break;
            }
        } catch (JSONException e) {
            // Malformed information text and a missing shareType end here with a printed trace and
            // no message to Unity.
            e.printStackTrace();
        }
    }
}
