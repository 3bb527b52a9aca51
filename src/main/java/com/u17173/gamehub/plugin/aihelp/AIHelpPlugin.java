/*
 * Connects GameHub's customer-service plugin contract to the AIHelp SDK. The constructor splits
 * one configuration string into app id, app key, domain and entrance id. onApplicationInit passes
 * the key, domain and app id to AIHelpSupport.init together with a language code.
 * startCustomerService later pushes the current user, role and extras into AIHelp's user info,
 * then opens the chat for the stored entrance id. The remaining lifecycle and event callbacks do
 * nothing here.
 */
package com.u17173.gamehub.plugin.aihelp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.u17173.easy.common.EasyLanguage;
import com.u17173.easy.common.EasyLocale;
import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.config.InitConfig;
import com.u17173.gamehub.data.model.ServerConfig;
import com.u17173.gamehub.logger.GameHubLogger;
import com.u17173.gamehub.model.Role;
import com.u17173.gamehub.model.User;
import com.u17173.gamehub.plugin.CustomerServicePlugin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class AIHelpPlugin implements CustomerServicePlugin {
    private static final String TAG = "AIHelpPlugin";

    /**
     * app id
     */
    private String mAppId;
    /**
     * app key
     */
    private String mAppKey;
    /**
     * domain
     */
    private String mDomain;
    /**
     * entrance id
     */
    private String mEntranceId;

    /**
     * Expects exactly four fields separated by "||", in order: "id||key||domain||entrance" gives
     * four parts. String.split drops trailing empty strings, so "id||key||domain||" yields only
     * three parts and throws IllegalArgumentException. A null string throws NullPointerException.
     */
    public AIHelpPlugin(String params) {
        String[] p = params.split("\\|\\|");
        if (p.length != 4) {
            throw new IllegalArgumentException("AIHelpPlugin params error!");
        }
        mAppId = p[0];
        mAppKey = p[1];
        mDomain = p[2];
        mEntranceId = p[3];
    }

    @Override
    public void startCustomerService(Activity activity, Role role, int vipLevel, HashMap<String, String> extras) {

        User user = GameHub.getInstance().getUser();
        UserConfig.Builder userConfigBuilder = new UserConfig.Builder();
        // With no logged-in user, the device id is used as the AIHelp user id, and the custom data
        // holds only the extras; vipLevel and role are not sent. Otherwise the user id, the name
        // and a tag of "vip" plus vipLevel are set, so vipLevel 3 gives the tag "vip3".
        if (user == null) {
            // 先给个默认的 userId，以免咨询记录查询不到
            userConfigBuilder.setUserId(GameHub.getInstance().getDeviceId());

            // customData，extras 提交过来的自定义信息
            if (extras != null) {
                // If a put throws JSONException, setCustomData is skipped, but the device-id user
                // id stays set.
                try {
                    JSONObject customData = new JSONObject();
                    for (Map.Entry<String, String> entry : extras.entrySet()) {
                        customData.put(entry.getKey(), entry.getValue());
                    }
                    userConfigBuilder.setCustomData(customData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            // userId
            // 必须设置，设为用户在游戏里的user ID，有条件最好用uuid或者哈希后的值，请勿使用用户名等易被他人录到的信息，可能会被他人查询到
            userConfigBuilder.setUserId(user.id)
                    // userName
                    .setUserName(user.name)
                    // userTags 用户分级
                    .setUserTags("vip" + vipLevel);

            // Role fields are written first and extras after. JSONObject.put overwrites an
            // existing key, so an extras key such as "zoneId" or "roleLevel" replaces the role
            // value. A JSONException skips setCustomData, while the id, name, tag and server id
            // already set remain.
            try {
                // customData 自定义信息
                JSONObject customData = new JSONObject();
                if (role != null) {

                    // serverId
                    userConfigBuilder.setServerId(role.zoneId);

                    customData.put("zoneId", role.zoneId);
                    customData.put("zoneName", role.zoneName);
                    customData.put("roleId", role.id);
                    customData.put("roleName", role.name);
                    customData.put("roleLevel", role.level);
                    customData.put("rolePower", role.power);
                } else {
                    GameHubLogger.getInstance().w(TAG, "role is null");
                }

                // extras 提交过来的自定义信息
                if (extras != null) {
                    for (Map.Entry<String, String> entry : extras.entrySet()) {
                        customData.put(entry.getKey(), entry.getValue());
                    }
                }
                userConfigBuilder.setCustomData(customData.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 更新到AIHelp用户信息上下文上
        AIHelpSupport.updateUserInfo(userConfigBuilder.build());

        new ConversationConfig.Builder()
                // 总是展示与人工客服对话的入口
                .setAlwaysShowHumanSupportButtonInBotPage(true);

        // 显示聊天页面
        AIHelpSupport.show(mEntranceId);
    }

    @Override
    public void onApplicationInit(Application application, InitConfig initConfig) {
        // Overseas builds pass a language derived from EasyLocale's current locale, such as
        // "zh-TW" or "en"; other builds pass an empty language string. The call uses mAppKey,
        // mDomain and mAppId from the constructor.
        if (GameHub.getInstance().getEnv().isOverseas()) {
            String language = toSdkLanguage(EasyLocale.getInstance().getLocale());
            GameHubLogger.getInstance().d(TAG, "set sdk language=" + language);
            AIHelpSupport.init(application, mAppKey, mDomain, mAppId, language);
        } else {
            // 国内不做多语言支持
            AIHelpSupport.init(application, mAppKey, mDomain, mAppId, "");
        }
    }

    /**
     * No-op; this plugin does not react to token verification, server config sync or locale
     * completion.
     */
    @Override
    public void onTokenVerifySuccess(String openId) {

    }

    /**
     * Maps a Locale to the language string passed to AIHelp. Chinese locales become "zh-TW" for
     * Traditional script and "zh-CN" otherwise. Any other locale keeps only its language code, so
     * en_US gives "en" and the region is dropped.
     */
    private String toSdkLanguage(Locale locale) {
        String sdkLanguage;

        if (EasyLanguage.isChinese(locale.getLanguage())) {
            if (EasyLanguage.isHant(locale)) {
                sdkLanguage = "zh-TW";
            } else {
                sdkLanguage = "zh-CN";
            }
        } else {
            sdkLanguage = locale.getLanguage();
        }
        return sdkLanguage;
    }

    @Override
    public void onSyncServerConfig(ServerConfig config) {

    }

    @Override
    public void onLocaleInitComplete(Application application, InitConfig initConfig) {

    }

    /**
     * 生命周期函数
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
