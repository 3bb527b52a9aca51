/*
 * Keeps one weakly held reference to an Activity for the whole process, so other code can fetch it
 * later without stopping it from being garbage-collected. Callers store an Activity with set and
 * read it back through getAliveActivity. That method returns null once the Activity has been
 * collected, is finishing or is destroyed.
 */
package com.u17173.easy.common;

import android.app.Activity;
import android.os.Build;

import java.lang.ref.WeakReference;

/**
 * 记录当前 Activity
 */
public class EasyActivity {

    private static EasyActivity sHolder;

    /**
     * Weak so that the stored Activity can still be collected; it is null until the first call to
     * set.
     */
    private WeakReference<Activity> mActivityRef;

    public static EasyActivity getInstance() {
        if (sHolder == null) {
            sHolder = new EasyActivity();
        }
        return sHolder;
    }

    private EasyActivity() {

    }

    /**
     * 获取活着的 Activity
     *
     * @return 活着的Activity
     */
    public Activity getAliveActivity() {
        if (mActivityRef == null) {
            return null;
        }
        if (!isAlive(mActivityRef.get())) {
            return null;
        }
        return mActivityRef.get();
    }

    public void set(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    public void clean() {
        if (mActivityRef == null) {
            return;
        }
        mActivityRef.clear();
    }

    /**
     * 判断Activity是否仍然存活
     *
     * @param activity activity
     * @return true-存活, false-已退出
     */
    public static boolean isAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isDestroyed();
        }
        return true;
    }
}
