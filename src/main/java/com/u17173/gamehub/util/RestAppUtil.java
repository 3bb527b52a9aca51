/*
 * Restarts the app in a fresh task and ends the current process.
 */
package com.u17173.gamehub.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 重启应用
 */
public class RestAppUtil {

    /**
     * 从启动页重新打开应用，关闭当前页面并结束进程。
     */
    public static void reset(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // Together these flags start the launch activity in a new, clean task and drop the old
            // back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
        // The process is killed even when no launch intent exists, in which case the app simply
        // closes.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
