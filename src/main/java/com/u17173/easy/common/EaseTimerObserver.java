package com.u17173.easy.common;

/**
 * 定时器的订阅者
 */
public interface EaseTimerObserver {

    /**
     * @param type      EasyTimerSubject.OnTimeTiming 中的事件
     * @param startMs   本段计时开始的时间
     * @param stopMs    本段计时结束的时间
     */
    void notifyOnTime(int type, long startMs, long stopMs);
}
