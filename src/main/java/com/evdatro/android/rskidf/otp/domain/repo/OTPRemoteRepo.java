/*
 * Declares the remote OTP steps, each returning a ModelError on failure. The steps are: look up
 * the user's mobile, create an OTP ticket for an identify ticket, then match a typed code against
 * that ticket.
 */
package com.evdatro.android.rskidf.otp.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.common.domain.value.RetryTimes;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.otp.domain.value.OTPCode;
import com.evdatro.android.rskidf.otp.domain.value.OTPTicket;
import com.evdatro.android.rskidf.otp.domain.value.UserMobile;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

public interface OTPRemoteRepo {
    Result<ModelError, UserMobile> queryUserMobile(UserCredential userCredential);

    Result<ModelError, OTPTicket> createOTP(UserCredential userCredential, IdentifyTicket identifyTicket);

    /**
     * Needs the OTPTicket from createOTP together with the same identify ticket. It returns the
     * Verification paired with a RetryTimes count.
     */
    Result<ModelError, Tuple2<Verification, RetryTimes>> matchOTPCode(UserCredential userCredential, IdentifyTicket identifyTicket, OTPTicket otpTicket, OTPCode otpCode);
}
