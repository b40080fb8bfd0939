/*
 * Starts the risk device SDK and reads its session, wrapping each step in a Result whose failure
 * side is a ModelError. initAli checks its preconditions, logs, opens a monitor event and calls
 * SecurityDevice init with a callback; that callback sets the shared initialized flag only for
 * code 10000 and closes the monitor event with a readable code label. getAliSessionID works only
 * after that flag is set and turns the SDK session into an AliSessionID. So initAli must succeed,
 * and its callback report 10000, before a session can be read.
 */
package com.evdatro.android.rskmon.domain.repo.impl;

import android.content.Context;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.rskmon.RskMon;
import com.evdatro.android.rskmon.domain.repo.AliProfilingRepo;
import com.evdatro.android.rskmon.domain.value.AliSessionID;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unsafe.Cast;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecuritySession;

public class AliProfilingRepoImpl implements AliProfilingRepo {
    private static final String APP_ID = "YOUR_ALI_APP_ID";
    private LogService<ModelError> logService;
    private final static String MONITOR_RSKMON_ALI_INIT = "RSKMON_ALI_INIT";

    /**
     * Static, so it is shared by every instance; only the init callback sets it, and nothing here
     * clears it.
     */
    private static boolean initialized = false;
    private final Context context;

    public AliProfilingRepoImpl(Context context) {
        this.logService = new DefaultLogService<>("LIB_RSKMON");
        this.context = context;
    }

    @Override
    public Result<ModelError, Nothing> initAli(RskMon.AliInitSuccessCallback callback) {
        // Throwing here ends up on the failure side: a second initAli after success fails, as does
        // a null context.
        return Result.trying(() -> {
            if (initialized) {
                throw new RuntimeException(" ali risk has been initialized");
            }
            Objects.requireNonNull(context, "context can't be null");

            return APP_ID;
        }).map(appID -> {
            logService.log("ali-rsk init starting...");
            Monitor.startEvent(MONITOR_RSKMON_ALI_INIT);
            // initAli returns right after this call, so its success means only that init was
            // requested; the outcome arrives through this lambda.
            SecurityDevice.getInstance().init(context, appID, code -> {
                         logService.log("ali-rsk init is done: code = " + code);
                         // Any other code leaves initialized false and skips the callback, so
                         // initAli can be called again.
                         if (10000 == code) {
                             initialized = true;
                             if (callback != null) {
                                 callback.onSuccess();
                             }
                         }
                         String result;
                         Map<String, Object> extra = new HashMap<>();
                         // Turns the code into a label for the monitor event; for example 10004
                         // becomes NETWORK_ERROR, and any code not listed becomes UNKNOWN.
                         switch (code) {
                             case 10000:
                                 result = "SUCCESS";
                                 break;
                             case 10001:
                                 result = "NOT_INIT";
                                 break;
                             case 10002:
                                 result = "NOT_PERMISSION";
                                 break;
                             case 10003:
                                 result = "UNKNOWN_ERROR";
                                 break;
                             case 10004:
                                 result = "NETWORK_ERROR";
                                 break;
                             case 10005:
                                 result = "NETWORK_ERROR_EMPTY";
                                 break;
                             case 10006:
                                 result = "NETWORK_ERROR_INVALID";
                                 break;
                             case 10007:
                                 result = "PARSE_SRV_CFG_ERROR";
                                 break;
                             default:
                                 result = "UNKNOWN";
                         }
                         extra.put("INIT_CODE", result);
                         // Closes the event opened before init, attaching the label under
                         // INIT_CODE.
                         Monitor.endEvent(MONITOR_RSKMON_ALI_INIT, extra, 1, 0);
            });
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).mapLeft(Cast::cast);
    }

    @Override
    public Result<ModelError, AliSessionID> getAliSessionID() {
        // Fails when init has not reported 10000 yet, or when the SDK returns no session or a
        // session without its string.
        return Result.trying(() -> {
            if (!initialized) {
                throw new RuntimeException(" ali risk haven't been initialized");
            }
            SecuritySession securitySession = SecurityDevice.getInstance().getSession();
            if (securitySession == null || securitySession.session == null) {
                throw new RuntimeException(" securitySession and session can't be null");
            }
            return AliSessionID.with(securitySession.session);
        }).mapLeft(ModelError::fromLocalException).mapLeft(Cast::cast);
    }
}
