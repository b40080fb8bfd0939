/*
 * Submits confirmation for a KYC token: after logging "submitInit", the session credential and the
 * token go to identitySubmitRemoteRepo.submitInit, whose SubmitResp is returned as is.
 */
package com.evdatro.android.kyc.domain.service;

import com.evdatro.android.kyc.domain.entity.resp.SubmitResp;
import com.evdatro.android.kyc.domain.value.Token;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface IdentitySubmitService extends ServiceComponentSupport {


    /**
     * 提交确认信息
     */
    default Result<ModelError, SubmitResp> submitInit(Token token) {
        // The token is not read before the repository call, so a null token is passed through
        // rather than failing here.
        return logService().logM_("submitInit")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(credential -> identitySubmitRemoteRepo().submitInit(credential, token));
    }
}
