package com.evdatro.android.rskmon;

import android.content.Context;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;
import com.evdatro.android.rskmon.domain.repo.impl.AliProfilingRepoImpl;
import com.evdatro.android.rskmon.domain.service.ApplicationService;

/**
 * Entry of the risk monitor: starts device profiling (TMX) and the device security SDK.
 */
public final class RskMon {
    private static final LogService<ModelError> logService = new DefaultLogService<>("LIB_RSKMON");
    private static ApplicationService applicationService;

    private RskMon() {
    }

    /**
     * Told once the device security SDK has started.
     */
    public interface AliInitSuccessCallback {
        void onSuccess();
    }

    /**
     * Starts both monitors for the given server env; a failure of either is logged and does not
     * stop the app.
     */
    public static synchronized void init(Context context, String env) {
        Context app = context.getApplicationContext();
        logService.log("rskmon init, env = " + env);
        applicationService = new ApplicationService(app);
        applicationService.initTMX().leftValue().foreach(e -> logService.log("tmx init failed: " + e));
        new AliProfilingRepoImpl(app).initAli(null).leftValue().foreach(e -> logService.log("ali-rsk init failed: " + e));
    }
}
