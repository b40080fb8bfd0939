/*
 * Runs background work on one shared static fixed-size thread pool, with four threads at start,
 * through synchronized static methods. Resizing replaces that pool with a new one.
 */
package com.evdatro.android.modeling.domain.service;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class BackendExecutor {
    private static volatile boolean initialized = false;

    private static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(4);

    /**
     * 仅接受 1~8 的线程数量，其他值被忽略
     */
    public static synchronized void resetPoolSize(int poolSize) {
        // Sizes outside 1 to 8 keep the current pool. A valid size shuts the old pool down, so
        // tasks already queued there still finish, and new submissions go to the replacement.
        if (poolSize > 0 && poolSize <= 8) {
            fixedThreadPool.shutdown();
            fixedThreadPool = Executors.newFixedThreadPool(poolSize);
        }
    }

    public static synchronized void shutdown() {
        if (fixedThreadPool != null) {
            fixedThreadPool.shutdown();
        }
    }

    public static synchronized Future<?> submit(Runnable task) {
        return fixedThreadPool.submit(task);
    }

    public static synchronized <T> Future<T> call(Callable<T> task) {
        return fixedThreadPool.submit(task);
    }
}
