/*
 * Customer service plugin that opens an AIHelp support entrance. The constructor parses a
 * four-part configuration string. onApplicationInit initializes the AIHelp SDK with that
 * configuration and a language taken from the current locale. startCustomerService later pushes
 * user identity and custom data to the SDK and then shows the configured entrance.
 * onApplicationInit must therefore run before startCustomerService, and the other lifecycle
 * callbacks are left empty.
 */
package com.u17173.og173.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.u17173.easy.common.EasyLanguage;
import com.u17173.easy.common.EasyLocale;
import com.u17173.og173.OG173;
import com.u17173.og173.config.InitConfig;
import com.u17173.og173.log.OG173Logger;
import com.u17173.og173.model.Role;
import com.u17173.og173.user.UserManager;
import com.u17173.passport.model.User;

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
     * Configuration parts taken from the constructor string; all four are set once and only read
     * afterwards.
     */
    private String mAppId;
    private String mAppKey;
    private String mDomain;
    private String mEntranceId;

    public AIHelpPlugin(String param) {
        // The parameter is split on the literal separator "||" and must give exactly four parts,
        // in the order app id, app key, domain, entrance id, e.g. "a||b||c||d". String.split drops
        // trailing empty parts, so "a||b||c||" gives three parts and throws.
        String[] data = param.split("\\|\\|");
        if (data.length != 4) {
            throw new IllegalArgumentException("AIHelpPlugin params error!");
        }

        mAppId = data[0];
        mAppKey = data[1];
        mDomain = data[2];
        mEntranceId = data[3];
    }

    /**
     * Maps a locale to the language code the SDK receives. Chinese becomes zh-TW for traditional
     * script and zh-CN otherwise, and any other locale passes its bare language code, so en_US
     * gives "en".
     */
    private String toSdkLanguage(Locale locale) {
        if (EasyLanguage.isChinese(locale.getLanguage())) {
            if (EasyLanguage.isHant(locale)) {
                return "zh-TW";
            } else {
                return "zh-CN";
            }
        }

        return locale.getLanguage();
    }

    /**
     * These lifecycle callbacks are empty, but PluginManager still calls them on every dispatch.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onApplicationInit(Application application, InitConfig config) {
        // 将当前语言转换为 SDK 所需的语言格式。
        String language = toSdkLanguage(EasyLocale.getInstance().getLocale());
        OG173Logger.getInstance().d(TAG, "set sdk language=" + language);

        // The SDK takes key, domain and app id in a different order from the configuration string,
        // so the arguments are reordered here.
        AIHelpSupport.init(
                application,
                mAppKey,
                mDomain,
                mAppId,
                language);
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void startCustomerService(Activity activity, Role role, int vipLevel, HashMap<String, String> customData) {
        // With no cached user, the device id becomes the user id and only the caller's custom data
        // is sent; role and VIP level are not used on this path.
        User user = UserManager.getInstance().getUser();
        UserConfig.Builder userConfigBuilder = new UserConfig.Builder();
        if (user == null) {
            userConfigBuilder.setUserId(OG173.getInstance().getDeviceIdInfo().did);

            if (customData != null) {
                // 组装 CustomData。
                try {
                    JSONObject customDataJson = new JSONObject();

                    for (Map.Entry<String, String> entry : customData.entrySet()) {
                        customDataJson.put(entry.getKey(), entry.getValue());
                    }

                    userConfigBuilder.setCustomData(customDataJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A cached user supplies id, name and a tag built from the VIP level, e.g. vipLevel 3
            // gives "vip3".
            userConfigBuilder
                    .setUserId(user.id)
                    .setUserName(user.name)
                    .setUserTags("vip" + vipLevel);

            // 组装 CustomData。
            try {
                JSONObject customDataJson = new JSONObject();
                // Role fields are optional; when a role is present, its zone id also sets the
                // server id.
                if (role != null) {
                    userConfigBuilder.setServerId(role.zoneId);
                    customDataJson.put("zoneId", role.zoneId);
                    customDataJson.put("zoneName", role.zoneName);
                    customDataJson.put("roleId", role.id);
                    customDataJson.put("roleName", role.name);
                    customDataJson.put("roleLevel", role.level);
                    customDataJson.put("rolePower", role.power);
                } else {
                    OG173Logger.getInstance().w(TAG, "role is null");
                }

                // Caller data is merged after the role fields, and JSONObject.put overwrites, so a
                // caller key such as "roleName" replaces the role's value.
                if (customData != null) {
                    for (Map.Entry<String, String> entry : customData.entrySet()) {
                        customDataJson.put(entry.getKey(), entry.getValue());
                    }
                }

                userConfigBuilder.setCustomData(customDataJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        AIHelpSupport.updateUserInfo(userConfigBuilder.build());

        // 对话配置。
        new ConversationConfig.Builder().setAlwaysShowHumanSupportButtonInBotPage(true);

        // show
        AIHelpSupport.show(mEntranceId);
    }
}
