/*
 * Queries the server for the verification status of a payment identified by a PCSToken, authorised
 * with the current session credential and logged at start and finish.
 */
package com.evdatro.android.paycode.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.PCSToken;
import com.evdatro.android.paycode.domain.value.VerifyPaymentResult;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface VerifyPaymentService extends ServiceComponentSupport {
    /**
     * A missing session credential ends the chain with that error before any remote call is made.
     */
    default Result<ModelError, VerifyPaymentResult> queryVerifyResult(PCSToken pcsToken){
        return logService().logM_("start verify payment result")
                .flatMap(nothing -> Session.currentUserCredential())
                .flatMap(userCredential -> pcsVerifyPaymentRepo().queryVerifyStatus(userCredential, pcsToken))
                .flatMap(result -> logService().logM("finish verify payment result", result));
    }
}
