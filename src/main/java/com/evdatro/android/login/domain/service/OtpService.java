/*
 * OTP operations that delegate directly to the OTP verification repository: one sends an SMS and
 * one verifies it, and each returns a TicketResult.
 */
package com.evdatro.android.login.domain.service;

import com.evdatro.android.login.domain.value.TicketResult;
import com.evdatro.android.login.domain.value.VerifySMSRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Result;

public interface OtpService extends SupportServiceComponent {

    /**
     * Passes all three strings to the repository unchanged and in the same order.
     */
    default Result<ModelError, TicketResult> sendSms(String identityType, String toIdentify, String identifyType) {
        return otpVerificationRepo().sendSms(identityType, toIdentify, identifyType);
    }

    default Result<ModelError, TicketResult> verifySMS(VerifySMSRequest param) {
        return otpVerificationRepo().verifySMS(param);
    }
}
