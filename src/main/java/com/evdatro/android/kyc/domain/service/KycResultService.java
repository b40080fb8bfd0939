/*
 * Queries the active KYC result for the current user in four steps: a start log, the session
 * credential, kycResultRepo.queryActiveResult, then a finish log that carries the response and
 * yields the returned QueryActiveResultResp.
 */
package com.evdatro.android.kyc.domain.service;

import com.evdatro.android.kyc.domain.entity.resp.QueryActiveResultResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface KycResultService extends ServiceComponentSupport {

    default Result<ModelError, QueryActiveResultResp> queryActiveResult() {
        return logService().logM_("start queryActiveResult")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> kycResultRepo().queryActiveResult(credential))
                .flatMap(resp -> logService().logM("finish queryActiveResult", resp));
    }
}
