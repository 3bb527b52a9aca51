package com.zenlanor.pz;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏代码转换桥，保留所有的方法名，转到对应的平台SDK，如果平台SDK不提供，在这里需要处理下
 */

public class GameBridge {

    public static void initSDK() {
        GameActivity.game().initSdk();
    }

    public static void login() {
        GameActivity.game().login();
    }


    public static void tokenVerify(boolean b, String uid, String token) {
        GameActivity.game().tokenVerify(b,uid,token);
    }

    public static void enterServer(int zone, String zoneName) {
        // The platform call takes the zone id as a string, so the int is converted.
        GameActivity.game().enterZone(String.valueOf(zone), zoneName);
    }

    public static void gameStarted(String roleId, String roleName, int roleLevel, String serverId, String serverName, String otherInfo) {
        GameActivity.game().gameStarted(roleId, roleName, roleLevel, serverId, serverName, otherInfo);
    }

    public static void getHost() {
        GameActivity.game().getGateWay();
    }

    public static void goodsData() {
        GameActivity.game().goodsData();
    }

    public static void roleCreate(String roleName, String roleId, int roleLevel, String zoneId, long timestamp) {
        GameActivity.game().roleCreate(roleName, roleId, roleLevel, zoneId, timestamp);
    }

    public static void roleUpgrade(int roleLevel, String battlePower) {
        GameActivity.game().roleUpgrade(roleLevel, battlePower);
    }

    public static boolean apiAvailable(int source) {
        return GameActivity.game().apiAvailable(source);
    }

    public static boolean pluginAvailable(String pluginName) {
        // Returns true for every name without checking the plugin.
        return true;
    }

    public static void pay(String productId, String productName, int quantity,int payType) {
        GameActivity.game().pay(productId,productName,quantity,payType);
    }

    public static void pay(String orderId, int payType, String itemId, String itemName, double price,  String currency, String extra, String scene, String countryInfo,  String cpData, int quantity, int payScene) {
        GameActivity.game().pay(orderId,payType,itemId,itemName,price,currency,extra,scene,countryInfo,cpData,quantity,payScene);

    }

    /**
     * 登出按钮
     */
    public static void logout() {
        GameActivity.game().logout();
    }

    /**
     * 退出游戏
     */
    public static void exit() {
        GameActivity.game().exit();
    }

    /**
     * 切换账号
     */
    public static void switchUser() {
        // Same call as userCenter; both open the platform account management.
        GameActivity.game().accountManage();
    }

    /**
     * 用户中心
     */
    public static void userCenter() {
        GameActivity.game().accountManage();
    }

    public static void serviceCenter() {
        GameActivity.game().startCustomerService();
    }

    public static void gameEvent(String eventContent) {
       GameActivity.game().gameEvent(eventContent);
    }

    public static void killGame() {
        // Same call as exit.
        GameActivity.game().exit();
    }

    public static void showToast(final String msg) {
        GameActivity.game().showToast(msg);
    }


    /**
     * Accepted so callers can invoke it, but it does nothing here, like the other empty methods
     * below.
     */
    public static void payWilful(String orderNo, double price, String currency,int payType, int scene) {
    }


    public static void certificationInfo(String sdkVersion) {
    }

    public static void certificationIntent() {

    }

    public static void otherVerify(String info) {
    }

    public static void fps(int fps) {
    }

    public static void currencyReqMet(String action, String msg, String... sdkVersion) {
    }
    public static void currencyReqMetJson(String action, String msg,String data) {
        // Only the SharePlugin action is handled; the message "test" runs the test share instead
        // of sharing the data.
        if(TextUtils.equals(action,"SharePlugin")){
            if(TextUtils.equals(msg,"test")){
                GameActivity.game().TestShare();
            }
            else {
                GameActivity.game().share(msg,data);
            }
        }

        // This warning is written on every call, including SharePlugin calls that were handled.
        Log.w(GameActivity.TAG, "currencyReqMetJson no "+ action +msg+data);
    }

    public static void channelExtend(String pluginName, String json) {
        Log.w(GameActivity.TAG, "channelExtend  "+ pluginName +json);
        // Only this plugin name is dispatched; any other name is only logged above.
        if(TextUtils.equals(pluginName,"3158")) {
            try {
                JSONObject rootObject = new JSONObject(json);
                // A missing "type" throws JSONException, so nothing is dispatched and only the
                // trace is printed.
                String type = rootObject.getString("type");
                switch (type)
                {
                    case "accountManage":
                        // Goes through userCenter, so it opens the same account management as
                        // switchUser.
                        userCenter();
                        break;
                    case "appraise":
                        GameActivity.game().appraise();
                        break;
                    case "checkUpdate":
                        GameActivity.game().getUpgradeInfo();
                        break;
                    case "finishGuide":
                        GameActivity.game().onFinishGuide();
                        break;
                    case "openAppStore":
                        // A missing "storeUrl" likewise ends the call without opening the store.
                        String storeUrl = rootObject.getString("storeUrl");
                        GameActivity.game().OpenAppStroe(storeUrl);
                        break;
                    default:
                        Log.w(GameActivity.TAG, "channelExtend no " + type);
                        break;

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 只解析参数，解析结果未被使用
    public static void callFunctionBaas(int providerType, String clsName, String methodName, boolean report,  String args, String type, boolean async) {
        try {
            // Null or empty args skip parsing entirely.
            if(!TextUtils.isEmpty(args))
            {
                JSONObject data = new JSONObject(args);
                Stack<JSONObject> stack = new Stack<JSONObject>();
                stack.push(data);
                JsonToMap(stack, new HashMap<>());
            }

            // type is parsed only so that malformed JSON raises the caught JSONException; the
            // object is discarded.
            if(!TextUtils.isEmpty(type))
            new JSONObject(type);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // 嵌套的对象压栈后递归展开，所有键值放入同一个map
    private static Map<String, String> JsonToMap(Stack<JSONObject> stack, Map<String,String> map) throws IOException, JSONException {

        if (stack == null && stack.pop() == null) return null;
        JSONObject data = stack.pop();
        Iterator<String> iterator = data.keys();
        while (iterator.hasNext()){
            String key =  iterator.next();
            Object  value = data.get(key);
            // A nested object is pushed and then popped by the recursive call. All levels share
            // one map, so a key seen again at any depth overwrites the earlier value. For example,
            // {"a":1,"b":{"a":2}} leaves a=2. Arrays and other values are stored as their
            // String.valueOf text.
            if(value instanceof JSONObject){
                stack.push((JSONObject) value);
                JsonToMap(stack, map);
            }
            else{
                map.put(key, String.valueOf(value));
            }
        }
        return map;
    }

    public static String getCurrentLanguage() {
        return GameActivity.game().getCurrentLanguage();
    }

    public static String getSupportLanguage() {
        return GameActivity.game().getSupportLanguage();
    }

    public static void switchLanguage(String language) {
        GameActivity.game().switchLanguage(language);
    }

    public static void isAuthention() {
    }

    public static void replaceOrder() {
    }

    public static void payHistoryView() {
    }

    public static void payHistory(int count, int skip) {
    }

    public static void permissionReRequest(String msg1,String msg2,String msg3,String msg4,boolean bol,String... sdkVersion){
    }

    public static void showBindingView() {
    }
}
