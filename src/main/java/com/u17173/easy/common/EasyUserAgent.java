package com.u17173.easy.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.UnsupportedEncodingException;

public class EasyUserAgent {

    private static final String UA_VERSION = "ua02";

    /**
     * 创建 userAgent
     *
     * @param application 应用
     * @param sdkVersion sdk 版本，如 1.2.3
     * @param channel 渠道
     * @param appKey 应用 key
     * @param buildCode build 号
     * @return userAgent
     */
    public static String createUserAgent(Application application, String sdkVersion, String channel, String appKey, long buildCode) {
        // Shape:
        // ua02||an_1.2.3||<package>_<appKey>_<versionName>_<buildCode>||<channel>||<os>;<brand>;<model>||
        // with a trailing separator. Only the device part is URL-encoded, so "||" inside
        // sdkVersion, channel or appKey would shift the fields.
        return UA_VERSION + "||" +
                // [sdk_info]
                "an_" + sdkVersion +
                "||" +
                // [app_info]
                getAppInfo(application, appKey, buildCode) +
                "||" +
                // [渠道]
                channel +
                "||" +
                // [设备信息]
                getDeviceInfo() +
                "||";
    }

    /**
     * 获取 app 信息
     *
     * @param application application
     * @param appKey 应用 key
     * @param buildCode build 号
     * @return 格式化后的 app 信息
     */
    private static String getAppInfo(Application application, String appKey, long buildCode) {
        return getPackageName(application) + "_" + appKey + "_" + getVersionName(application, "unknown") + "_" + buildCode;
    }

    /**
     * 获取 app 版本号
     *
     * @param context context
     * @param defaultValue 默认值
     * @return app 版本号
     */
    private static String getVersionName(Context context, String defaultValue) {
        // The default applies only when the package lookup fails. A package without versionName
        // yields null, which concatenates as "null".
        String versionName = defaultValue;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取包名
     *
     * @param context context
     * @return 包名
     */
    private static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取设备信息
     *
     * @return 对格式化后的设备信息进行 urlEncode，不同类型的信息间以 ";" 隔开
     */
    private static String getDeviceInfo() {
        // Each part is encoded on its own, so one failure replaces only that part with
        // "encode-error" and keeps the others.
        String encodeError = "encode-error";
        String os = "android-OS-" + Build.VERSION.RELEASE;
        String brand = Build.MANUFACTURER;
        String model = Build.MODEL;
        String encodeOs = encodeError;
        String encodeBrand = encodeError;
        String encodeModel = encodeError;

        try {
            encodeOs = EasyUrlEncode.encode(os);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            encodeBrand = EasyUrlEncode.encode(brand);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            encodeModel = EasyUrlEncode.encode(model);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodeOs + ";" + encodeBrand + ";" + encodeModel;
    }
}
