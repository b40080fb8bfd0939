/*
 * A default method that verifies a code through the repository, using the session credential when
 * there is one.
 */
package com.evdatro.android.rskidf.otp.domain.service.feature;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.common.domain.value.RetryTimes;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.otp.domain.value.OTPCode;
import com.evdatro.android.rskidf.otp.domain.value.OTPTicket;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

public interface VerifyOTP extends FeatureSupport {

    default Result<ModelError, Tuple2<Verification, RetryTimes>> verifyOTP(
            IdentifyTicket identifyTicket, OTPTicket otpTicket, OTPCode otpCode) {
        // When the session yields a credential, it authenticates the verify call. Otherwise
        // matchOTPCode gets null and calls the same endpoint without authentication, so
        // verification still works before login.
        if (Session.currentUserCredential().rightValue().isSome()) {
            return Session.currentUserCredential().flatMap(userCredential -> otpRemoteRepo().matchOTPCode(userCredential, identifyTicket, otpTicket, otpCode));
        }else {
            return otpRemoteRepo().matchOTPCode(null, identifyTicket, otpTicket, otpCode);
        }
    }
}
