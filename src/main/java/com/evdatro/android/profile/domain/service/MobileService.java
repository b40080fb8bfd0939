/*
 * Runs the mobile-number change steps: start, send an OTP, submit the change, and a check
 * comparing the master and current platforms. Each method logs a start message, reads the
 * credential from Session, calls mobileRepo(), then logs a finish message with the result. All of
 * this is chained with flatMap, so any failure skips the remaining steps, including the finish
 * log. The interface stores nothing, so tickets and tokens must be carried between steps by the
 * caller.
 */
package com.evdatro.android.profile.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.profile.domain.repo.impl.dto.DifferentCheckRsp;
import com.evdatro.android.profile.domain.repo.impl.dto.MobileChangeInitRsp;
import com.evdatro.android.profile.domain.repo.impl.dto.MobileChangeResp;
import com.evdatro.android.profile.domain.value.Code;
import com.evdatro.android.profile.domain.value.Mobile;
import com.evdatro.android.profile.domain.value.Ticket;
import com.evdatro.android.profile.domain.value.Token;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface MobileService extends SupportServiceComponent {
    default Result<ModelError, MobileChangeInitRsp> mobileChangeInit(Token token) {
        // The lambda after the start log ignores its value and only orders that log before the
        // credential lookup. The finish log's returned Result becomes the method's result, so a
        // logging failure replaces the repository value.
        return logService().logM_("start mobileChangeInit...")
                .flatMap(e -> Session.currentUserCredential())
                .flatMap(x -> mobileRepo().mobileChangeInit(x, token))
                .flatMap(e -> logService().logM("finish mobileChangeInit", e));
    }

    /**
     * Takes the init ticket and the new Mobile and yields a Ticket; mobileChange then takes a
     * Ticket and a Code.
     */
    default Result<ModelError, Ticket> mobileSendOTP(Token token, Ticket ticket, Mobile mobile) {
        return logService().logM_("start send otp...")
                .flatMap(e -> Session.currentUserCredential())
                .flatMap(x -> mobileRepo().mobileSendOTP(x, token, ticket, mobile))
                .flatMap(e -> logService().logM("finish send otp.", e));
    }

    default Result<ModelError, MobileChangeResp> mobileChange(Token token, Ticket ticket, Code code) {
        return logService().logM_("start mobile change...")
                .flatMap(e -> Session.currentUserCredential())
                .flatMap(x -> mobileRepo().mobileChange(x, token, ticket, code))
                .flatMap(e -> logService().logM("finish mobile change.", e));
    }

    /**
     * Unlike the other three steps, it needs no token; only the credential is sent.
     */
    default Result<ModelError, DifferentCheckRsp> differentCheck() {
        return logService().logM_("start different check...")
                .flatMap(e -> Session.currentUserCredential())
                .flatMap(x -> mobileRepo().differentCheck(x))
                .flatMap(e -> logService().logM("finish different check.", e));
    }


}
