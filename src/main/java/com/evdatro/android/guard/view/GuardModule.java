/*
 * Static entry point for guard checks. init builds the ApplicationService that check() requires
 * before the other methods run. requestFeature decides from the locally stored guard status
 * whether a target can proceed at once or needs the GuardLaunchActivity flow.
 * asyncUpdateGuardTokenOnDemand refreshes the token in the background. Whenever a token is
 * obtained, it is set as the CGS guard-token request header and saved to Env.
 */
package com.evdatro.android.guard.view;

import android.content.Context;

import com.evdatro.android.env.Env;
import com.evdatro.android.guard.domain.callback.GuardResultCallback;
import com.evdatro.android.guard.domain.service.ApplicationService;
import com.evdatro.android.guard.domain.value.GuardResult;
import com.evdatro.android.guard.domain.value.Target;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.dto.LocalGuardTokenStatus;
import com.evdatro.android.hundun.naive.GuardApiBridge;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSRequestHeader;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Objects;

public final class GuardModule {
    private static ApplicationService model;

    private static void check() {
        // Throws NullPointerException until init has run. This check is the only use of the model
        // in the code here.
        Objects.requireNonNull(model, "GuardModule.model should not be null, please invoke GuardModule#invoke first.");
    }

    public static void init(Context context) {
        model = ApplicationService.builder().build();
    }

    public static void asyncUpdateGuardTokenOnDemand() {
        check();
        // Each token the bridge delivers replaces the request header and the saved token.
        BackendExecutor.submit(() -> GuardApiBridge.inst.asyncUpdateTokenOnDemand(guardToken -> {
            CGS.updateRequestHeader(CGSRequestHeader.xGuardTokenHeader(guardToken.guardToken));
            Env.saveGuardToken(com.evdatro.android.env.domain.value.GuardToken.with(guardToken.guardToken));
        }));
    }

    public static void requestFeature(Context context, Target target, GuardResultCallback callback) {
        check();
        // A missing context or target is reported as a failure without any bridge call. With a
        // null callback, nothing is reported.
        if (context == null || target == null) {
            if (callback != null) {
                callback.onResult(GuardResult.with(Tuple2.with(false, "context or target == null")));
            }
            return;
        }
        // The local status is read synchronously on the calling thread. Only an exact,
        // case-sensitive "Pass" counts as passed; any other result, or an error, falls through to
        // the full guard flow.
        ApiResult<LocalGuardTokenStatus> apiResult = GuardApiBridge.inst.checkLocalGuardStatus();
        apiResult.onSuccess(localGuardTokenStatus -> {
            if ("Pass".equals(localGuardTokenStatus.checkResult)) {
                if (localGuardTokenStatus.guardToken != null) {
                    CGS.updateRequestHeader(CGSRequestHeader.xGuardTokenHeader(localGuardTokenStatus.guardToken));
                    Env.saveGuardToken(com.evdatro.android.env.domain.value.GuardToken.with(localGuardTokenStatus.guardToken));
                }
                if (callback != null) {
                    callback.onResult(GuardResult.success());
                }
            } else {
                GuardLaunchActivity.start(context, target, callback);
            }
        });
        apiResult.onError(error -> {
            GuardLaunchActivity.start(context, target, callback);
        });
    }
}
