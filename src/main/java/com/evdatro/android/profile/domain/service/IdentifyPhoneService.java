/*
 * Sends and verifies SMS codes for flows both with and without a credential. Each method checks
 * whether Session holds a credential and, if so, forwards it to identifyPhoneRepo(); otherwise it
 * calls the repository with null. smsSend yields a string, and smsVerify yields an SmsVerifyBean
 * with a ticket and a next step.
 */
package com.evdatro.android.profile.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.profile.domain.entity.SmsRequest;
import com.evdatro.android.profile.domain.entity.SmsVerifyRequest;
import com.evdatro.android.profile.domain.repo.impl.dto.SmsVerifyBean;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface IdentifyPhoneService extends SupportServiceComponent {

    default Result<ModelError, String> smsSend(SmsRequest smsRequest) {
        // The credential is read twice: the check only picks the branch, and the second read
        // supplies the value that is passed on.
        if (Session.currentUserCredential().rightValue().isSome()){
            return Session.currentUserCredential().flatMap(x->identifyPhoneRepo().smsSend(x,smsRequest));
        }else {
            return identifyPhoneRepo().smsSend(null, smsRequest);
        }
    }

    default Result<ModelError, SmsVerifyBean> smsVerify(SmsVerifyRequest smsVerifyRequest) {
        if (Session.currentUserCredential().rightValue().isSome()){
            return Session.currentUserCredential().flatMap(x->identifyPhoneRepo().smsVerify(x,smsVerifyRequest));
        }else {
            return identifyPhoneRepo().smsVerify(null, smsVerifyRequest);
        }
    }

}
