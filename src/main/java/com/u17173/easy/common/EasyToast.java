package com.u17173.easy.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.view.DisplayCutout;
import android.widget.Toast;

/**
 * 创建 Toast 工具类，修复 Toast 在 Android 7.1 上的 crash
 */
public class EasyToast {
    /**
     * 创建 Toast
     * @return Toast
     */
    @SuppressLint("ShowToast")
    public static Toast createToast() {
        Toast toast = new Toast(EasyApp.getInstance().getApp());
        // The hook is applied only on API 25, Android 7.1.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            NougatToast.hook(toast);
        }
        return toast;
    }

    /**
     * 获取 Toast X 轴偏移
     *
     * 在 9.0 的设备上通过 Activity 调用 setGravity 会产生一个偏移，X 轴的偏移是刘海屏 inset 的宽度再除 2.
     * @return Toast 偏移
     */
    public static int getToastXOffset() {
        Activity activity = EasyActivity.getInstance().getAliveActivity();

        if (activity == null) {
            return 0;
        }

        // 如果处于竖屏，没有偏移
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return 0;
        }

        // Null below Android 9, or before the window has insets.
        DisplayCutout displayCutout = EasyWindow.getDisplayCutout(activity.getWindow());

        if (displayCutout == null) {
            return 0;
        }

        // Negative half of the left safe inset, e.g. an 80px inset gives -40, countering the
        // system's shift.
        return -(displayCutout.getSafeInsetLeft() / 2);
    }
}
