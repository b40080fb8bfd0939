/*
 * Declares the remote payment password check, answered as a CheckPaymentPasswordRsp or a
 * ModelError.
 */
package com.evdatro.android.rskidf.password.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.domain.value.CGSSaltKey;
import com.evdatro.android.rskidf.password.domain.value.req.CheckPaymentPasswordReq;
import com.evdatro.android.rskidf.password.domain.value.rsp.CheckPaymentPasswordRsp;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface VerifyPaymentPWDRepo {
    /**
     * Takes a CGSSaltKey beside the password request, as VerifyEidRemoteRepo does, and requires a
     * credential.
     */
    Result<ModelError,CheckPaymentPasswordRsp> verifyPaymentPWD(UserCredential userCredential, CheckPaymentPasswordReq pwd , CGSSaltKey saltKey);
}
