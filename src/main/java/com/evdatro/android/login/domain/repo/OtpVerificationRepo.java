/*
 * Declares sending an SMS one-time code and verifying it, both returning a TicketResult or a
 * ModelError.
 */
package com.evdatro.android.login.domain.repo;

import com.evdatro.android.login.domain.value.TicketResult;
import com.evdatro.android.login.domain.value.VerifySMSRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Result;

public interface OtpVerificationRepo {

    /**
     * OtpVerificationRepoImpl leaves source out of the body when it is empty.
     */
    Result<ModelError, TicketResult> sendSms(String token,String target,String source);

    Result<ModelError, TicketResult> verifySMS(VerifySMSRequest verifySMSRequest);

}
