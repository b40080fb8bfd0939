package com.evdatro.android.product.baseline.payby;

import android.content.Context;

import com.evdatro.android.env.Env;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.CountlyAppKey;

/**
 * Baseline setup steps of the PayBy SDK that ModuleInitializer runs first.
 */
public final class PaybySDKBaseLine {

    private PaybySDKBaseLine() {
    }

    public static void initEnv(Context context) {
        Env.init(context);
    }

    /**
     * Starts the event monitor on a backend thread, so init does not wait for it.
     */
    public static void asyncInitMonitor(Context context) {
        BackendExecutor.submit(() -> Monitor.init(context, CountlyAppKey.with(context.getString(R.string.countly_app_key))));
    }
}
