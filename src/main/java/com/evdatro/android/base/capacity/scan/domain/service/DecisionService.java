/*
 * Runs the decision step for an authorization code: it logs the start, checks that the decision
 * and the token are non-null, hands both to the repository's decide call, and logs the finish.
 * Each step is chained with flatMap on Result, so the first step that fails returns its BizError
 * and the later steps do not run.
 */
package com.evdatro.android.base.capacity.scan.domain.service;

import com.evdatro.android.base.capacity.scan.model.AuthorizationToken2;
import com.evdatro.android.base.capacity.scan.model.Decision2;
import com.evdatro.android.base.capacity.scan.model.InteractionData2;
import com.evdatro.lego.biz.common.error.BizError;
import com.evdatro.lego.biz.common.error.SystemBizError;
import com.uaepay.rm.unbreakable.Nothing;
import com.uaepay.rm.unbreakable.Result;
import com.uaepay.rm.unsafe.Cast;

import java.util.Objects;

public interface DecisionService extends ServiceProvider {
    /**
     * String concatenation turns a null decision into the text null, so the start log never throws
     * before the null check runs.
     */
    default Result<BizError, InteractionData2> decide(Decision2 decision, AuthorizationToken2 authorizationToken) {
        return logService().log("start decide authorization qrcode: " + decision)
                .flatMap(data -> checkInputUnbreakable(decision, authorizationToken).flatMap(checked -> decideRemotely(decision, authorizationToken, checked)))
                .flatMap(interactionData -> logFinishDecide(interactionData));
    }

    /**
     * Returns Nothing.instance on success. A NullPointerException from requireNonNull is caught by
     * trying, wrapped with SystemBizError.with and cast to BizError.
     */
    private Result<BizError, Nothing> checkInputUnbreakable(Decision2 decision, AuthorizationToken2 authorizationToken) {
        return Result.trying(() -> {
            // 基础校验
            Objects.requireNonNull(decision, "confirmAuthorization: decision should not be null");
            Objects.requireNonNull(authorizationToken, "confirmAuthorization: authorizationToken should not be null");

            return Nothing.instance;
        }).mapLeft(SystemBizError::with).mapLeft(Cast::cast);
    }

    /**
     * The checked argument is never read; taking it ties the remote call to a successful check in
     * the flatMap chain.
     */
    private Result<BizError, InteractionData2> decideRemotely(Decision2 decision, AuthorizationToken2 authorizationToken, Nothing checked) {
        return scan2loginRepo().decide(decision, authorizationToken);
    }

    private Result<BizError, InteractionData2> logFinishDecide(InteractionData2 interactionData) {
        return logService().log("finish decide authorization qrcode", interactionData);
    }

}
