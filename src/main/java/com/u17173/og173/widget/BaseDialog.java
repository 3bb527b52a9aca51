/*
 * Dialog base that catches exceptions from show and dismiss and prints them. Each started dialog
 * is registered with DialogHook, so it can later be dismissed as part of a group. Half a second
 * after each show, it logs the screen size and the dialog window's position and size on screen.
 */
package com.u17173.og173.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.u17173.easy.common.EasyMainThread;
import com.u17173.og173.log.OG173Logger;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Any exception from the platform dismiss is printed, not rethrown, so callers never see it.
     */
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens on every start, so a dialog shown more than once is added to
        // DialogHook once per start.
        DialogHook.getInstance().add(this);
    }

    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs even if super.show threw. The 500 ms delay lets the window be laid out, so the
        // decor view reports its real position and size.
        EasyMainThread.getInstance().postDelay(new Runnable() {
            @Override
            public void run() {
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                OG173Logger.getInstance().d("Fuck-Dialog", "screen size[" + width + ", " + height + "]");

                // 获取 Dialog 的坐标
                int[] location = new int[2];
                getWindow().getDecorView().getLocationOnScreen(location);
                OG173Logger.getInstance().d("Fuck-Dialog", "Dialog location[" + location[0] + ", " + location[1] + "]");

                // 获取 Dialog 的宽高
                OG173Logger.getInstance().d("Fuck-Dialog", "Dialog size[" + getWindow().getDecorView().getWidth() + ", " + getWindow().getDecorView().getHeight() + "]");
            }
        }, 500);
    }
}
