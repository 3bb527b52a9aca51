/*
 * Reads display-cutout data for a Window. It returns null or 0 below Android 9, where these APIs
 * do not exist.
 */
package com.u17173.easy.common;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Android 9 以上的 Window 工具类
 */
public class EasyWindow {

    /**
     * 获取刘海屏信息
     *
     * @param window window
     * @return {@link DisplayCutout}，Android 9 以下或无法获取时为 null
     */
    public static DisplayCutout getDisplayCutout(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }

        // getRootWindowInsets returns null before the decor view is attached to a window, so
        // callers should query after attachment.
        WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
        if (windowInsets == null) {
            return null;
        }
        return windowInsets.getDisplayCutout();
    }

    /**
     * 获取刘海屏模式
     * @param window window
     * @return 刘海屏模式，Android 9 以下为 0
     */
    public static int getDisplayCutoutMode(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        // The value is one of the WindowManager.LayoutParams LAYOUT_IN_DISPLAY_CUTOUT_MODE
        // constants. DEFAULT is 0, which is why 0 is returned on older versions.
        return params.layoutInDisplayCutoutMode;
    }
}
