/*
 * Builds, once per init call, the base User-Agent string that GameHubInterceptor signs and sends,
 * and keeps it in a static instance. The value is five fields, each followed by ||: the UA
 * version, an_ plus the SDK version, app info, channel, and device info. getInstance returns null
 * before init. getAppInfo reads GameHub's init config, so GameHub must be set up first.
 */
package com.u17173.gamehub.data;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.logger.GameHubLogger;
import com.u17173.gamehub.util.UrlEncodeUtil;

import java.io.UnsupportedEncodingException;

public class UserAgent {

    public final static String UA_VERSION = "ua02";
    public final static String SDK_VERSION = "0.9.3";

    private static UserAgent sUserAgent;

    private String mValue;

    private UserAgent(Application app, String appTag, String channel) {
        String delimiter = "||";
        StringBuilder builder = new StringBuilder();
        builder.append(UA_VERSION);
        builder.append(delimiter);
        builder.append(getSdkInfo());
        builder.append(delimiter);
        builder.append(getAppInfo(app, appTag));
        builder.append(delimiter);
        builder.append(channel);
        builder.append(delimiter);
        builder.append(getDeviceInfo(app));
        // The last field is also followed by the delimiter, for example
        // ua02||an_0.9.3||pkg_tag_1.0_123||ch||os;maker;model||.
        builder.append(delimiter);

        mValue = builder.toString();

        if (GameHubLogger.getInstance().isDebug()) {
            String tag = "GP173";
            String msg = "ua=" + mValue;
            GameHubLogger.getInstance().d(tag, msg);
        }
    }

    /**
     * 初始化 UserAgent。
     */
    public static void init(Application app, String appTag, String channel) {
        sUserAgent = new UserAgent(app, appTag, channel);
    }

    public static UserAgent getInstance() {
        return sUserAgent;
    }

    public String getValue() {
        return mValue;
    }

    private String getSdkInfo() {
        return "an_" + SDK_VERSION;
    }

    /**
     * Each part is URL-encoded on its own and stays encode-error if encoding throws. The
     * semicolons are added after encoding, so they stay literal.
     */
    private String getDeviceInfo(Application app) {
        String os = "encode-error";
        String manufacturer = "encode-error";
        String model = "encode-error";

        try {
            os = UrlEncodeUtil.encode("android-OS-" + Build.VERSION.RELEASE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            manufacturer = UrlEncodeUtil.encode(Build.MANUFACTURER);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            model = UrlEncodeUtil.encode(Build.MODEL);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return os + ";" + manufacturer + ";" + model;
    }

    private String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns def, which getAppInfo passes as unknown, when the lookup of this app's own package
     * throws NameNotFoundException.
     */
    private String getVersionName(Context context, String def) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return def;
        }
    }

    /**
     * Joins the package name, appTag, version name and packTimestamp from GameHub's init config
     * with underscores.
     */
    private String getAppInfo(Application app, String appTag) {
        StringBuilder builder = new StringBuilder();
        builder.append(getPackageName(app));
        builder.append("_");
        builder.append(appTag);
        builder.append("_");
        builder.append(getVersionName(app, "unknown"));
        builder.append("_");
        builder.append(GameHub.getInstance().getInitConfig().packTimestamp);

        return builder.toString();
    }
}
