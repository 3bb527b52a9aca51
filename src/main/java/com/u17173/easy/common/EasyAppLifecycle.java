/*
 * Tracks whether the whole app is in the foreground by counting resumed activities through
 * registered lifecycle callbacks. When the count drops to zero, the status moves to an
 * intermediate state and this object posts itself on the main-thread handler with a 100 ms delay.
 * If no activity resumes before then, run marks the app as background and notifies listeners. A
 * resume during the delay cancels the post without notifying anyone, while a resume after it
 * notifies listeners of the return to foreground. getInstance returns null until init has been
 * called with the Application.
 */
package com.u17173.easy.common;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 判断应用生命周期中的前后台变化
 */
public class EasyAppLifecycle extends EasyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, Runnable {

    public interface AppLifecycleListener {
        void intoForeground();
        void intoBackground();
    }

    private static final long TIMEOUT_MS = 100L;

    private static final int STATUS_FOREGROUND = 0;
    private static final int STATUS_INTO_BACKGROUND = 1;
    private static final int STATUS_BACKGROUND = 2;

    private static EasyAppLifecycle sLifeCycle;
    private final List<AppLifecycleListener> mListeners;

    /**
     * Number of activities between onActivityResumed and onActivityPaused; e.g. A resumes (1), B
     * resumes (2), A pauses (1), so the app stays in the foreground.
     */
    private int mResumedCounter;
    /**
     * Holds one of the three STATUS_ constants; it starts at 0, so the app counts as foreground
     * before any activity has resumed.
     */
    private int mStatus;

    private boolean mOnBackground = false;

    private boolean mIntoBackgrounding = false;

    public synchronized static void init(Application app) {
        if (sLifeCycle != null) {
            return;
        }
        sLifeCycle = new EasyAppLifecycle(app);
    }

    public static EasyAppLifecycle getInstance() {
        return sLifeCycle;
    }

    private EasyAppLifecycle(Application app) {
        mListeners = new ArrayList<>();
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mResumedCounter++;

        /*
         转换为前台状态时，会触发
         */
        if (mStatus <= STATUS_FOREGROUND) {
            return;
        }

        /*
            如果是延迟回到前台的程序（有可能是在中间经历 onActivityStopped 然后 onActivityStarted 又快速的回到前台）
            那么需要取消本次处理
         */
        if (mStatus == STATUS_INTO_BACKGROUND) {
            // Switching activities pauses one and resumes the next within the delay, so removing
            // the pending run here keeps listeners from seeing a false background event.
            EasyMainThread.getInstance().getHandler().removeCallbacks(this);
        } else {
            notifyIntoForeground();
        }
        mStatus = STATUS_FOREGROUND;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        //没有 Activity 处于前台状态，处于后台或者锁屏状态
        if (--mResumedCounter > 0) {
            return;
        }
        if (mStatus > STATUS_FOREGROUND) {
            return;
        }

        /*
            100ms 后如果仍然没有 Activity 从中间状态恢复为前台状态，认为进入后台状态
            有一个缓冲的时间
         */
        mStatus = STATUS_INTO_BACKGROUND;
        EasyMainThread.getInstance().postDelay(this, TIMEOUT_MS);
    }

    @Override
    public void run() {
        // Runs on the main thread because EasyMainThread posts through a handler bound to the main
        // looper.
        mStatus = STATUS_BACKGROUND;
        notifyIntoBackground();
    }

    public boolean isOnBackground() {
        return mStatus == STATUS_BACKGROUND;
    }

    /**
     * 添加监听
     *
     * @param listener listener
     */
    public synchronized void add(AppLifecycleListener listener) {
        //判断当前监听是否已经存在
        if (mListeners.contains(listener)) {
            return;
        }
        try {
            mListeners.add(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除监听
     *
     * @param listener listener
     */
    public synchronized void remove(AppLifecycleListener listener) {
        try {
            mListeners.remove(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Iterates over a copy of the list, so a listener may add or remove itself during the
     * callback.
     */
    private void notifyIntoForeground() {
        for (AppLifecycleListener listener : new ArrayList<>(mListeners)) {
            listener.intoForeground();
        }
    }

    private void notifyIntoBackground() {
        for (AppLifecycleListener listener : new ArrayList<>(mListeners)) {
            listener.intoBackground();
        }
    }
}
