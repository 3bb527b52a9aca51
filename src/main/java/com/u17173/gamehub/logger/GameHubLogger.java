/*
 * Gives one shared Logger, a LoggerImpl created on first use; double-checked locking on the class
 * with a volatile field keeps concurrent first calls on one instance.
 */
package com.u17173.gamehub.logger;

/**
 * GameHub SDK 内操作日志上报类。
 */
import com.u17173.og173.log.Logger;
import com.u17173.og173.log.LoggerImpl;

public class GameHubLogger {
    private static volatile Logger sLogger;

    /**
     * 返回 GameHub SDK 内操作日志上报实例。
     */
    public static Logger getInstance() {
        if (sLogger == null) {
            synchronized (GameHubLogger.class) {
                if (sLogger == null) {
                    sLogger = new LoggerImpl();
                }
            }
        }
        return sLogger;
    }
}
