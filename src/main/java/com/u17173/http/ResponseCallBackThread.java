/*
 * Two choices for the thread on which success and error callbacks run: the main thread or a worker
 * thread.
 */
package com.u17173.http;

/**
 * 定义请求成功、失败时回调在哪个线程处理结果。
 */
public enum ResponseCallBackThread {
    MAIN_THREAD,
    WORK_THREAD
}
