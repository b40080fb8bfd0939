/*
 * Verifies a payment password. The ticket becomes the salt key, the widget's input is encrypted
 * against the fetched salt, and the result is sent with the ticket to the verification repository.
 */
package com.evdatro.android.rskidf.password.domain.service.feature;

import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.domain.value.CGSSaltKey;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.password.domain.value.biz.PaymentPasswordCfca;
import com.evdatro.android.rskidf.password.domain.value.req.CheckPaymentPasswordReq;
import com.evdatro.android.rskidf.password.domain.value.rsp.CheckPaymentPasswordRsp;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface PwdService extends FeatureSupport {

    default Result<ModelError, CheckPaymentPasswordRsp> authPassword(GridSipEditText mPwdEdit, IdentifyTicket ticket) {
        // Used twice: for the salt fetch when no session exists, and again in the verification
        // call, so both requests refer to the same ticket.
        CGSSaltKey saltKey = CGSSaltKey.with(ticket.value);
        UserCredential userCredential = null;
        if(Session.currentUserCredential().rightValue().isSome()){
            userCredential = Session.currentUserCredential().rightValue().unsafeGet();
        }
        // Copied into an effectively final local so the lambda may capture it; it is null when no
        // session exists.
        UserCredential finalUserCredential = userCredential;
        // A salt or encryption error short-circuits, so the repository is never called in that
        // case.
        return getSaltAndEncryptedPwd(mPwdEdit, saltKey)
                .flatMap(encryptedPwd -> verifyPaymentPWDRepo()
                        .verifyPaymentPWD(finalUserCredential,
                                CheckPaymentPasswordReq.builder()
                                        .identifyTicket(ticket)
                                        .paymentPasswordCfca(PaymentPasswordCfca.with(encryptedPwd)).build(),
                                saltKey));
    }
}
