/*
 * Runs work on a shared cached thread pool and posts outcomes back through a Handler on the main
 * looper. executeByIo drives a Task: it calls doInBackground off the main thread, then either
 * onSuccess or onFail on the main thread.
 */
package com.evdatro.android.hundun.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on an IO pool and hands their outcome to the main thread.
 */
public final class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * A cached pool reuses idle threads and starts a new thread whenever none is free, with no
     * upper limit.
     */
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once and synchronously; from any other thread it
        // is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * doInBackground runs on the IO pool; onSuccess or onFail then runs on the main thread.
     */
    public static <T> void executeByIo(final Task<T> task) {
        IO.execute(() -> {
            try {
                T result = task.doInBackground();
                MAIN.post(() -> task.onSuccess(result));
            } catch (Throwable t) {
                MAIN.post(() -> task.onFail(t));
            }
        });
    }

    public abstract static class Task<T> {

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public abstract void onCancel();

        public abstract void onFail(Throwable t);
    }

    public abstract static class SimpleTask<T> extends Task<T> {

        @Override
        public void onCancel() {
        }

        @Override
        public void onFail(Throwable t) {
            t.printStackTrace();
        }
    }
}
