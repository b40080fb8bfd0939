/*
 * Declares the remote EID check, which returns either a ModelError or a Verification in one Result
 * rather than throwing.
 */
package com.evdatro.android.rskidf.eid.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.domain.value.CGSSaltKey;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.eid.domain.value.VerifyEidReq;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface VerifyEidRemoteRepo {
    /**
     * The credential is an Option, so a call can be made without a user token; the salt key is
     * passed alongside the request.
     */
    Result<ModelError, Verification> verifyEid(Option<UserCredential> tokenOpt, VerifyEidReq req, CGSSaltKey cgsSaltKey);
}
