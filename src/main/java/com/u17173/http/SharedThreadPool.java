/*
 * A lazily created process-wide singleton that holds the shared ExecutorService. By default it is
 * a fixed pool of three threads. setExecutorService replaces it for every later getExecutorService
 * caller.
 */
package com.u17173.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SharedThreadPool {
    private static SharedThreadPool sThreadPool;

    /**
     * 获取共享线程池单例，默认使用固定 3 个线程的线程池。
     */
    public static synchronized SharedThreadPool getInstance() {
        // The synchronized method ensures that concurrent first calls create only one instance.
        if (sThreadPool == null) {
            sThreadPool = new SharedThreadPool();
        }
        return sThreadPool;
    }

    private ExecutorService mExecutorService;

    private SharedThreadPool() {
        mExecutorService = Executors.newFixedThreadPool(3);
    }

    /**
     * The previous executor is not shut down, so its threads and any tasks already submitted keep
     * running.
     */
    public void setExecutorService(ExecutorService executorService) {
        this.mExecutorService = executorService;
    }

    public ExecutorService getExecutorService() {
        return mExecutorService;
    }
}
