/*
 * Declares the repository accessors that every feature service relies on, and supplies the shared
 * lookup of which authentication modes the backend offers for an event and ticket.
 */
package com.evdatro.android.rskidf.password.domain.service.feature;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.password.domain.repo.FidoLocalRepo;
import com.evdatro.android.rskidf.password.domain.repo.FidoRemoteRepo;
import com.evdatro.android.rskidf.password.domain.repo.SupportModeRepo;
import com.evdatro.android.rskidf.password.domain.repo.VerifyPaymentPWDRepo;
import com.evdatro.android.rskidf.password.domain.service.InputPwdService;
import com.evdatro.android.rskidf.password.domain.value.rsp.AvailableModeRsp;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

interface FeatureSupport extends InputPwdService {
    /**
     * Implemented by ApplicationService's anonymous InnerService; the default methods in this
     * hierarchy reach repositories only through these getters.
     */
    SupportModeRepo getSupportModeRepo();

    VerifyPaymentPWDRepo verifyPaymentPWDRepo();

    FidoLocalRepo fidoLocalRepo();

    FidoRemoteRepo fidoRemoteRepo();

    /**
     * 根据event+identifyTicket+UserCredential去后台查询当前的用户可用的认证方式
     */
    default Result<ModelError, AvailableModeRsp> queryAvailableMode(EventType eventType, IdentifyTicket identifyTicket) {
        // Stays null when no session is logged in, so the repository receives a null credential
        // and has to handle the anonymous case.
        UserCredential userCredential = null;
        if(Session.currentUserCredential().rightValue().isSome()){
            userCredential = Session.currentUserCredential().rightValue().unsafeGet();
         };
        return getSupportModeRepo().querySupportMode(userCredential, eventType, identifyTicket);
    }
}
