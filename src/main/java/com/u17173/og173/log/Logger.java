package com.u17173.og173.log;

/**
 * 日志接口。
 */
public interface Logger {
    /**
     * 是否显示 debug 日志。
     *
     * @param debug 是否显示
     */
    void setDebug(boolean debug);

    /**
     * Reads the debug flag that setDebug controls.
     */
    boolean isDebug();

    /**
     * 打印 verbose 日志。
     *
     * @param tag 标签
     * @param msg 日志信息
     */
    void v(String tag, String msg);

    /**
     * 打印 debug 日志。
     *
     * @param tag 标签
     * @param msg 日志信息
     */
    void d(String tag, String msg);

    /**
     * 打印 info 日志。
     *
     * @param tag 标签
     * @param msg 日志信息
     */
    void i(String tag, String msg);

    /**
     * 打印 warn 日志。
     *
     * @param tag 标签
     * @param msg 日志信息
     */
    void w(String tag, String msg);

    /**
     * 打印 error 日志。
     *
     * @param tag 标签
     * @param msg 日志信息
     */
    void e(String tag, String msg);

    /**
     * Takes no tag, unlike the string overloads above.
     */
    void e(Throwable throwable);

    /**
     * Takes no tag, unlike the string overloads above.
     */
    void w(Throwable throwable);
}
