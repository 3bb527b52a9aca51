/*
 * Singleton that runs one periodic EasyTimer and reports timed intervals to the registered
 * observers. Each report carries an event ID from OnTimeTiming plus a start and stop time in
 * milliseconds. Every report resets the start mark, so the reported intervals follow one another
 * without gaps. The lifecycle callbacks pause the timer when the app goes to the background and
 * restart it in the foreground, until cancelTimer discards the timer.
 */
package com.u17173.easy.common;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时器的观察者
 */
public class EasyTimerSubject implements EasyAppLifecycle.AppLifecycleListener {

    public interface OnTimeTiming {

        /**
         * 上报定时时间
         */
        int ON_TIME = 1;
        /**
         * 进入后台
         */
        int INTO_BACKGROUND = 2;
        /**
         * 进入前台
         */
        int INTO_FOREGROUND = 3;
        /**
         * 停止计时
         */
        int CANCEL_TIMER = 4;
    }

    private static EasyTimerSubject sSubject;

    public static synchronized EasyTimerSubject getInstance() {
        if (sSubject == null) {
            sSubject = new EasyTimerSubject();
        }
        return sSubject;
    }

    private EasyTimer mEasyTimer;
    private List<EaseTimerObserver> mObservers = new ArrayList<>(2);
    private long mStartMillis;
    private long mPeriod;

    private EasyTimerSubject() {
    }

    /**
     * 开始计时
     *
     * @param delay delay in milliseconds before task is to be executed.
     */
    public synchronized void startTimer(long delay) {
        // Repeated calls do nothing while a timer exists, including a timer paused by
        // intoBackground. A new delay therefore takes effect only after cancelTimer.
        if (mEasyTimer != null) {
            return;
        }
        internalStartTimer(delay);
    }

    /**
     * 真正开启定时任务
     *
     * @param period 定时间隔
     */
    private void internalStartTimer(long period) {
        // The single value is used as both the first delay and the period. For example,
        // startTimer(60000) fires ON_TIME at 60 s, then again at 120 s, and so on.
        mPeriod = period;
        mEasyTimer = new EasyTimer();
        mStartMillis = System.currentTimeMillis();
        mEasyTimer.start(period, period, new EasyTimer.Callback() {
            @Override
            public void onTime() {
                postOnTime(OnTimeTiming.ON_TIME);
            }
        });
    }

    /**
     * 结束计时
     */
    public synchronized void cancelTimer() {
        if (isNotStarted()) {
            return;
        }
        mEasyTimer.cancel();
        // Nulling the timer makes isStarted false, so later background and foreground callbacks
        // are ignored.
        mEasyTimer = null;
        postOnTime(OnTimeTiming.CANCEL_TIMER);
    }

    /**
     * 通知计时器在后台关闭了
     */
    @Override
    public synchronized void intoBackground() {
        if (isNotStarted()) {
            return;
        }
        // The timer is cancelled but the reference is kept. EasyTimer.cancel leaves mStarted true,
        // so isStarted stays true and intoForeground can restart it.
        mEasyTimer.cancel();
        postOnTime(OnTimeTiming.INTO_BACKGROUND);
    }

    /**
     * 通知计时器在前台开启
     */
    @Override
    public synchronized void intoForeground() {
        if (isNotStarted()) {
            return;
        }
        // Posting before the restart reports the background span. For example, going to the
        // background at 90 s and returning at 150 s reports 90 s to 150 s. The restart then sets a
        // new start mark and waits a full period.
        postOnTime(OnTimeTiming.INTO_FOREGROUND);
        internalStartTimer(mPeriod);
    }

    private boolean isStarted() {
        return mEasyTimer != null && mEasyTimer.isStarted();
    }

    private boolean isNotStarted() {
        return !isStarted();
    }

    /**
     * 通知订阅者
     *
     * @param eventID 事件 ID
     */
    private synchronized void postOnTime(int eventID) {
        // This method runs both on the timer's thread and on callers' threads. Being synchronized
        // keeps the observer list and mStartMillis consistent between those threads.
        long stopMillis = System.currentTimeMillis();

        for (EaseTimerObserver observer : mObservers) {
            observer.notifyOnTime(eventID, mStartMillis, stopMillis);
        }

        mStartMillis = stopMillis;
    }

    /**
     * 添加观察者
     *
     * @param observer 观察者实例
     */
    public synchronized void addObserver(EaseTimerObserver observer) {
        mObservers.add(observer);
    }

    /**
     * 删除
     *
     * @param observer 将观察者实例
     */
    public synchronized void removeObserver(EaseTimerObserver observer) {
        mObservers.remove(observer);
    }
}
