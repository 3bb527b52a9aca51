/*
 * Hands out one shared Logger, created lazily as a LoggerImpl on the first request, with
 * double-checked locking on a volatile field.
 */
package com.u17173.og173.log;

/**
 * {@link Logger} 的实例管理器。
 * 在需要打印日志的地方调用：{@link Logger#d(String, String)}。
 */
public class OG173Logger {

    private static volatile Logger sLogger;

    public static Logger getInstance() {
        if (sLogger == null) {
            synchronized (OG173Logger.class) {
                if (sLogger == null) {
                    sLogger = new LoggerImpl();
                }
            }
        }
        return sLogger;
    }
}
