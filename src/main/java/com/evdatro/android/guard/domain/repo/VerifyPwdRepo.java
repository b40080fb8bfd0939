/*
 * Declares the password check and the start of the forgotten-password flow. Both are server calls
 * made with the user's credential; the start takes no request body, and each returns a ModelError
 * or its reply.
 */
package com.evdatro.android.guard.domain.repo;

import com.evdatro.android.guard.domain.repo.impl.req.PwdVerifyReq;
import com.evdatro.android.guard.domain.repo.impl.resp.PwdForgetResp;
import com.evdatro.android.guard.domain.repo.impl.resp.PwdVerifyResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface VerifyPwdRepo {
    Result<ModelError, PwdVerifyResp> verifyPwd(UserCredential userCredential, PwdVerifyReq request);

    Result<ModelError, PwdForgetResp> pwdForgetInit(UserCredential userCredential);
}
