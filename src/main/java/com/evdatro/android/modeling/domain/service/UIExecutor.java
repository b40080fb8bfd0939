/*
 * Posts tasks to the main thread through a single Handler bound to the main Looper. The instance
 * holding that Handler is created lazily on the first submit, so any thread can queue UI work.
 */
package com.evdatro.android.modeling.domain.service;

import android.os.Handler;
import android.os.Looper;

public final class UIExecutor {
    private static UIExecutor instance;
    private Handler handler = new Handler(Looper.getMainLooper());

    private UIExecutor() {
    }

    private static UIExecutor getInstance() {
        synchronized (UIExecutor.class) {
            if (instance == null) {
                synchronized (UIExecutor.class) {
                    if (instance == null) {
                        instance = new UIExecutor();
                    }
                }
            }
            return instance;
        }
    }

    public static void submit(Runnable task) {
        // post enqueues the task on the main thread, so it runs later even when submit is called
        // from that thread.
        getInstance().handler.post(task);
    }
}
