/*
 * Contract for the identity confirm step's server calls. Every method takes the user's credential
 * and returns a Result holding either a ModelError or the typed response.
 */
package com.evdatro.android.kyc.domain.repo;

import com.evdatro.android.kyc.domain.entity.req.ICAAuthenticateReq;
import com.evdatro.android.kyc.domain.entity.req.VerifyEidReq;
import com.evdatro.android.kyc.domain.entity.resp.ICAAuthenticateResp;
import com.evdatro.android.kyc.domain.entity.resp.NationalityNamesResp;
import com.evdatro.android.kyc.domain.entity.resp.NextStepResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface IdentifyConfirmRepo {

    /**
     * verifyEid answers with a NextStepResp rather than a plain status, so the caller takes the
     * following step from the reply.
     */
    Result<ModelError, NextStepResp> verifyEid(UserCredential userCredential, VerifyEidReq verifyEidReq);

    Result<ModelError, NationalityNamesResp> getNationalityNameList(UserCredential userCredential);

    Result<ModelError, ICAAuthenticateResp> icaAuthenticate(UserCredential userCredential, ICAAuthenticateReq request);
}
