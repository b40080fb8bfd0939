/*
 * Default methods that take the current session credential, if there is one, and pass it to the
 * repository.
 */
package com.evdatro.android.rskidf.otp.domain.service.feature;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.otp.domain.value.OTPTicket;
import com.evdatro.android.rskidf.otp.domain.value.UserMobile;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface SendOTP extends FeatureSupport {

    default Result<ModelError, UserMobile> queryUserMobile() {
        // flatMap calls the repository only when the session yields a credential; otherwise the
        // session's error is returned unchanged.
        return Session.currentUserCredential().flatMap(otpRemoteRepo()::queryUserMobile);
    }

    default Result<ModelError, OTPTicket> sendOTP(IdentifyTicket identifyTicket) {
        // The session is read twice. With no credential, createOTP receives null and sends the
        // request unauthenticated instead of failing.
        if (Session.currentUserCredential().rightValue().isSome()) {
            return Session.currentUserCredential().flatMap(userCredential -> otpRemoteRepo().createOTP(userCredential, identifyTicket));
        } else {
            return otpRemoteRepo().createOTP(null, identifyTicket);
        }
    }
}
