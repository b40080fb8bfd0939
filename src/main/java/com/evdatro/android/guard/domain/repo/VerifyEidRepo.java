/*
 * Declares the server check of an eid and full name, sent as a VerifyEidReq for the credential's
 * user, answered with a ModelError or a VerifyEidResp.
 */
package com.evdatro.android.guard.domain.repo;

import com.evdatro.android.guard.domain.repo.impl.req.VerifyEidReq;
import com.evdatro.android.guard.domain.repo.impl.resp.VerifyEidResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface VerifyEidRepo {
    Result<ModelError, VerifyEidResp> verifyEid(UserCredential userCredential, VerifyEidReq request);
}
