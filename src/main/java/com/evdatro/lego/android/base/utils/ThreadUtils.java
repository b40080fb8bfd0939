package com.evdatro.lego.android.base.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Main-thread posting and a shared IO pool whose tasks report back on the main thread.
 */
public final class ThreadUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static final ExecutorService IO_POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "lego-io-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    /**
     * Runs task.doInBackground on the IO pool, then onSuccess or onFail on the main thread.
     */
    public static <T> void executeByIo(Task<T> task) {
        IO_POOL.execute(task::run);
    }

    public abstract static class Task<T> {
        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public abstract void onCancel();

        public abstract void onFail(Throwable t);

        void run() {
            try {
                final T result = doInBackground();
                HANDLER.post(() -> onSuccess(result));
            } catch (Throwable t) {
                HANDLER.post(() -> onFail(t));
            }
        }
    }

    /**
     * A Task whose cancel and failure callbacks only log. (onCancel is part of the Task contract;
     * nothing here cancels.)
     */
    public abstract static class SimpleTask<T> extends Task<T> {
        @Override
        public void onCancel() {
            android.util.Log.e("ThreadUtils", "onCancel: " + Thread.currentThread());
        }

        @Override
        public void onFail(Throwable t) {
            android.util.Log.e("ThreadUtils", "onFail: ", t);
        }
    }
}
