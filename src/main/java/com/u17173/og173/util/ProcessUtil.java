/*
 * Process helpers that read ActivityManager's running-process list. One tells whether this process
 * is the app's main process; the other kills every listed process with this app's uid.
 */
package com.u17173.og173.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ProcessUtil {

    /**
     * 当前进程是否为主进程，即进程名与包名相同。
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the list is unavailable, or when this pid is missing from it, the answer defaults
        // to true, so the caller is treated as the main process.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                // Only an exact match with the package name counts, so a process named like
                // package:remote gives false.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /**
     * 结束本应用的所有进程，当前进程最后结束。
     */
    public static void killAllProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                // Matching on uid limits the kills to this app's processes, and the current
                // process is skipped here.
                if (info.uid == Process.myUid() && info.pid != Process.myPid()) {
                    Process.killProcess(info.pid);
                }
            }
        }
        // The current process is killed last so the loop finishes before it ends.
        Process.killProcess(Process.myPid());
    }
}
