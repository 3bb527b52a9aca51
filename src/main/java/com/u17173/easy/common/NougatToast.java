/*
 * Replaces a Toast's internal handler by reflection with a wrapper, so a BadTokenException thrown
 * while a message is handled is printed instead of crashing the app.
 */
package com.u17173.easy.common;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Android 7.1 上 Toast 的窗口已失效时会抛出 BadTokenException，这里包住 Toast 内部的 Handler 吞掉它。
 */
public class NougatToast {

    /**
     * If the private fields do not exist on this platform version, the exception is printed and
     * the toast is left unchanged.
     */
    public static void hook(Toast toast) {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            handlerField.set(tn, new SafeHandler((Handler) handlerField.get(tn)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes every message to the original handler; it catches only BadTokenException, so other
     * exceptions still propagate.
     */
    private static class SafeHandler extends Handler {
        private final Handler mImpl;

        SafeHandler(Handler impl) {
            mImpl = impl;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                mImpl.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }
}
