/*
 * Asks the server whether the user has set a payment password and converts the reply into a
 * PwdCheck.
 */
package com.evdatro.android.cashdesk.domain.repo.impl;

import com.evdatro.android.cashdesk.domain.repo.CheckPwdSetedRepo;
import com.evdatro.android.cashdesk.domain.repo.impl.response.PwdCheckResponse;
import com.evdatro.android.cashdesk.domain.value.order.PwdCheck;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public class CheckPwdSetedRepoImpl implements CheckPwdSetedRepo {

    @Override
    public Result<ModelError, PwdCheck> checkPaymentPwd(UserCredential userCredential) {

        // The request has no body; only the user's credential identifies whose password is
        // checked.
        Result<CGSNetworkError, CGSResponse<PwdCheckResponse>> result = CGS.authCall(CGSRequest.with(CGSEndpoint.with("personal/paypassword/check")), userCredential.value, PwdCheckResponse.class);
        // Network failures bypass the conversion and are turned into a ModelError by
        // fromNetworkError.
        return result.flatMap(cgsResponse -> {
            // A success with no body falls back to a new PwdCheckResponse, so the caller still
            // gets a PwdCheck built from that object's default fields.
            PwdCheckResponse checkResponse = cgsResponse.body.getOrElse(PwdCheckResponse::new);
            return Result.lift(checkResponse.toModel());
        }).mapLeft(ModelError::fromNetworkError);
    }
   
    
}
