/*
 * OTP steps for the current user: look up the user's mobile, send an SMS of a given type, and
 * verify an SMS request. Each method logs a start line, fetches the credential from Session,
 * passes it to the matching verifyOTPRepo call and returns the result, a Mobile or a Ticket,
 * through logM.
 */
package com.evdatro.android.guard.domain.service;

import com.evdatro.android.guard.domain.repo.impl.req.SmsVerifyReq;
import com.evdatro.android.guard.domain.value.Mobile;
import com.evdatro.android.guard.domain.value.SmsType;
import com.evdatro.android.guard.domain.value.Ticket;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface OTPVerifyFeature extends FeatureSupport {

    /**
     * Takes no input beyond the session credential.
     */
    default Result<ModelError, Mobile> queryUserMobile(){
        return logService().logM_("start queryUserMobile...")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(it ->  verifyOTPRepo()
                        .queryUserMobile(it))
                .flatMap(mobile -> logService().logM("finish queryUserMobile.",mobile));
    }


    /**
     * Both sendSMS and smsVerify produce a Ticket; the type argument goes to the repo unchanged.
     */
    default Result<ModelError, Ticket> sendSMS(SmsType type){
        return logService().logM_("start sendSMS...")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(it ->  verifyOTPRepo()
                        .sendSMS(it,type))
                .flatMap(ticket -> logService().logM("finish sendSMS.",ticket));
    }

    default Result<ModelError, Ticket> smsVerify(SmsVerifyReq req){
        return logService().logM_("start smsVerify...")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(it ->  verifyOTPRepo()
                        .smsVerify(it,req))
                .flatMap(ticket -> logService().logM("finish smsVerfiy.",ticket));
    }

}
