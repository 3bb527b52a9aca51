/*
 * Stand-in for the AIHelp customer-support SDK. It keeps the user given to it and, on show, opens
 * nothing but records the entrance together with that user, as the support page would see them.
 */
package net.aihelp.init;

import android.content.Context;
import android.util.Log;

import net.aihelp.config.UserConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AIHelpSupport {
    /** Each show, as "entrance user". */
    public static final List<String> SHOWN = new CopyOnWriteArrayList<>();
    private static String sAppId;
    private static UserConfig sUser;

    public static void init(Context context, String appKey, String domain, String appId, String language) {
        sAppId = appId;
    }

    public static void updateUserInfo(UserConfig config) {
        sUser = config;
    }

    public static void show(String entranceId) {
        if (sAppId == null) {
            throw new IllegalStateException("AIHelpSupport.init has not run");
        }
        String shown = entranceId + " " + sUser;
        Log.d("AIHelp", "show " + shown);
        SHOWN.add(shown);
    }
}
