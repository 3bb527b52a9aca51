/*
 * Reads this app's own PackageInfo from the package manager on every call, through the Application
 * stored by EasyApp, so EasyApp.init must have run. When the lookup fails, the name accessor
 * returns null and the version accessors return the caller's default.
 */
package com.u17173.easy.common;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 包信息
 */
public class EasyPackageInfo {

    public static PackageInfo getPackageInfo() {
        Application app = EasyApp.getInstance().getApp();
        PackageInfo info = null;
        try {
            info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return info;
    }

    public static String getPackageName() {
        PackageInfo pi = getPackageInfo();
        if (pi == null) {
            return null;
        }
        return pi.packageName;
    }

    public static String getVersionName(String defaultValue) {
        PackageInfo pi = getPackageInfo();
        if (pi == null) {
            return defaultValue;
        }
        return pi.versionName;
    }

    public static int getVersionCode(int defaultVersionCode) {
        PackageInfo pi = getPackageInfo();
        if (pi == null) {
            return defaultVersionCode;
        }
        // The caller's default is used only on failure; a package that is found always returns its
        // own code.
        return pi.versionCode;
    }
}
