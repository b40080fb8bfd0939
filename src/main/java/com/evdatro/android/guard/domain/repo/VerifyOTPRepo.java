/*
 * Declares the SMS code steps for the credential's user: reading the user's mobile number, sending
 * a code of a given SmsType, and verifying the code. The send and verify calls each yield a
 * Ticket, and every failure comes back as a ModelError.
 */
package com.evdatro.android.guard.domain.repo;

import com.evdatro.android.guard.domain.repo.impl.req.SmsVerifyReq;
import com.evdatro.android.guard.domain.value.Mobile;
import com.evdatro.android.guard.domain.value.SmsType;
import com.evdatro.android.guard.domain.value.Ticket;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface VerifyOTPRepo {
    Result<ModelError, Mobile> queryUserMobile(UserCredential userCredential);

    Result<ModelError, Ticket> sendSMS(UserCredential userCredential, SmsType type);

    Result<ModelError, Ticket> smsVerify(UserCredential userCredential, SmsVerifyReq request);
}
