/*
 * Submits a scanned authorization code: it logs the start, rejects a null pattern, passes the
 * pattern to the repository's scan call and logs the returned interaction data. An error from any
 * step skips the remaining steps of the Result chain.
 */
package com.evdatro.android.base.capacity.scan.domain.service;

import com.evdatro.android.base.capacity.scan.model.InteractionData2;
import com.evdatro.android.base.capacity.scan.domain.value.code.PBQRPattern.AuthPattern;
import com.evdatro.lego.biz.common.error.BizError;
import com.evdatro.lego.biz.common.error.SystemBizError;
import com.uaepay.rm.unbreakable.Result;
import com.uaepay.rm.unsafe.Cast;

import java.util.Objects;

public interface SubmissionService extends ServiceProvider {

    /**
     * The log result is discarded; its success only lets the check run, and the checked pattern
     * itself flows into scan.
     */
    default Result<BizError, InteractionData2> submit(AuthPattern authPattern) {
        return logService().log("start submit authorization qrcode")
                .flatMap(data -> checkInputUnbreakable(authPattern))
                .flatMap(scan2loginRepo()::scan)
                .flatMap(this::logFinishSubmit);
    }

    /**
     * Returns the same pattern on success so it can be chained straight into scan; a null becomes
     * a SystemBizError cast to BizError.
     */
    private Result<BizError, AuthPattern> checkInputUnbreakable(AuthPattern authPattern) {
        return Result.trying(() -> {
            // 基础校验
            Objects.requireNonNull(authPattern, "submitAuthorizationQRCode: authPattern should not be null");
            return authPattern;
        }).mapLeft(SystemBizError::with).mapLeft(Cast::cast);
    }

    private Result<BizError, InteractionData2> logFinishSubmit(InteractionData2 interactionData) {
        return logService().log("finish submit authorization qrcode", interactionData);
    }
}
